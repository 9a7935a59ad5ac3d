/*
 * Ends activation on timeout: when run, it cancels itself, disconnects the activator and reports
 * result 105.
 */
package com.sybenor.sybenor.robot.smartsdk.core.old

import java.util.TimerTask

class TimeoutTimerTask(private val activator: BleDeviceActivator) : TimerTask() {

    override fun run() {
        activator.logDebug("ble activator time out")
        try { cancel() } catch (_: Throwable) {}
        activator.disConnect()
        activator.options?.resultCallback?.onResult(105)
    }
}
