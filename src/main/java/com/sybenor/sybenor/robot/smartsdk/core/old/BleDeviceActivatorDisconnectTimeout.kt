/*
 * Bounds how long a disconnect may take: after the callback timeout, a still-pending disconnect is
 * forcibly cleaned up.
 */
package com.sybenor.sybenor.robot.smartsdk.core.old

import kotlinx.coroutines.delay

/**
 * 断开连接超时协程：delay 指定时间后若仍处于 disconnecting 状态则强制清理。
 */
internal suspend fun BleDeviceActivator.disconnectTimeoutCheck() {
    delay(getCallbackTimeoutMillis())
    if (disconnecting.get()) {
        logWarning("Disconnect timeout, force cleanup")
        cleanupConnection()
    }
}
