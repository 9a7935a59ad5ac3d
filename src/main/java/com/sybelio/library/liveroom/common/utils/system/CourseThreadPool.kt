/*
 * Provides a process-wide, lazily created executor of at most two "netThread" threads for
 * background work. instance builds it on first use and execute submits tasks. onDestory shuts the
 * pool down and drops the instance, so the next instance call creates a new pool.
 */
package com.sybelio.library.liveroom.common.utils.system

import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic

/**
 * 线程池
 */
class CourseThreadPool {
    /**
     * 线程池工具执行实例
     */
    private var executorService: ExecutorService? = null

    /**
     * 构造线程池工具执行实例
     */
    private constructor() {
        // With zero core threads, a first worker starts for queued tasks and a second starts only
        // once the 1024-slot queue is full. Beyond that, the oldest queued task is discarded and
        // the new one is retried.
        executorService = ThreadPoolExecutor(
            0,
            2,
            0L,
            TimeUnit.MILLISECONDS,
            LinkedBlockingQueue<Runnable>(1024),
            ThreadFactory { r -> Thread(r, "netThread") },
            ThreadPoolExecutor.DiscardOldestPolicy()
        )
    }

    /**
     * 关闭线程池
     */
    private fun shutdown() {
        try {
            if (null != executorService &&
                !executorService!!.isShutdown &&
                !executorService!!.isTerminated()
            ) {
                // Tasks already queued still run, while new submissions are no longer accepted.
                executorService!!.shutdown()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 执行线程
     * @param runnable
     */
    fun execute(runnable: Runnable?) {
        // A null runnable is silently dropped.
        if (null != executorService && null != runnable) {
            executorService!!.execute(runnable)
        }
    }

    companion object {
        /**
         * 线程池工具实例
         */
        @Volatile
        private var cachedThreadPool: CourseThreadPool? = null

        /**
         * 获取线程池工具实例
         */
        @JvmStatic
        val instance: CourseThreadPool?
            get() {
                var pool = cachedThreadPool
                if (null == pool) {
                    synchronized(CourseThreadPool::class.java) {
                        pool = cachedThreadPool
                        if (null == pool) {
                            pool = CourseThreadPool()
                            cachedThreadPool = pool
                        }
                    }
                }
                return pool
            }

        /**
         * 退出线程池，资源回收
         */
        @JvmStatic
        fun onDestory() {
            synchronized(CourseThreadPool::class.java) {
                if (null != cachedThreadPool) {
                    cachedThreadPool?.shutdown()
                    cachedThreadPool = null
                }
            }
        }
    }
}
