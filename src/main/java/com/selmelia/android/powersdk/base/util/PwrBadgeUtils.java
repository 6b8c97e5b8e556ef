/*
 * Sends a broadcast that carries the badge count, this package's name and its launcher activity's
 * class name; resetBadgeCount sends a count of 0.
 */
package com.selmelia.android.powersdk.base.util;

import android.content.Context;
import android.content.Intent;

/**
 * 桌面图标角标：通过桌面的角标广播设置数量
 */
public class PwrBadgeUtils {
    public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    public static void setBadgeCount(Context context, int count) {
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcherClassName(context));
        context.sendBroadcast(intent);
    }

    public static void resetBadgeCount(Context context) {
        setBadgeCount(context, 0);
    }

    private static String launcherClassName(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Sends an empty class name when the package has no launch intent or the intent names no
        // component.
        return launch == null || launch.getComponent() == null ? "" : launch.getComponent().getClassName();
    }
}
