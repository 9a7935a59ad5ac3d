/*
 * Queues Runnables on a lazily created single-thread executor, so they run in submission order,
 * and records each Future. When more than 200 Futures are held, exec calls isTaskEnd to drop the
 * completed ones; callers may also call isTaskEnd to learn whether everything submitted has
 * completed. Because exec reads the executor field directly, getInstance() must be called again
 * after any shutdown(); otherwise the NullPointerException is printed and the task does not run.
 */
package com.sybelio.library.yqpensdk.core;

import com.sybelio.library.yqpensdk.utils.PenLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class YQPenWriteTaskHelper {
    private static ExecutorService executorService;
    private static YQPenWriteTaskHelper helper;
    private final String TAG = "WriteTask_PG";
    List<Future<?>> futures = new ArrayList<>();

    public static synchronized YQPenWriteTaskHelper getInstance() {
        if (executorService == null || executorService.isShutdown()) {
            executorService = Executors.newSingleThreadExecutor();
        }
        if (helper == null) {
            helper = new YQPenWriteTaskHelper();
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
            // Pruning starts on the 201st Future. If all are still running, the list keeps growing
            // and each further exec rescans it.
            if (futures.size() > 200) {
                isTaskEnd();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Completed Futures are deleted during the walk. The result is true only when no pending
     * Future remains, which includes an empty list.
     */
    public boolean isTaskEnd() {
        boolean allCompleted = true;

        // Removing through the iterator allows deletion mid-walk without a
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
