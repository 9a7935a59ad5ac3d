/*
 * Translates Android GATT callbacks into progress for the shared BleDeviceActivator: status
 * messages, state changes, state-machine runs and final result codes. Connection changes start a
 * delayed reconnect or connection setup on this class's own coroutine scope, while write
 * completions and service discovery are handed to the activator's scope. A successful MTU change
 * competes with the MTU timer task under mtuLock, and only the winner posts a message to the
 * handler. Notifications from the ea01 characteristic are parsed into opcode, status and payload
 * frames that advance provisioning or end it. clear() resets the per-connection guards and stops
 * the scope's jobs, the timer task and pending handler messages.
 */
package com.sybenor.sybenor.robot.smartsdk.core.old

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.os.Looper
import com.sybenor.sybenor.robot.smartsdk.options.Transmission
import com.sybenor.sybenor.robot.smartsdk.options.WifiMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import java.util.Timer
import java.util.concurrent.locks.ReentrantLock

class GattCallback(private val activator: BleDeviceActivator) : BluetoothGattCallback() {

    /**
     * Set by the first onServicesDiscovered so that later discovery callbacks are ignored; only
     * clear() resets it.
     */
    private var serviceDiscovered = false
    /**
     * Last connection state acted on; -1 matches no BluetoothProfile state, so the first state
     * callback is always handled.
     */
    private var preState = -1
    internal val reconnectDelayMs = 500L
    internal val mtuTimeoutMs = 2000L
    internal val timerMessageWhat = 1

    /**
     * Held by onMtuChanged while it checks and sets the received flag on mtuTimeoutTask.
     */
    internal val mtuLock = ReentrantLock()
    private val coroutineScope = CoroutineScope(Dispatchers.c())
    private var mtuTimeoutTask = RequestMtuTimerTask(activator, this)
    private val handler = DiscoverServiceHandler(activator, this, Looper.getMainLooper())

    /**
     * Resets the guards so that a new connection's callbacks are processed again; cancelling the
     * coroutine scope's jobs also stops any delayed reconnect or connection setup launched on it.
     */
    fun clear() {
        activator.logDebug("gattCallback.clear() - resetting states")
        preState = -1
        serviceDiscovered = false
        coroutineScope.coroutineContext.cancelChildren()
        try { mtuTimeoutTask.cancel() } catch (_: Throwable) {}
        handler.removeCallbacksAndMessages(null)
    }

    internal fun sendTimerMessage() {
        handler.sendEmptyMessage(timerMessageWhat)
    }

    /**
     * Runs a fresh mtuTimeoutTask on a new Timer, replacing any earlier task, first after 5000 ms
     * and then every 10000 ms; scheduling errors are swallowed.
     */
    internal fun scheduleMtuTimer() {
        try {
            activator.logDebug("startRequestMtuTimer")
            mtuLock.lock()
            try {
                mtuTimeoutTask.cancel()
                mtuTimeoutTask = RequestMtuTimerTask(activator, this)
                Timer().schedule(mtuTimeoutTask, 5000L, 10000L)
            } finally {
                mtuLock.unlock()
            }
        } catch (_: Throwable) {
        }
    }

    /**
     * Maps a notification opcode to the next provisioning step. Opcode 1 (WiFi joined) continues
     * only in STATION mode: with CS2 transmission it jumps to state 6, otherwise it calls
     * operationTransport. Opcode 2 continues only in SOFT_AP mode. Opcodes 3, 4 and 9 finish with
     * result 0, and 5 to 8 only report progress. The status is logged but never checked, and
     * unknown opcodes are ignored.
     */
    private fun handleNotification(opcode: Int, status: Int, payload: ByteArray?) {
        activator.logDebug("notificationDataHandle opcode: $opcode status: $status")
        when (opcode) {
            // Opcode 1 needs a non-empty payload, so a null payload caused by a length mismatch
            // skips this step entirely.
            1 -> if (payload != null && payload.isNotEmpty()) {
                val msg = String(payload, Charsets.UTF_8)
                activator.logDebug(String.format("wifi boarding complete[%d]: %s", payload.size, msg))
                activator.updateMsg("Board connected to WiFi successfully.")
                when (activator.options?.wifiMode) {
                    WifiMode.STATION -> {
                        when (activator.options?.transmission) {
                            Transmission.CS2 -> {
                                activator.state = 6
                                activator.runStateMachine()
                            }
                            else -> activator.operationTransport()
                        }
                    }
                    else -> {}
                }
            }
            2 -> if (activator.options?.wifiMode == WifiMode.SOFT_AP) {
                activator.updateMsg("Board soft AP created successfully.")
                activator.operationTransport()
            }
            3 -> {
                activator.updateMsg("Board UDP service enabled, network configuration completed.")
                activator.updateResult(0)
            }
            4 -> {
                activator.updateMsg("Board TCP service enabled, network configuration completed.")
                activator.updateResult(0)
            }
            5 -> {
                activator.updateMsg("Sending CS2 DID successful.")
            }
            6 -> {
                activator.updateMsg("Sending CS2 API license successful.")
            }
            7 -> {
                activator.updateMsg("Sending CS2 key successful.")
            }
            8 -> {
                activator.updateMsg("Sending CS2 initString successful.")
            }
            9 -> {
                activator.updateMsg("CS2 key configuration successful.")
                activator.updateMsg("Board network configuration completed.")
                activator.updateResult(0)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
        super.onCharacteristicChanged(gatt, characteristic)
        activator.logDebug("onCharacteristicChanged ${characteristic.uuid}")
        val uuidStr = characteristic.uuid.toString()
        val rawValue = characteristic.value
        // Frame layout: opcode (2 bytes, little endian), status (1 byte), payload length (2 bytes, little endian), payload
        val opcode = (rawValue[0].toInt() and 0xFF) or (rawValue[1].toInt() and 0xFF shl 8)
        val status = rawValue[2].toInt() and 0xFF
        val payloadSize = (rawValue[3].toInt() and 0xFF) or (rawValue[4].toInt() and 0xFF shl 8)
        // If the declared length differs from the number of bytes actually received, the payload
        // is null rather than truncated or padded.
        val payload = if (payloadSize != rawValue.size - 5) {
            activator.logWarning("payload error")
            null
        } else {
            rawValue.copyOfRange(5, 5 + payloadSize)
        }
        // Only frames from this characteristic are acted on; frames from other characteristics are
        // parsed and then dropped.
        if (uuidStr == "0000ea01-0000-1000-8000-00805f9b34fb") {
            handleNotification(opcode, status, payload)
        }
    }

    override fun onCharacteristicRead(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray,
        status: Int
    ) {
        super.onCharacteristicRead(gatt, characteristic, value, status)
        activator.logDebug("onCharacteristicRead")
    }

    override fun onCharacteristicWrite(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic?,
        status: Int
    ) {
        super.onCharacteristicWrite(gatt, characteristic, status)
        activator.logDebug("onCharacteristicWrite uuid => ${characteristic?.uuid} status => $status")
        // A null characteristic counts as a failure even when the status is success.
        val success = characteristic != null && status == BluetoothGatt.GATT_SUCCESS
        // writingFlag marks a caller waiting in writeSuccess(); completing writeDeferred and then
        // clearing it leaves room for the next write to install a fresh one.
        if (activator.writingFlag.get()) {
            activator.writingFlag.set(false)
            activator.writeDeferred?.complete(success)
            activator.writeDeferred = null
            activator.logDebug("Write operation completed, success => $success")
        }
        // Failed writes stop here, so handleWriteComplete only ever sees successful writes of a
        // non-null characteristic.
        if (!success) {
            activator.logWarning("Write failed, status => $status")
            return
        }
        activator.scope.launch(Dispatchers.e()) {
            handleWriteComplete(characteristic, activator)
        }
    }

    override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
        super.onConnectionStateChange(gatt, status, newState)
        activator.logDebug("onConnectionStateChange status => $status newState => $newState preState => $preState")
        // An error before any connection was reached is retried after reconnectDelayMs. Once
        // connected, an error status falls through and is handled according to newState.
        if (status != BluetoothGatt.GATT_SUCCESS && preState != BluetoothProfile.STATE_CONNECTED) {
            activator.logDebug("delay ${reconnectDelayMs}ms reconnect")
            coroutineScope.launch(Dispatchers.e()) {
                delayedReconnect(this@GattCallback, activator)
            }
            return
        }
        // Repeated reports of the same state are ignored, so messages and connection setup are not
        // duplicated.
        if (newState == preState) return
        preState = newState
        when (newState) {
            BluetoothProfile.STATE_CONNECTING -> activator.updateMsg("Bluetooth connection in progress.")
            BluetoothProfile.STATE_CONNECTED -> {
                // Cancels and drops any pending disconnectJob before connection setup starts.
                activator.disconnectJob?.cancel()
                activator.disconnectJob = null
                activator.updateMsg("Bluetooth connection successful.")
                coroutineScope.launch(Dispatchers.e()) {
                    onConnectedSync(gatt, this@GattCallback, activator)
                }
            }
            BluetoothProfile.STATE_DISCONNECTING -> activator.updateMsg("Bluetooth disconnection in progress.")
            BluetoothProfile.STATE_DISCONNECTED -> {
                activator.logDebug("Bluetooth disconnected, calling cleanupConnection")
                activator.updateMsg("Bluetooth disconnected.")
                activator.cleanupConnection()
                // Result 103 is reported only when disconnectingFlag is not set.
                if (!activator.disconnectingFlag.get()) {
                    activator.updateResult(103)
                }
            }
        }
    }

    override fun onDescriptorWrite(
        gatt: BluetoothGatt?,
        descriptor: BluetoothGattDescriptor?,
        status: Int
    ) {
        super.onDescriptorWrite(gatt, descriptor, status)
        val uuid = descriptor?.characteristic?.uuid
        activator.logDebug("onDescriptorWrite status => $status UUID => $uuid")
        // Enabling notifications on the ea01 characteristic starts the state machine, but only
        // from state 0, so a repeated descriptor write does not restart it.
        if (descriptor?.characteristic?.uuid == activator.parseUuid("0000ea01-0000-1000-8000-00805f9b34fb") &&
            activator.state == 0
        ) {
            activator.runStateMachine()
        }
    }

    override fun onMtuChanged(gatt: BluetoothGatt?, mtu: Int, status: Int) {
        super.onMtuChanged(gatt, mtu, status)
        if (status == BluetoothGatt.GATT_SUCCESS) {
            activator.logDebug("onMtuChanged mtu => $mtu")
        } else {
            activator.logDebug("onMtuChanged Failed mtu => $mtu")
        }
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // The lock guards against racing with the MTU timer task, which may already have fired
            try {
                mtuLock.lock()
                // If the timer task already set the received flag, this callback arrived too late
                // and does nothing. Otherwise the task is cancelled and marked as received before
                // the lock is released.
                if (mtuTimeoutTask.getMtuReceived()) {
                    activator.logDebug("receive mtu change msg time out,timer task has been cancelled")
                    mtuLock.unlock()
                    return
                }
                mtuTimeoutTask.cancel()
                mtuTimeoutTask.setMtuReceived(true)
                mtuLock.unlock()
            } catch (_: Throwable) {
                // On any error the lock is released and no message is sent.
                if (mtuLock.isLocked) mtuLock.unlock()
                return
            }
            activator.updateMsg("MTU change completed.")
            // Only the callback that won the race reaches this line, so the handler gets a single
            // timer message.
            sendTimerMessage()
        }
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
        super.onServicesDiscovered(gatt, status)
        activator.logDebug("onServicesDiscovered status => $status serviceDiscovered => $serviceDiscovered")
        if (serviceDiscovered) return
        serviceDiscovered = true
        // Discovery has arrived, so any pending handler messages are dropped.
        handler.removeCallbacksAndMessages(null)
        if (status == BluetoothGatt.GATT_SUCCESS) {
            activator.updateMsg("Service discovery successful.")
        }
        // handleServicesDiscovered runs whatever the status; only the success message depends on
        // it.
        activator.scope.launch {
            handleServicesDiscovered(activator)
        }
    }
}
