/*
 * Wraps one Android GATT client session and turns its callbacks into coroutine-friendly streams.
 * connect clears the per-session replay caches, opens an LE link and suspends on a deferred that
 * the callback completes with the first connected, disconnected or early error report. After that,
 * the callback pushes connection states, discovery results, write results, notifications,
 * descriptor results and MTU values into separate shared flows for callers to collect. The stored
 * GATT handle is shared by connect, disconnect, close, getGatt and isConnected. close clears the
 * handle, so isConnected reports false afterwards.
 */
package com.sybenor.sybenor.robot.smartsdk.core.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.Context
import com.sybenor.sybenor.robot.smartsdk.core.log.BKSmartLog
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * BLE Connection wrapper
 * Handles low-level GATT connection operations and event emission
 */
@SuppressLint("MissingPermission")
class BleConnection(private val appContext: Context) {

    /**
     * Set by connect only once connectGatt returns a handle, and cleared by close; held atomically
     * so callers on other threads see the current handle.
     */
    private val gatt = AtomicReference<BluetoothGatt?>(null)
    /**
     * A replay of one lets a late collector see the latest state. connect does not reset this
     * cache, so the last state of the previous session is replayed until a new event arrives.
     */
    private val connectionEventChannel = MutableSharedFlow<ConnectionState>(replay = 1)
    val connectionEvents: SharedFlow<ConnectionState> = connectionEventChannel.asSharedFlow()

    /**
     * With no replay, results emitted while nobody collects are dropped. The 100-slot buffer lets
     * tryEmit succeed from the callback thread while collectors lag.
     */
    private val writeResultChannel = MutableSharedFlow<CharacteristicWriteResult>(extraBufferCapacity = 100)
    val writeResults: SharedFlow<CharacteristicWriteResult> = writeResultChannel.asSharedFlow()

    private val characteristicChannel = MutableSharedFlow<BleNotification>(extraBufferCapacity = 100)
    val characteristicChanges: SharedFlow<BleNotification> = characteristicChannel.asSharedFlow()

    /**
     * A replay of one means a caller that starts collecting after discovery finishes still sees
     * the outcome; connect clears this cache for each session.
     */
    private val servicesDiscoveredChannel = MutableSharedFlow<Boolean>(replay = 1)
    val servicesDiscovered: SharedFlow<Boolean> = servicesDiscoveredChannel.asSharedFlow()

    private val mtuChannel = MutableSharedFlow<Int>(replay = 1)
    val mtuChanges: SharedFlow<Int> = mtuChannel.asSharedFlow()

    private val descriptorWriteChannel = MutableSharedFlow<Boolean>(replay = 1)  // success
    val descriptorWrites: SharedFlow<Boolean> = descriptorWriteChannel.asSharedFlow()

    /**
     * Replaced on each connect. CompletableDeferred ignores every complete after the first, so
     * only the earliest outcome reaches the waiting connect.
     */
    private var connectDeferred: CompletableDeferred<Boolean>? = null
    /** Written on the GATT callback thread and read by isConnected from the activator's coroutines. */
    @Volatile
    private var connectionState = BluetoothProfile.STATE_DISCONNECTED

    private fun logMessage(msg: String) {
        BKSmartLog.debug("BleConnection", msg)
    }

    private val gattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(g: BluetoothGatt?, status: Int, newState: Int) {
            logMessage("onConnectionStateChange status=$status newState=$newState previousState=$connectionState")

            // Handle connection status errors
            if (status != BluetoothGatt.GATT_SUCCESS && connectionState != BluetoothProfile.STATE_CONNECTED) {
                // A failing status before any connected report ends the attempt: connect resumes
                // with false, and connectionState keeps the value connect set because the switch
                // below is skipped.
                logMessage("Connection failed with status=$status, never connected before")
                connectDeferred?.complete(false)
                connectionEventChannel.tryEmit(ConnectionState.ConnectionStateDisconnected(status))
                return
            }

            // Here the link had been up, so a Disconnected event carrying the status is emitted
            // and the switch still runs. A failing status with newState DISCONNECTED therefore
            // yields two Disconnected events.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                logMessage("Connection error with status=$status, but already connected, processing newState=$newState")
                connectionEventChannel.tryEmit(ConnectionState.ConnectionStateDisconnected(status))
            }

            // Stored before emitting so isConnected already matches the state when collectors
            // receive the event.
            connectionState = newState

            // Handle state transitions based on Android GATT state codes
            when (newState) {
                BluetoothProfile.STATE_CONNECTED -> {
                    connectDeferred?.complete(true)
                    connectionEventChannel.tryEmit(ConnectionState.ConnectionStateConnected)
                }
                BluetoothProfile.STATE_DISCONNECTED -> {
                    connectDeferred?.complete(false)
                    connectionEventChannel.tryEmit(ConnectionState.ConnectionStateDisconnected(status))
                }
                BluetoothProfile.STATE_CONNECTING -> {
                    connectionEventChannel.tryEmit(ConnectionState.ConnectionStateConnecting)
                }
                BluetoothProfile.STATE_DISCONNECTING -> {
                    // A disconnecting report is published as Idle, not as a separate disconnecting
                    // state.
                    connectionEventChannel.tryEmit(ConnectionState.ConnectionStateIdle)
                }
            }
        }

        override fun onServicesDiscovered(g: BluetoothGatt?, status: Int) {
            logMessage("onServicesDiscovered status=$status")
            // Only a success flag is passed on; the status code is dropped.
            servicesDiscoveredChannel.tryEmit(status == BluetoothGatt.GATT_SUCCESS)
        }

        override fun onCharacteristicWrite(g: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, status: Int) {
            logMessage("onCharacteristicWrite uuid=${characteristic?.uuid} status=$status")
            // If the characteristic is null, uuid becomes the string "null" because toString is
            // called on a nullable value.
            writeResultChannel.tryEmit(
                CharacteristicWriteResult(
                    uuid = characteristic?.uuid.toString(),
                    success = status == BluetoothGatt.GATT_SUCCESS,
                    status = status
                )
            )
        }

        @Deprecated("Deprecated in Java")
        override fun onCharacteristicChanged(g: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            val uuid = characteristic.uuid.toString()
            val value = characteristic.value
            // Each byte prints as two lowercase hex digits, so bytes 1 and -85 give "01 ab". A
            // null value logs as an empty list with size 0.
            val dataHex = value?.joinToString(" ") { "%02x".format(it) } ?: ""
            logMessage("onCharacteristicChanged uuid=$uuid data=[$dataHex] dataSize=${value?.size ?: 0}")
            characteristicChannel.tryEmit(BleNotification(uuid, characteristic.value))
        }

        override fun onDescriptorWrite(g: BluetoothGatt?, descriptor: BluetoothGattDescriptor?, status: Int) {
            logMessage("onDescriptorWrite uuid=${descriptor?.uuid} status=$status")
            // As with discovery, only the last flag is replayed, so per-descriptor results cannot
            // be told apart by uuid here.
            descriptorWriteChannel.tryEmit(status == BluetoothGatt.GATT_SUCCESS)
        }

        override fun onMtuChanged(g: BluetoothGatt?, mtu: Int, status: Int) {
            logMessage("onMtuChanged mtu=$mtu status=$status")
            // On any error, fall back to the default of 23 bytes
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mtuChannel.tryEmit(mtu)
            } else {
                logMessage("MTU change failed, using default MTU 23")
                mtuChannel.tryEmit(23)
            }
        }
    }

    /**
     * Connects to the device and waits for connection state change
     * @return true if connection successful, false otherwise
     */
    suspend fun connect(device: BluetoothDevice): Boolean {
        logMessage("Connecting to ${device.address}")
        // Resetting makes isConnected false during the attempt and routes an early error callback
        // into the never-connected branch.
        connectionState = BluetoothProfile.STATE_DISCONNECTED

        // Reset replay caches so collectors don't see stale values from the previous connection
        servicesDiscoveredChannel.resetReplayCache()
        mtuChannel.resetReplayCache()
        descriptorWriteChannel.resetReplayCache()

        // Create new Deferred
        connectDeferred = CompletableDeferred()

        // Call connectGatt
        val g = try {
            // autoConnect false asks for a direct attempt, and TRANSPORT_LE forces the low-energy
            // transport on dual-mode devices.
            device.connectGatt(appContext, false, gattCallback, BluetoothDevice.TRANSPORT_LE)
        } catch (e: Exception) {
            logMessage("connectGatt failed: ${e.message}")
            BKSmartLog.error("BleConnection", "connectGatt exception: ${e.message}")
            connectDeferred?.complete(false)
            return false
        }

        // Handle null return value
        if (g == null) {
            logMessage("connectGatt returned null")
            connectDeferred?.complete(false)
            return false
        }

        // Stored before awaiting so disconnect and close can act on a pending attempt. The await
        // that follows has no timeout of its own and lasts until the callback completes the
        // deferred.
        gatt.set(g)

        // Wait for connection result
        val connected = connectDeferred?.await() ?: false

        // Connection successful - request high priority
        if (connected) {
            try {
                // Attempted only after a successful connect. Its result is just logged and never
                // changes the returned value.
                val priorityResult = g.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH)
                logMessage("Request connection priority HIGH: $priorityResult")
            } catch (e: Throwable) {
                logMessage("Failed to request connection priority: ${e.message}")
            }
        }

        return connected
    }

    /**
     * Disconnects from the device
     */
    fun disconnect() {
        logMessage("Disconnecting")
        // Only starts the disconnect and keeps the handle; the outcome arrives later through
        // onConnectionStateChange.
        gatt.get()?.disconnect()
    }

    /**
     * Closes the GATT connection
     */
    fun close() {
        logMessage("Closing connection")
        gatt.get()?.let { currentGatt ->
            try {
                // Disconnect first to ensure connection is closed
                logMessage("Disconnecting before close...")
                // The calling thread is blocked for 200 ms between disconnect and close.
                currentGatt.disconnect()

                // Give Android time to complete disconnection
                Thread.sleep(200)

                // Close the GATT connection
                logMessage("Closing GATT connection...")
                currentGatt.close()
                logMessage("GATT connection closed successfully")
            } catch (e: Exception) {
                logMessage("Error closing GATT: ${e.message}")
                e.printStackTrace()
            }
        }
        // Cleared even when disconnect or close threw, so isConnected reports false and the next
        // connect stores a fresh handle.
        gatt.set(null)
    }

    /**
     * Returns the current GATT instance
     */
    fun getGatt(): BluetoothGatt? = gatt.get()

    /**
     * Returns whether the device is currently connected
     */
    fun isConnected(): Boolean = gatt.get() != null && connectionState == BluetoothProfile.STATE_CONNECTED
}
