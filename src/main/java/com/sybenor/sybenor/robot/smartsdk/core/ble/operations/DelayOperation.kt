/*
 * Turns a plain delay into a BLE operation named after its length and an optional reason.
 */
package com.sybenor.sybenor.robot.smartsdk.core.ble.operations

import com.sybenor.sybenor.robot.smartsdk.core.ble.BleOperation
import kotlinx.coroutines.delay

internal class DelayOperation(
    private val delayMillis: Long,
    private val reason: String = ""
) : BleOperation<Unit>() {

    override val operationName: String =
        "Delay[${delayMillis}ms${if (reason.isNotEmpty()) " - $reason" else ""}]"

    /**
     * This adds one second to the delay, so a 500 ms delay gives a 1500 ms timeout.
     */
    override val timeoutMillis: Long = delayMillis + 1000

    override suspend fun doOperation() {
        delay(delayMillis)
    }
}
