/*
 * Reports this app's version name and code from its own package info, falling back to "" and 1
 * when the lookup fails. It also checks whether the app's process is in the foreground.
 */
package com.selmelia.android.powersdk.component.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

/**
 * 设备与安装包信息
 */
public class PWRDeviceUtil {

    private static PackageInfo getPackageInfo() {
        try {
            Context context = PWRContextUtil.getApplication();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 1 : info.versionCode;
    }

    //应用是否已退到后台
    public static boolean isApplicationBroughtToBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // A null process list is treated as being in the background.
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Matches the process named like the package, which is the main process. Any
            // importance other than FOREGROUND, such as VISIBLE, counts as background.
            if (process.processName.equals(context.getPackageName())) {
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        // Finding no matching process also counts as background.
        return true;
    }
}
