package com.sybenor.sybenor.robot.smartsdk.core.ble

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Base BLE operation class
 * Operations return results via suspend functions
 */
abstract class BleOperation<T> {
    open val timeoutMillis: Long = 3_000L

    abstract val operationName: String

    /**
     * There is one result per instance, so an operation is single-use. Once the first result is
     * set, await() always returns it.
     */
    private val resultDeferred = CompletableDeferred<BleResult<T>>()

    /**
     * Executes the operation and returns a suspend result
     */
    suspend fun execute(): BleResult<T> {
        val result: BleResult<T> = try {
            // If doOperation returns null (T nullable), the outcome is reported as Timeout.
            val operationResult = withTimeoutOrNull(timeoutMillis) {
                doOperation()
            }
            if (operationResult != null) {
                BleResult.Success(operationResult)
            } else {
                BleResult.Timeout(operationName)
            }
        } catch (e: Exception) {
            BleResult.Failure(operationName, e)
        }

        // Only complete if not already completed (e.g., via markTimedOut)
        if (!resultDeferred.isCompleted) {
            resultDeferred.complete(result)
        }
        return result
    }

    /**
     * Awaits the operation result
     */
    suspend fun await(): BleResult<T> = resultDeferred.await()

    /**
     * Marks this operation as timed out
     */
    fun markTimedOut() {
        // onTimeout runs even if a result was already set.
        onTimeout()
        if (!resultDeferred.isCompleted) {
            // Marking a timeout yields Cancelled, not Timeout.
            resultDeferred.complete(BleResult.Cancelled(operationName))
        }
    }

    /**
     * Completes the operation with a result
     */
    fun complete(value: T) {
        // This is ignored if a result is already set. execute() still returns its own result to
        // its caller.
        resultDeferred.complete(BleResult.Success(value))
    }

    /**
     * Fails the operation with an exception
     */
    fun fail(error: Exception) {
        resultDeferred.complete(BleResult.Failure(operationName, error))
    }

    /**
     * Override this to implement the actual operation logic
     */
    protected abstract suspend fun doOperation(): T

    /**
     * Called when operation is marked as timed out
     */
    protected open fun onTimeout() {
    }
}
