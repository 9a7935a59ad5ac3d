/*
 * Runs submitted Runnables one at a time on a lazily created single-thread executor and keeps
 * their Futures. Once more than 200 are held, exec prunes the finished ones through isTaskEnd,
 * which callers can also poll to see whether all submitted work has finished. exec uses the
 * executor field directly, so getInstance() must have been called since the last shutdown();
 * otherwise the NullPointerException is caught and printed and the task does not run.
 */
package com.sybelio.library.yqpensdk.core;

import com.sybelio.library.yqpensdk.utils.PenLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class YQPenLogTaskHelper {
    private static ExecutorService executorService;
    private static YQPenLogTaskHelper helper;
    private final String TAG = "WriteTask_PG";
    List<Future<?>> futures = new ArrayList<>();

    public static synchronized YQPenLogTaskHelper getInstance() {
        if (executorService == null || executorService.isShutdown()) {
            executorService = Executors.newSingleThreadExecutor();
        }
        if (helper == null) {
            helper = new YQPenLogTaskHelper();
        }
        return helper;
    }

    public static synchronized void shutdown() {
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdown();
            executorService = null;
        }
    }

    public void exec(Runnable runnable) {

        try {
            Future<?> future = executorService.submit(runnable);
            futures.add(future);
            // The check runs only after the 201st Future is held. If none have finished yet,
            // nothing is removed and every later exec scans the list again.
            if (futures.size() > 200) {
                isTaskEnd();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Finished Futures are removed as the list is walked. The result is true when none are still
     * pending, including when the list is empty.
     */
    public boolean isTaskEnd() {
        boolean allCompleted = true;

        // Iterator.remove is used so entries can be deleted during the walk without a
        // ConcurrentModificationException.
        Iterator<Future<?>> iterator = futures.iterator();
        while (iterator.hasNext()) {
            Future<?> future = iterator.next();
            if (future.isDone()) {
                // 任务已完成，从列表中移除
                iterator.remove();
                System.out.println("任务已完成并移除");
            } else {
                // 任务未完成
                allCompleted = false;
            }
        }

        if (allCompleted) {
            PenLog.i(TAG, "所有任务已完成");
        } else {
            PenLog.i(TAG, "仍有任务未完成，继续检查...");
        }
        return allCompleted;
    }
}
