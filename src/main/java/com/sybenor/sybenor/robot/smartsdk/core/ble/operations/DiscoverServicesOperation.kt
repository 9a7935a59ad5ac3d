/*
 * Starts GATT service discovery on the connection's current GATT object. It then suspends until
 * the connection's servicesDiscovered flow yields its first value, which becomes the result. A
 * missing GATT object or a discovery request that the system refuses throws before any waiting
 * starts.
 */
package com.sybenor.sybenor.robot.smartsdk.core.ble.operations

import android.annotation.SuppressLint
import com.sybenor.sybenor.robot.smartsdk.core.ble.BleConnection
import com.sybenor.sybenor.robot.smartsdk.core.ble.BleOperation
import kotlinx.coroutines.flow.first

/**
 * 发现服务操作
 */
@SuppressLint("MissingPermission")
class DiscoverServicesOperation(
    private val connection: BleConnection
) : BleOperation<Boolean>() {
    override val operationName = "DiscoverServices"
    override val timeoutMillis = 3000L

    override suspend fun doOperation(): Boolean {
        val gatt = connection.getGatt() ?: throw IllegalStateException("GATT is null")
        
        val success = gatt.discoverServices()
        if (!success) {
            throw IllegalStateException("Failed to initiate service discovery")
        }
        
        // 等待服务发现完成
        return connection.servicesDiscovered.first()
    }
}
