/*
 * Asks the peripheral for a larger MTU, 255 unless another value is given, and returns the value
 * that the connection's mtuChanges flow yields first. If the request cannot be started, it logs
 * the failure and returns 23 instead of throwing, so callers still get a usable size in that case.
 */
package com.sybenor.sybenor.robot.smartsdk.core.ble.operations

import android.annotation.SuppressLint
import com.sybenor.sybenor.robot.smartsdk.core.ble.BleConnection
import com.sybenor.sybenor.robot.smartsdk.core.ble.BleOperation
import com.sybenor.sybenor.robot.smartsdk.core.log.BKSmartLog
import kotlinx.coroutines.flow.first

/**
 * 请求MTU操作
 */
@SuppressLint("MissingPermission")
class RequestMtuOperation(
    private val connection: BleConnection,
    private val mtu: Int = 255
) : BleOperation<Int>() {
    override val operationName = "RequestMTU[$mtu]"
    override val timeoutMillis = 3000L

    override suspend fun doOperation(): Int {
        val gatt = connection.getGatt() ?: throw IllegalStateException("GATT is null")
        
        // 检查设备是否已连接
        if (!connection.isConnected()) {
            BKSmartLog.error("RequestMtuOperation", "Device is not connected, cannot request MTU")
            throw IllegalStateException("Device is not connected")
        }
        
        // Only a refused request falls back to 23. A null GATT object or a lost connection, both
        // checked above, still throws.
        val success = gatt.requestMtu(mtu)
        if (!success) {
            BKSmartLog.error("RequestMtuOperation", "Failed to request MTU, using default MTU 23")
            // 如果请求失败，返回默认 MTU 23
            return 23
        }
        
        // 等待 MTU 变化完成
        return connection.mtuChanges.first()
    }
}
