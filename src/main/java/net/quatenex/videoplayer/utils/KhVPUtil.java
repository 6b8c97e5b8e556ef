/*
 * Device and storage helpers for the player: they read the system brightness setting, measure the
 * status bar, convert dp to pixels, and keep string values in a private SharedPreferences file
 * named by VIDEO_DATA. setData and getData lock on that same constant, so a write and a read never
 * interleave within this process.
 */
package net.quatenex.videoplayer.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

public class KhVPUtil {

    /**
     * 获取当前屏幕亮度
     */
    public static int getScreenBrightness(Context context) {
        int nowBrightnessValue = 0;
        ContentResolver resolver = context.getContentResolver();
        try {
            // The result falls back to 0 when the setting can't be read, because the exception is
            // only logged.
            nowBrightnessValue = android.provider.Settings.System.getInt(
                    resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nowBrightnessValue;
    }

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        // A zero size falls back to 28 dp, converted through dp2px.
        if (statusBarHeight == 0) {
            statusBarHeight = dp2px(28, context);
        }
        return statusBarHeight;
    }


    /**
     * 根据手机分辨率从DP转成PX
     */
    public static int dp2px(float dp_value, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel before the int cast truncates: 13 dp at density
        // 1.5 is 19.5, and adding 0.5 gives 20.
        return (int) (dp_value * scale + 0.5f);
    }

    public static final String VIDEO_DATA = "video_data";

    public static void setData(Activity context, String key, String data) {
        synchronized (VIDEO_DATA) {
            SharedPreferences sp = context.getApplication().getSharedPreferences(
                    VIDEO_DATA, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, data);
            // commit writes synchronously, so the value is stored before the lock is released.
            editor.commit();
        }
    }

    public static String getData(Activity context, String key) {
        synchronized (VIDEO_DATA) {
            SharedPreferences sp = context.getApplication().getSharedPreferences(
                    VIDEO_DATA, Context.MODE_PRIVATE);
            // Returns null when the key has never been stored.
            return sp.getString(key, null);
        }
    }

}
