/*
 * Turns on notifications for one characteristic in two steps. It first enables local notification
 * delivery through the GATT object, then writes the enable value to the descriptor, which by
 * default is the standard Client Characteristic Configuration descriptor. It then waits for the
 * connection's descriptorWrites flow to yield its first value and returns it. The service,
 * characteristic and descriptor are looked up again on each run, so service discovery must already
 * have finished. Any missing piece or refused request throws.
 */
package com.sybenor.sybenor.robot.smartsdk.core.ble.operations

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattDescriptor
import com.sybenor.sybenor.robot.smartsdk.core.ble.BleConnection
import com.sybenor.sybenor.robot.smartsdk.core.ble.BleOperation
import kotlinx.coroutines.flow.first
import java.util.UUID

/**
 * 启用通知操作
 */
@SuppressLint("MissingPermission")
class EnableNotificationOperation(
    private val connection: BleConnection,
    private val serviceUuid: UUID,
    private val characteristicUuid: UUID,
    private val descriptorUuid: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
) : BleOperation<Boolean>() {
    override val operationName = "EnableNotification[$characteristicUuid]"
    override val timeoutMillis = 3000L

    override suspend fun doOperation(): Boolean {
        val gatt = connection.getGatt() ?: throw IllegalStateException("GATT is null")
        val service = gatt.getService(serviceUuid)
            ?: throw IllegalStateException("Service not found: $serviceUuid")
        val characteristic = service.getCharacteristic(characteristicUuid)
            ?: throw IllegalStateException("Characteristic not found: $characteristicUuid")
        
        // 启用本地通知
        val success = gatt.setCharacteristicNotification(characteristic, true)
        if (!success) {
            throw IllegalStateException("Failed to enable local notification")
        }
        
        // 写入描述符
        val descriptor = characteristic.getDescriptor(descriptorUuid)
            ?: throw IllegalStateException("Descriptor not found: $descriptorUuid")
        
        // From API 33, writeDescriptor takes the value directly and returns a status code, which
        // is compared with GATT_SUCCESS. Older versions need the value stored on the descriptor
        // object first, and their call returns a boolean.
        val writeSuccess = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            gatt.writeDescriptor(descriptor, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) == BluetoothGatt.GATT_SUCCESS
        } else {
            @Suppress("DEPRECATION")
            descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            @Suppress("DEPRECATION")
            gatt.writeDescriptor(descriptor)
        }
        
        if (!writeSuccess) {
            throw IllegalStateException("Failed to write descriptor")
        }
        
        // 等待描述符写入完成
        return connection.descriptorWrites.first()
    }
}
