/*
 * Holds the process-wide Application set by register, which other utilities read through
 * getApplication, and a Handler on the main looper for posting work to the UI thread. register has
 * to run before those utilities are used; until then getApplication returns null and isDebug
 * returns false.
 */
package com.selmelia.android.powersdk.component.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/**
 * 持有Application，提供主线程执行
 */
public class PWRContextUtil {
    private static Application sApplication;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void register(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static boolean isDebug() {
        // Reads the debuggable flag from the installed application info rather than from a build
        // constant.
        return sApplication != null && (sApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void post(Runnable runnable) {
        sHandler.post(runnable);
    }

    public static void runInMainThread(Runnable runnable) {
        // Runs inline when already on the main thread, which keeps ordering with the caller; from
        // other threads it is queued just like post.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sHandler.post(runnable);
        }
    }

    //Android 11起申请所有文件访问权限，结果在onActivityResult的requestCode中返回
    public static void requestALLFilePermission(Activity activity, int requestCode) {
        // Below Android 11 nothing is started, so no result ever arrives for requestCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
