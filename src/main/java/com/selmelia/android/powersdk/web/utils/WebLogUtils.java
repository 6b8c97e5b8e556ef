/*
 * Wraps android.util.Log. String.valueOf logs a null message as the text "null".
 */
package com.selmelia.android.powersdk.web.utils;

import android.util.Log;

/**
 * Log output of the web module.
 */
public class WebLogUtils {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
