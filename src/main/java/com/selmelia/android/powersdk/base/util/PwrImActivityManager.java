/*
 * Static list of chat-related activities kept by addActivity and removeActivity. finishAllActivity
 * finishes each one not already finishing and then empties the list; none of these methods is
 * synchronized.
 */
package com.selmelia.android.powersdk.base.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 即时通讯页面栈：聊天相关页面打开时加入，关闭时移除；退出或被移出群聊时统一关闭
 */
public class PwrImActivityManager {

    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing here drops the entries at once, even before their own removeActivity calls run.
        activities.clear();
    }
}
