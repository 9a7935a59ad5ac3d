/*
 * Runs a repeating service-discovery loop on the given looper: each handled message starts
 * discovery on the activator's current GATT, then posts the callback's timer message again after
 * its timeout, so discovery is retried.
 */
package com.sybenor.sybenor.robot.smartsdk.core.old

import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * Handler to discover services; re-schedules itself after each discovery request
 */
class DiscoverServiceHandler internal constructor(
    private val activator: BleDeviceActivator,
    private val gattCallback: GattCallback,
    looper: Looper
) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        activator.logDebug("discoverServiceHandler handleMsg")
        // Only discover services when a GATT instance exists
        val gatt = activator.getBluetoothGatt()
        // With no GATT nothing is re-posted, which ends the loop.
        if (gatt != null) {
            activator.logDebug("discoverServiceHandler handleMsg real invoke gatt.discoverServices")
            gatt.discoverServices()
            sendEmptyMessageDelayed(gattCallback.getTimerMessageWhat(), gattCallback.getTimeoutMs())
        }
    }
}
