/*
 * Runs work on a shared background pool via exec, and posts or cancels work on the main thread
 * through one static Handler.
 */
package com.sybelio.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.Util;

public final class TaskHelperEx {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    private static final int THREAD_MAX_SIZE = CPU_COUNT * 2 + 1;

    /**
     * With zero core threads and a 256-slot queue, tasks line up behind a single worker. Extra
     * threads, up to 2×CPU+1 (17 on 8 cores), start only once the queue is full. After that, the
     * oldest queued task is dropped to make room.
     */
    private static final Executor executor = new ThreadPoolExecutor(0, THREAD_MAX_SIZE, 0L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(256), Util.threadFactory("taskHelper", true), new ThreadPoolExecutor.DiscardOldestPolicy());

    public static Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Any exception from execute is printed and not rethrown.
     */
    public static void exec(Runnable runnable) {
        try {
            executor.execute(runnable);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void removeCallbacks(Runnable runnable) {
        mHandler.removeCallbacks(runnable);
    }

    /**
     * 在UI线程中执行一个任务
     *
     * @param runnable
     */
    public static void runUIRunable(Runnable runnable) {
        mHandler.post(runnable);
    }

    /**
     * 在UI线程中 延迟执行一个任务
     *
     * @param runnable
     */
    public static void runUIRunableDelayed(Runnable runnable, long delayMillis) {
        mHandler.postDelayed(runnable, delayMillis);
    }

}
