/*
 * Writes a byte array to one characteristic, using the API 33 call or the older form that stores
 * the value and write type on the characteristic. It then waits on the connection's writeResults
 * flow for the first result whose uuid matches this characteristic. After a 200 ms pause it
 * returns that result's success flag. Lookups happen on each run, so discovery must be complete. A
 * missing service or characteristic, or a refused write, throws, while a write that is reported as
 * failed comes back as false.
 */
package com.sybenor.sybenor.robot.smartsdk.core.ble.operations

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import com.sybenor.sybenor.robot.smartsdk.core.ble.BleConnection
import com.sybenor.sybenor.robot.smartsdk.core.ble.BleOperation
import kotlinx.coroutines.flow.first
import java.util.UUID

/**
 * 写特征操作
 */
@SuppressLint("MissingPermission")
class WriteCharacteristicOperation(
    private val connection: BleConnection,
    private val serviceUuid: UUID,
    private val characteristicUuid: UUID,
    private val data: ByteArray,
    private val writeType: Int = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
) : BleOperation<Boolean>() {
    override val operationName = "WriteCharacteristic[$characteristicUuid]"
    override val timeoutMillis = 5000L

    override suspend fun doOperation(): Boolean {
        val gatt = connection.getGatt() ?: throw IllegalStateException("GATT is null")
        val service = gatt.getService(serviceUuid)
            ?: throw IllegalStateException("Service not found: $serviceUuid")
        val characteristic = service.getCharacteristic(characteristicUuid)
            ?: throw IllegalStateException("Characteristic not found: $characteristicUuid")

        val success = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            gatt.writeCharacteristic(characteristic, data, writeType) == BluetoothGatt.GATT_SUCCESS
        } else {
            @Suppress("DEPRECATION")
            characteristic.value = data
            @Suppress("DEPRECATION")
            characteristic.writeType = writeType
            @Suppress("DEPRECATION")
            gatt.writeCharacteristic(characteristic)
        }

        if (!success) {
            throw IllegalStateException("Failed to initiate write")
        }

        // 等待写入结果
        val result = connection.writeResults.first { it.uuid == characteristicUuid.toString() }

        // 延迟 200ms 后返回结果
        kotlinx.coroutines.delay(200)

        // The uuid filter skips results for other characteristics. It compares against
        // characteristicUuid.toString(), so the emitted uuid must be in that lowercase, hyphenated
        // form to match.
        return result.success
    }
}
