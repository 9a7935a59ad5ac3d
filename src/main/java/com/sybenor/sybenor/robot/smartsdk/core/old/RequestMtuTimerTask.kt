/*
 * Fallback timer for an MTU request: when it fires, it checks under the callback's MTU lock
 * whether the MTU outcome was already claimed. If not, it claims it and falls back to service
 * discovery through the callback's timer message.
 */
package com.sybenor.sybenor.robot.smartsdk.core.old

import java.util.TimerTask

/**
 * requestMtuTimerTask the Timer is used to determine whether the mtu is successfully modified.
 * If the mtu is not modified successfully within 5 seconds, the service discovery process will be performed
 */
class RequestMtuTimerTask internal constructor(
    private val activator: BleDeviceActivator,
    private val gattCallback: GattCallback
) : TimerTask() {
    var mtuReceived = false
    override fun run() {
        runCatching {
            gattCallback.getMtuLock().lock()
            if (mtuReceived) {
                activator.logDebug("receive mtu change msg within 5 seconds,requestMtuTimerTask has been cancelled")
                gattCallback.getMtuLock().unlock()
                return
            }
            // The flag is set before unlocking, so any later check under the lock sees the outcome
            // as taken.
            mtuReceived = true
            cancel()
            gattCallback.getMtuLock().unlock()
        }.onFailure {
            if (gattCallback.getMtuLock().isLocked) {
                gattCallback.getMtuLock().unlock()
            }
            return
        }

        // Lock released: fall back to service discovery
        activator.logDebug("no mtu change message is received within 5 seconds, the command is executed discover service")
        gattCallback.invokeSendTimerMessage()
    }
}
