/*
 * Represents a BLE operation's outcome: success with data, or a timeout, failure or cancellation
 * named by its operation.
 */
package com.sybenor.sybenor.robot.smartsdk.core.ble

sealed class BleResult<out T> {

    data class Success<T>(val data: T) : BleResult<T>()

    data class Timeout(val operationName: String) : BleResult<Nothing>()

    data class Failure(val operationName: String, val exception: Exception) : BleResult<Nothing>()

    data class Cancelled(val operationName: String) : BleResult<Nothing>()

    fun isSuccess(): Boolean = this is Success

    /**
     * This is also null when a Success itself holds null data.
     */
    fun dataOrNull(): T? = (this as? Success)?.data
}
