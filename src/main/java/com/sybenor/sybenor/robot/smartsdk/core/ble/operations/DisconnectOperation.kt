/*
 * Disconnects a BLE connection as an operation with a 3000 ms timeout value, then closes it.
 */
package com.sybenor.sybenor.robot.smartsdk.core.ble.operations

import com.sybenor.sybenor.robot.smartsdk.core.ble.BleConnection
import com.sybenor.sybenor.robot.smartsdk.core.ble.BleOperation
import com.sybenor.sybenor.robot.smartsdk.core.ble.ConnectionState
import kotlinx.coroutines.flow.first

internal class DisconnectOperation(
    private val connection: BleConnection,
) : BleOperation<Boolean>() {

    override val operationName = "Disconnect"
    override val timeoutMillis = 3000L

    override suspend fun doOperation(): Boolean {
        connection.disconnect()

        // Suspends until a Disconnected state is emitted, so close runs only after the disconnect
        // is reported.
        connection.connectionEvents
            .first { it is ConnectionState.ConnectionStateDisconnected }

        connection.close()
        return true
    }
}
