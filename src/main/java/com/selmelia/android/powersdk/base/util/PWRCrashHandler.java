/*
 * Singleton uncaught-exception handler. init installs it as the process default and keeps the
 * previous default. uncaughtException logs the stack trace and then passes the throwable to that
 * previous handler.
 */
package com.selmelia.android.powersdk.base.util;

import android.content.Context;

import com.selmelia.android.powersdk.component.log.PWRLogUtil;

/**
 * 未捕获异常写入日志文件，再交给原来的处理器
 */
public class PWRCrashHandler implements Thread.UncaughtExceptionHandler {
    private static final PWRCrashHandler instance = new PWRCrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static PWRCrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        // The identity check turns a repeated init into a no-op; without it, the handler would
        // store itself as the previous handler and call itself endlessly.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        PWRLogUtil.error("PWRCrashHandler", android.util.Log.getStackTraceString(throwable), true);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
