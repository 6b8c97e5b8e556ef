/*
 * Keeps a static list of live activities in creation order; handleCreate adds an activity and
 * removeActivity drops it. Queries treat the last entry as the top, and every method is
 * synchronized on the class.
 */
package com.selmelia.android.powersdk.base.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录存活的Activity(创建时加入，销毁时移除)
 */
public class PWRActivityManager {
    private static final List<Activity> activities = new ArrayList<>();

    public static synchronized void handleCreate(Activity activity) {
        activities.add(activity);
    }

    public static synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    //按类的简单名查找
    public static synchronized Activity findActivity(String simpleName) {
        // Searches from the newest entry, so when several instances share a simple name, the most
        // recent one is returned.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass().getSimpleName().equals(simpleName)) {
                return activities.get(i);
            }
        }
        return null;
    }

    public static synchronized void finishActivity(Class<?> cls) {
        // Iterates over a copy, so changes to the list cannot break the loop; every live instance
        // of exactly that class, and not its subclasses, is finished.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    //关闭除最上层外的所有页面
    public static synchronized void finishAllExcludeTop() {
        // Stops before the last index; with three entries, only indexes 0 and 1 are finished, and
        // they stay listed until removeActivity runs for them.
        for (int i = 0; i < activities.size() - 1; i++) {
            activities.get(i).finish();
        }
    }
}
