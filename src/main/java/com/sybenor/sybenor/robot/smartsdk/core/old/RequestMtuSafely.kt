/*
 * Starts an MTU request and arms its fallback timer, ignoring exceptions.
 */
package com.sybenor.sybenor.robot.smartsdk.core.old

import android.bluetooth.BluetoothGatt

/**
 * Requests an MTU of 255 and schedules the MTU timer; failures are ignored
 */
internal fun GattCallback.requestMtuSafely(gatt: BluetoothGatt?) {
    runCatching {
        gatt?.requestMtu(255)
        // This runs even for a null gatt, but is skipped if requestMtu throws.
        invokeScheduleMtuTimer()
    }
}
