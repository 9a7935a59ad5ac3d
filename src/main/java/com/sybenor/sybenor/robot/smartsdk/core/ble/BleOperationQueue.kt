/*
 * Runs BLE operations one at a time. enqueue puts each operation into an unbounded channel, and a
 * single coroutine started at construction takes them out in order, runs execute() and logs the
 * result by kind and elapsed time. pendingCount counts operations that were sent but are not yet
 * finished or cleared. release() sets releasing so new operations are refused, then waits up to 10
 * seconds for that count to reach zero through releaseSignal. It then cancels the consumer, drains
 * the rest and cancels the scope; init is the only place the consumer starts.
 */
package com.sybenor.sybenor.robot.smartsdk.core.ble

import com.sybenor.sybenor.robot.smartsdk.core.log.BKSmartLog
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel

/**
 * 蓝牙操作队列
 * 确保蓝牙操作串行执行
 */
internal class BleOperationQueue {

    /**
     * Dispatchers.Default keeps operations off the caller's thread; only release() cancels this
     * scope.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    // 操作队列
    private val operationChannel = Channel<BleOperation<*>>(Channel.UNLIMITED)

    // 队列处理 Job
    private var job: Job? = null

    // 是否正在处理
    private val processing = AtomicBoolean(false)

    // 是否正在释放
    private val releasing = AtomicBoolean(false)

    // 待处理操作数量
    private val pendingCount = AtomicInteger(0)

    // 释放完成信号
    @Volatile
    private var releaseSignal: CompletableDeferred<Unit>? = null

    /**
     * Starting here means operations enqueued right after construction are picked up without a
     * separate start call.
     */
    init {
        startProcessing()
    }

    private fun logInfo(msg: String) {
        BKSmartLog.debug("BleOperationQueue", msg)
    }

    private fun logError(msg: String) {
        BKSmartLog.error("BleOperationQueue", msg)
    }

    /**
     * 启动队列处理
     */
    private fun startProcessing() {
        // One consumer coroutine drains the channel in order, so operations run one at a time. The
        // loop ends once release() cancels the job.
        job = scope.launch {
            for (operation in operationChannel) {
                // processOperation suspends until execute() returns, so the next operation is not
                // received until then.
                processOperation(operation)
            }
        }
    }

    /**
     * 清空所有待处理操作
     */
    fun clearOperations() {
        logInfo("Clearing operation queue")
        // Buffered operations are taken out and completed as cancelled, so their await() returns
        // and pendingCount drops. The channel stays open for later operations.
        generateSequence { operationChannel.tryReceive().getOrNull() }.forEach { operation ->
            operation.markTimedOut()
            // If release() is waiting, clearing the last counted operation completes its signal,
            // just as a finished operation does.
            if (pendingCount.decrementAndGet() == 0 && releasing.get()) releaseSignal?.complete(Unit)
        }
    }

    /**
     * 入队操作
     *
     * @param operation 蓝牙操作
     * @return 始终返回 null
     */
    fun <T> enqueue(operation: BleOperation<T>): Job? {
        // Nothing resets releasing, so once release() has begun every later enqueue is refused and
        // returns null.
        if (releasing.get()) {
            logError("Queue is releasing, reject operation: ${operation.operationName}")
            return null
        }

        logInfo("Enqueue operation: ${operation.operationName}")

        // Counted before sending so release() sees it. Rolled back when trySend fails.
        pendingCount.incrementAndGet()

        // 使用 trySend 避免阻塞调用线程
        val result = operationChannel.trySend(operation)

        // On an unlimited channel trySend does not fail for lack of space.
        if (result.isFailure) {
            logError("Failed to enqueue operation: ${operation.operationName}")
            pendingCount.decrementAndGet()
        }

        return null
    }

    /**
     * 处理单个操作
     */
    private suspend fun <T> processOperation(operation: BleOperation<T>) {
        // isProcessing() may read this flag from any thread, so it is atomic.
        processing.set(true)

        logInfo("Processing operation: ${operation.operationName}")

        // Wall-clock time: a start of 1000 and an end of 1250 log 250ms, covering only execute().
        val startTime = System.currentTimeMillis()

        // 执行操作
        val result = operation.execute()

        val elapsed = System.currentTimeMillis() - startTime

        when (result) {
            is BleResult.Success -> {
                logInfo("Operation ${operation.operationName} succeeded in ${elapsed}ms")
            }

            is BleResult.Timeout -> {
                logError("Operation ${operation.operationName} timeout after ${elapsed}ms")
            }

            is BleResult.Failure -> {
                logError("Operation ${operation.operationName} failed: ${result.exception.message}")
            }

            is BleResult.Cancelled -> {
                logInfo("Operation ${operation.operationName} cancelled")
            }
        }

        processing.set(false)

        // 减少待处理计数（并通知完成）
        val remaining = pendingCount.decrementAndGet()
        logInfo("Operation completed, remaining operations: $remaining")

        // 如果正在释放且所有操作已完成，发送释放信号
        if (releasing.get() && remaining == 0) {
            releaseSignal?.complete(Unit)
        }
    }

    /**
     * 检查是否正在处理
     */
    fun isProcessing(): Boolean = processing.get()

    /**
     * 释放队列（等待所有操作完成）
     */
    suspend fun release() {
        logInfo("Releasing operation queue, pending operations: ${pendingCount.get()}")
        releasing.set(true)

        // 如果有待处理操作，等待完成
        releaseSignal = CompletableDeferred()
        // With nothing pending the wait is skipped and teardown starts at once.
        if (pendingCount.get() > 0) {

            // 设置总超时（10秒）
            val completed = withTimeoutOrNull(10000) {
                releaseSignal?.await()
                true
            }

            if (completed == true) {
                logInfo("All operations completed, releasing resources")
            } else {
                logError("Timeout waiting for operations to complete, force releasing")
            }
        }

        // The consumer is stopped before draining, so clearOperations does not race it for
        // buffered operations.
        job?.cancel()
        clearOperations()
        scope.cancel()
        logInfo("Operation queue released")
    }
}
