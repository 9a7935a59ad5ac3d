/*
 * Reacts to a completed characteristic write: after a 200 ms pause it matches the write's UUID and
 * may advance the activator's state machine, posting progress messages for the SSID and password
 * writes.
 */
package com.sybenor.sybenor.robot.smartsdk.core.old

import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import kotlinx.coroutines.delay

/**
 * characteristic write successfully after the event distribution handler, which includes a delay of 200ms.
 */
internal suspend fun BluetoothGattCallback.handleCharacteristicWriteDelayed(
    characteristic: BluetoothGattCharacteristic?,
    activator: BleDeviceActivator
) {
    delay(200)
    // A null characteristic or an unlisted UUID matches no branch, so nothing happens.
    when (characteristic?.uuid?.toString()) {
        "0000ea02-0000-1000-8000-00805f9b34fb" -> {
            activator.runStateMachine()
        }

        "0000ea05-0000-1000-8000-00805f9b34fb" -> {
            activator.updateMsg("Sending WiFi SSID successful.")
            // 仅在状态为 2 时推进状态机
            if (activator.getState() == 2) {
                activator.runStateMachine()
            }
        }

        "0000ea06-0000-1000-8000-00805f9b34fb" -> {
            activator.updateMsg("Sending WiFi password successful.")
            // 仅在状态为 3 时推进状态机
            if (activator.getState() == 3) {
                activator.runStateMachine()
            }
        }
    }
}
