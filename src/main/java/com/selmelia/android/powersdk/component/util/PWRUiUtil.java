/*
 * Static UI helpers. Display metrics and the tablet check read Resources.getSystem(), so they
 * describe the physical display and ignore any activity's configuration. Delayed work goes to one
 * shared main-looper Handler.
 */
package com.selmelia.android.powersdk.component.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * 界面相关的工具
 */
public class PWRUiUtil {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static Context getApplicationContext() {
        return PWRContextUtil.getApplication();
    }

    public static int dp2px(float dp) {
        // Adds 0.5 before the int cast so the result rounds: 10dp at density 2.75 is 27.5, plus
        // 0.5 is 28.0, which casts to 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    //屏幕最小边不小于600dp视为平板
    public static boolean isPad() {
        // Masks screenLayout down to its size bucket, so both LARGE and XLARGE pass the >= test.
        return (Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String guid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static void runInMainThread(Runnable runnable) {
        PWRContextUtil.runInMainThread(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        sHandler.postDelayed(runnable, delayMillis);
    }
}
