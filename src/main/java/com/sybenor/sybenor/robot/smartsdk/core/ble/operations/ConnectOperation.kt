/*
 * Wraps connecting to a Bluetooth device as a BLE operation with a 5000 ms timeout value.
 */
package com.sybenor.sybenor.robot.smartsdk.core.ble.operations

import android.bluetooth.BluetoothDevice
import com.sybenor.sybenor.robot.smartsdk.core.ble.BleConnection
import com.sybenor.sybenor.robot.smartsdk.core.ble.BleOperation

internal class ConnectOperation(
    private val connection: BleConnection,
    private val device: BluetoothDevice
) : BleOperation<Boolean>() {

    override val operationName = "Connect"
    override val timeoutMillis = 5000L

    override suspend fun doOperation(): Boolean {
        val connected = connection.connect(device)
        // A false return becomes an exception that names the device address, so a successful
        // result is always true.
        if (!connected) {
            throw IllegalStateException("Failed to connect to device ${device.address}")
        }
        return true
    }
}
