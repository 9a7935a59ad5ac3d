/*
 * Restarts a connection: it waits, disconnects, waits again and reconnects, so one cycle sleeps
 * for twice reconnectDelay.
 */
package com.sybenor.sybenor.robot.smartsdk.core.old

import kotlinx.coroutines.delay

/**
 * Reconnection task: wait for reconnection delay, execute real disconnection, then attempt to reconnect.
 */
internal suspend fun GattCallback.reconnectWithDelay(activator: BleDeviceActivator) {
    delay(reconnectDelay)
    activator.disconnectInner()
    delay(reconnectDelay)
    activator.connectInner()
}
