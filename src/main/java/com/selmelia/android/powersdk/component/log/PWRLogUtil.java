package com.selmelia.android.powersdk.component.log;

import android.util.Log;

/**
 * 日志入口，writeFile为true时同时写入日志文件
 */
public class PWRLogUtil {
    private static final String TAG = "PWRLog";
    private static PWRLog sLog;

    public static void initLog(PWRLog log) {
        sLog = log;
    }

    private static void print(int priority, String tag, String msg, boolean writeFile) {
        if (sLog != null) {
            sLog.print(priority, tag, msg, writeFile);
        } else {
            Log.println(priority, tag, msg == null ? "null" : msg);
        }
    }

    public static void debug(String tag, String msg) {
        print(Log.DEBUG, tag, msg, false);
    }

    public static void debug(String tag, String msg, boolean writeFile) {
        print(Log.DEBUG, tag, msg, writeFile);
    }

    public static void debug(Object msg) {
        print(Log.DEBUG, TAG, String.valueOf(msg), false);
    }

    public static void info(String tag, String msg) {
        print(Log.INFO, tag, msg, false);
    }

    public static void info(String tag, String msg, boolean writeFile) {
        print(Log.INFO, tag, msg, writeFile);
    }

    public static void info(Object msg) {
        print(Log.INFO, TAG, String.valueOf(msg), false);
    }

    public static void error(String tag, String msg) {
        print(Log.ERROR, tag, msg, false);
    }

    public static void error(String tag, String msg, boolean writeFile) {
        print(Log.ERROR, tag, msg, writeFile);
    }

    public static void error(Object msg) {
        print(Log.ERROR, TAG, msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg), false);
    }
}
