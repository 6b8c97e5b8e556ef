/*
 * Runs background work on one shared pool of four core threads, either at once or after a delay
 * given in milliseconds.
 */
package com.selmelia.android.powersdk.component.util;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 后台线程池
 */
public class PWRThreadUtils {
    /**
     * Four core threads; when all are busy, further tasks wait in the queue.
     */
    private static final ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(4);

    public static void schedule(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void schedule(Runnable runnable, long delayMillis) {
        executor.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }
}
