/*
 * Runs submitted Runnables one at a time, in submission order, on a shared single-thread executor
 * that is created lazily. shutdown() stops it and clears the field, so the next getInstance() or
 * exec() builds a new one.
 */
package com.sybelio.library.yqpensdk.core;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class YQPenSaveTaskHelper {

    private static final Executor executor = Executors.newSingleThreadExecutor();
    private static ExecutorService executorService;

    public static synchronized ExecutorService getInstance() {
        // A null or shut-down executor is replaced, so exec() keeps working after shutdown().
        if (executorService == null || executorService.isShutdown()) {
            executorService = Executors.newSingleThreadExecutor();
        }
        return executorService;
    }

    public static synchronized void shutdown() {
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdown();
            executorService = null;
        }
    }

    public void exec(Runnable runnable) {

        try {
            getInstance().execute(runnable);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
