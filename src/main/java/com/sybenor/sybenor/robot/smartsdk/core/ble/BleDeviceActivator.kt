/*
 * Drives a two-step Wi-Fi provisioning exchange with a BLE peripheral and reports progress,
 * intermediate status and one final result through the callbacks in BkSmartBleActivateOptions.
 * startConnection runs step 1: connect with retries, request the MTU, discover services and enable
 * notifications, then report 111. sendWifiCredentials runs step 2: it writes the SSID and password
 * characteristics and an opcode-1 packet, and the device's notification reply decides the final
 * result. Connect, MTU, discovery, notification and write operations go through one
 * BleOperationQueue, while disconnects and closes call the connection directly. Two collectors
 * feed notifications to handleResponse and disconnect events to the state monitor, and volatile
 * flags shared with the Timer thread decide which events still produce reports.
 */
package com.sybenor.sybenor.robot.smartsdk.core.ble

import android.bluetooth.BluetoothDevice
import android.content.Context
import ble.options.BkSmartBleActivateOptions
import com.sybenor.sybenor.robot.smartsdk.core.ble.operations.ConnectOperation
import com.sybenor.sybenor.robot.smartsdk.core.ble.operations.DisconnectOperation
import com.sybenor.sybenor.robot.smartsdk.core.ble.operations.DiscoverServicesOperation
import com.sybenor.sybenor.robot.smartsdk.core.ble.operations.EnableNotificationOperation
import com.sybenor.sybenor.robot.smartsdk.core.ble.operations.RequestMtuOperation
import com.sybenor.sybenor.robot.smartsdk.core.ble.operations.WriteCharacteristicOperation
import com.sybenor.sybenor.robot.smartsdk.core.log.BKSmartLog
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * setOptions must be called before startConnection: without options no timeout is armed, no
 * progress or status callbacks are delivered and the retry count falls back to 6. Callbacks can
 * arrive on Dispatchers.Default threads or on the Timer thread, and early scan rejections arrive
 * synchronously on the caller's thread.
 */
class BleDeviceActivator(private val context: Context) {
    private val bleConnection = BleConnection(context)
    /**
     * Shared by step 1, step 2, the Wi-Fi scan and the post-success command; disconnect empties it
     * before it disconnects.
     */
    private val operationQueue = BleOperationQueue()

    companion object {
        // All characteristics below are looked up under SERVICE_UUID: replies arrive on
        // NOTIFICATION_UUID, framed commands go to OPERATION_UUID, and the SSID and password are
        // written unframed to their own characteristics.
        private val SERVICE_UUID: UUID = UUID.fromString("0000fa00-0000-1000-8000-00805f9b34fb")
        private val NOTIFICATION_UUID: UUID = UUID.fromString("0000ea01-0000-1000-8000-00805f9b34fb")
        private val OPERATION_UUID: UUID = UUID.fromString("0000ea02-0000-1000-8000-00805f9b34fb")
        private val SSID_UUID: UUID = UUID.fromString("0000ea05-0000-1000-8000-00805f9b34fb")
        private val PASSWORD_UUID: UUID = UUID.fromString("0000ea06-0000-1000-8000-00805f9b34fb")

        private const val OPCODE_1 = 0x0001
        private const val OPCODE_2 = 0x0002
        private const val OPCODE_3 = 0x0003
        private const val OPCODE_4 = 0x0004
        private const val OPCODE_5 = 0x0005
        private const val OPCODE_6 = 0x0006
        private const val OPCODE_7 = 0x0007
        private const val OPCODE_8 = 0x0008
        private const val OPCODE_9 = 0x0009
        private const val OPCODE_10 = 0x000A
        private const val OPCODE_11 = 0x000B
        private const val OPCODE_16 = 0x0010
        private const val OPCODE_24 = 0x0018

        // Bounds only the wait for a Wi-Fi scan reply; the activation timeout comes from
        // options.activateTimeout instead.
        private const val TIMEOUT_MS = 30_000L
    }

    private var device: BluetoothDevice? = null
    private var options: BkSmartBleActivateOptions? = null
    /**
     * Set by the first final (non-111) result; every later reportResult call is dropped until
     * startConnection clears it.
     */
    @Volatile
    private var resultSent = false
    /**
     * Checked between the steps of step 1, step 2 and the retry loop; set by disconnect and the
     * timeout task and cleared only by startConnection.
     */
    @Volatile
    private var cancelled = false
    /**
     * Gates sendWifiCredentials and scanWifiList; cleared by each disconnect event, by
     * disconnect() and by release.
     */
    private var step1Done = false // Track if connection step 1 is completed
    @Volatile
    private var disconnecting = false // Track if disconnect is in progress
    /**
     * While true, the state monitor treats a disconnect event as part of a retry instead of
     * reporting 103.
     */
    @Volatile
    private var connecting = false // Track if we're in the connection retry phase

    private var timeoutTimer: Timer? = null
    /**
     * The initial task is never scheduled; startTimeoutTimer replaces it before scheduling, so
     * cancelTimeoutTimer always has a task to cancel.
     */
    private var timeoutTask: TimerTask = newTimeoutTask()
    private fun newTimeoutTask(): TimerTask = object : TimerTask() {
        // Runs on the Timer thread. cancelled is set before disconnect so running step coroutines
        // stop at their next check; reportResult(105) is then dropped if a final result was
        // already sent, and its own disconnect request is ignored while the first one is still in
        // progress.
        override fun run() {
            logInfo("BLE activator timeout")
            try {
                this.cancel()
            } catch (e: Throwable) {
            }
            cancelled = true
            disconnect()
            reportResult(105, -1, -1)
        }
    }

    /**
     * Cancelling the Timer ends its thread, and nulling the field makes the next start create a
     * new one. Exceptions are swallowed, so reportResult, release and startTimeoutTimer can all
     * call it repeatedly.
     */
    private fun cancelTimeoutTimer() {
        try {
            logInfo("Canceling timeout timer")
            timeoutTask.cancel()
            timeoutTimer?.cancel()
            timeoutTimer = null
        } catch (e: Throwable) {
        }
    }

    /**
     * Handshake between the post-success coroutine in reportResult and the state monitor:
     * whichever side finds it true clears it and closes the connection, so the forced disconnect
     * runs only if no disconnect event arrived in time.
     */
    private var bleDisableSent = false // Track if BLE disable command sent

    private var wifiCallback: WifiScanCallback? = null

    /**
     * True from an accepted scanWifiList until finishWifiScan; it makes finishWifiScan act once
     * per scan and makes handleResponse ignore opcode-24 replies outside a scan.
     */
    private var wifiScanning = false

    private var notificationJob: Job? = null
    private var connectionStateJob: Job? = null
    private var connectJob: Job? = null
    private var wifiScanJob: Job? = null
    /**
     * A failing child does not cancel its siblings. release cancels scopeJob, after which launches
     * on scope start already cancelled, so the instance cannot be reused.
     */
    private val scopeJob = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Default + scopeJob)

    /**
     * At most one method is called per accepted scan, through finishWifiScan. Error codes used:
     * 113 busy, 114 not connected, 115 send failed, 116 no reply within TIMEOUT_MS, 117 cancelled,
     * 118 device status non-zero (passed as statusCode), 110 unexpected exception.
     */
    interface WifiScanCallback {
        fun onWifiList(wifiList: ByteArray)
        fun onWifiScanError(errorCode: Int, statusCode: Int)
    }

    /**
     * Frames a command as a 2-byte opcode and a 2-byte payload length, both little-endian,
     * followed by the payload. For example, opcode 0x0018 with no payload gives 18 00 00 00, and a
     * 300-byte payload gives length bytes 2C 01. Only the low 16 bits of the length are encoded.
     */
    private fun buildPacket(opcode: Int, payload: ByteArray?): ByteArray {
        val payloadLen = payload?.size ?: 0
        val packet = ByteArray(4 + payloadLen)
        // Opcode in little-endian (low byte first, high byte second)
        packet[0] = (opcode and 0xFF).toByte()
        packet[1] = (opcode shr 8).toByte()
        // Payload length in little-endian (low byte first, high byte second)
        packet[2] = (payloadLen and 0xFF).toByte()
        packet[3] = (payloadLen shr 8).toByte()
        if (payloadLen > 0) {
            System.arraycopy(payload!!, 0, packet, 4, payloadLen)
        }
        return packet
    }

    /**
     * Fire-and-forget variant: the caller continues at once, and onComplete runs later in a new
     * scope coroutine on a Dispatchers.Default thread.
     */
    private fun <T> enqueueOperation(
        operation: BleOperation<T>,
        onComplete: (BleResult<T>) -> Unit
    ) {
        operationQueue.enqueue(operation)
        scope.launch {
            val result = operation.await()
            onComplete(result)
        }
    }

    private fun enqueueWriteCharacteristic(
        characteristicUuid: UUID,
        data: ByteArray,
        onComplete: (BleResult<Boolean>) -> Unit = {}
    ) {
        enqueueOperation(
            WriteCharacteristicOperation(bleConnection, SERVICE_UUID, characteristicUuid, data),
            onComplete
        )
    }

    /**
     * Used only for the post-success command in reportResult, whose result is ignored.
     */
    private fun enqueueWriteOperation(
        opcode: Int,
        payload: ByteArray?,
        onComplete: (BleResult<Boolean>) -> Unit = {}
    ) {
        val packet = buildPacket(opcode, payload)
        enqueueWriteCharacteristic(OPERATION_UUID, packet, onComplete)
    }

    /**
     * Suspending variant used by step 1, step 2 and the scan. It suspends the calling coroutine
     * until the queued operation completes, so each step waits for the one before it.
     */
    private suspend fun <T> executeOperation(operation: BleOperation<T>): BleResult<T> {
        operationQueue.enqueue(operation)
        return operation.await()
    }

    private suspend fun writeCharacteristicAsync(
        characteristicUuid: UUID,
        data: ByteArray
    ): BleResult<Boolean> {
        return executeOperation(
            WriteCharacteristicOperation(bleConnection, SERVICE_UUID, characteristicUuid, data)
        )
    }

    private suspend fun writeOperationAsync(opcode: Int, payload: ByteArray?): BleResult<Boolean> {
        val packet = buildPacket(opcode, payload)
        return writeCharacteristicAsync(OPERATION_UUID, packet)
    }

    /**
     * The wifiScanning check makes this act once per scan, so a later call from the timeout, a
     * cancel or a late reply returns immediately. Cancelling wifiScanJob ends the scan coroutine's
     * 30-second wait when the result comes from elsewhere. The callback is taken and cleared
     * before it is invoked, so a new scan started from inside it keeps its own callback.
     */
    private fun finishWifiScan(errorCode: Int, statusCode: Int, wifiList: ByteArray?) {
        if (!wifiScanning) {
            return
        }
        wifiScanning = false
        // Cancel the scan job
        wifiScanJob?.cancel()
        wifiScanJob = null
        val callback = wifiCallback
        wifiCallback = null

        // A null list with code 0 counts as failure, while an empty array counts as success.
        if (errorCode == 0 && wifiList != null) {
            logInfo("WiFi scan success")
            callback?.onWifiList(wifiList)
        } else {
            logInfo("WiFi scan failed, errorCode: $errorCode, statusCode: $statusCode")
            callback?.onWifiScanError(errorCode, statusCode)
        }
    }

    private fun handleNotification(notification: BleNotification) {
        val hexString = notification.data.joinToString(" ") { "%02x".format(it) }
        logInfo("Received notification: uuid=${notification.uuid}, dataSize=${notification.data.size}, data=[$hexString]")

        // The UUID arrives as text, so it is compared as a string, ignoring case.
        if (!notification.uuid.equals(NOTIFICATION_UUID.toString(), ignoreCase = true)) {
            logInfo("Ignoring notification from non-notification UUID: expected=$NOTIFICATION_UUID")
            return
        }

        val data = notification.data
        // The header is 5 bytes: opcode (2, little-endian), status (1) and payload length (2,
        // little-endian).
        if (data.size < 5) {
            logInfo("Notification data too short: ${data.size} bytes")
            return
        }

        // Example: 18 00 00 03 00 41 42 43 gives opcode 24, status 0, payloadLen 3 and payload 41
        // 42 43.
        val opcode = (data[0].toInt() and 0xFF) or ((data[1].toInt() and 0xFF) shl 8)
        val status = data[2].toInt() and 0xFF
        val payloadLen = (data[3].toInt() and 0xFF) or ((data[4].toInt() and 0xFF) shl 8)

        // Both branches copy every byte after the header, so a wrong declared length only triggers
        // a warning, and a header-only notification yields an empty payload.
        val payload = if (payloadLen != data.size - 5) {
            logWarning("payload error: expected=$payloadLen, actual=${data.size - 5}")
            ByteArray(data.size - 5).apply {
                System.arraycopy(data, 5, this, 0, data.size - 5)
            }
        } else {
            ByteArray(payloadLen).apply {
                System.arraycopy(data, 5, this, 0, payloadLen)
            }
        }

        handleResponse(opcode, status, payload)
    }

    /**
     * Opcodes other than 1, 16 and 24 are only logged. Opcodes 1 and 16 end activation through
     * reportResult, which ignores them if a final result was already sent.
     */
    private fun handleResponse(opcode: Int, status: Int, payload: ByteArray?) {
        logInfo("Notification: opcode=$opcode status=$status")
        when (opcode) {
            OPCODE_1 -> {
                if (payload != null && payload.isNotEmpty()) {
                    // Decoded with the platform default charset and used only for logging.
                    val ipAddr = String(payload)
                    logInfo("WiFi boarding complete: $ipAddr")
                    reportStepMessage("Board connected to WiFi")
                } else {
                    // Some devices don't return IP address in payload
                    logInfo("WiFi boarding complete: no IP address returned (some devices don't return IP)")
                    reportStepMessage("Board connected to WiFi")
                }

                // The status alone decides the final code: 0 gives success (0), and any other
                // value gives 104 with the opcode and status passed on. The step message above is
                // sent either way.
                if (status != 0) {
                    reportResult(104, opcode, status)
                } else {
                    reportStepMessage("Board network configuration completed")
                    reportResult(0, opcode, status)
                }
            }
            OPCODE_16 -> {
                // Reported as failure 104 whatever its status.
                reportResult(104, opcode, status)
            }
            OPCODE_24 -> {
                logInfo("WiFi scan response: status=$status, payloadSize=${payload?.size ?: 0}")

                // Replies that arrive after a scan timeout or cancel are dropped here.
                if (!wifiScanning) {
                    logInfo("Received WiFi scan response but not scanning, ignoring")
                    return
                }

                if (status != 0) {
                    logInfo("WiFi scan failed with status: $status")
                    finishWifiScan(118, status, null)
                    return
                }

                if (payload != null && payload.isNotEmpty()) {
                    // Scan successful, return WiFi list
                    logInfo("WiFi scan success, payload string=${String(payload)}")
                    finishWifiScan(0, status, payload)
                } else {
                    // Empty result
                    logInfo("WiFi scan success but no data returned")
                    finishWifiScan(0, status, ByteArray(0))
                }
            }
        }
    }

    /**
     * Both helpers log under the same tag, at debug level here and at error level in logWarning.
     */
    private fun logInfo(msg: String) {
        BKSmartLog.debug("BleActivator2", msg)
    }

    private fun logWarning(msg: String) {
        BKSmartLog.error("BleActivator2", msg)
    }

    /**
     * Connects with retries, then requests MTU, discovers services and enables notifications
     */
    private suspend fun connectWithRetry(device: BluetoothDevice): Boolean {
        try {
            // Listeners start before the first connect so that no notification or disconnect event
            // of this attempt is missed; this also restarts the state monitor, cancelling any
            // previous one.
            startNotificationListener()

            if (cancelled) {
                logInfo("Connection cancelled before starting")
                return false
            }

            var connectResult: BleResult<Boolean>? = null
            // maxRetry counts retries, so the loop makes maxRetry + 1 attempts; a negative value
            // makes none and ends in 102.
            val maxRetry = options?.connectionRetryCount ?: 6

            // Mark that we're in connection retry phase
            connecting = true

            for (i in 0..maxRetry) {
                if (cancelled) {
                    logInfo("Connection cancelled during retry loop")
                    connecting = false
                    return false
                }

                // Spreads the attempts over 3 to 21 percent: with maxRetry 6, i=0 reports 3, i=3
                // reports 12 and i=6 reports 21, and with 0 retries the single attempt reports 3.
                reportProgressPercent(3 + if (maxRetry > 0) (i * 18) / maxRetry else 0)
                logInfo("Connection attempt ${i + 1}/${maxRetry + 1}")

                // Each attempt after the first closes the connection and waits 2 s; disconnect
                // events from these attempts are ignored by the monitor because connecting is
                // true.
                if (i > 0) {
                    logInfo("Cleaning up before retry...")
                    bleConnection.close()
                    delay(2000)
                    logInfo("Cleanup complete, retrying connection...")
                }

                connectResult = executeOperation(ConnectOperation(bleConnection, device))

                if (connectResult.isSuccess()) {
                    logInfo("Connection successful on attempt ${i + 1}")
                    break
                }

                logInfo("Connection attempt ${i + 1} failed")
            }

            // After retry loop, set connecting to false
            connecting = false

            // connectResult is null only when the loop ran zero times.
            if (connectResult == null || !connectResult.isSuccess()) {
                logInfo("All connection attempts failed, giving up")
                reportResult(102, -1, -1)
                return false
            }

            reportStepMessage("Connected to device")
            reportProgressPercent(28)

            if (cancelled) {
                logInfo("Connection cancelled after connect success")
                return false
            }

            // An MTU of 255 is requested. A failure is only reported as a message, and the
            // sequence continues.
            val mtuResult = executeOperation(RequestMtuOperation(bleConnection, 255))
            if (mtuResult.isSuccess()) {
                reportStepMessage("MTU changed to ${mtuResult.dataOrNull()}")
            } else {
                logInfo("MTU request failed, but continuing...")
                reportStepMessage("MTU request failed, using default")
            }

            reportProgressPercent(34)

            if (cancelled) {
                logInfo("Connection cancelled after MTU request")
                return false
            }

            // Unlike the MTU request, a failed discovery or notification enable ends step 1 with
            // 102, and reportResult then starts a disconnect.
            val discoverResult = executeOperation(DiscoverServicesOperation(bleConnection))
            if (!discoverResult.isSuccess()) {
                logInfo("Service discovery failed")
                reportResult(102, -1, -1)
                return false
            }

            reportStepMessage("Services discovered")
            reportProgressPercent(40)

            // Wait for device to prepare services after discovery
            logInfo("Waiting 500ms for device to prepare services")
            delay(500)

            if (cancelled) {
                logInfo("Connection cancelled after service discovery")
                return false
            }

            val enableNotificationResult = executeOperation(
                EnableNotificationOperation(bleConnection, SERVICE_UUID, NOTIFICATION_UUID)
            )
            if (!enableNotificationResult.isSuccess()) {
                logInfo("Enable notification failed")
                reportResult(102, -1, -1)
                return false
            }

            reportStepMessage("Notification enabled")
            reportProgressPercent(46)

            // Wait for device to Enable notification
            logInfo("Waiting 1000ms for device to Enable notification")
            delay(1000)

            logInfo("Connection Step 1 completed. Waiting for WiFi info...")
            // Set before 111 is reported, because the status callback may call scanWifiList at
            // once, and that method checks the flag synchronously.
            step1Done = true
            // 111 is intermediate: it stops the step-1 timer but leaves resultSent false and the
            // connection open for step 2.
            reportResult(111, -1, -1)

            return true
        } catch (e: Throwable) {
            logInfo("Unexpected error during activation step 1: ${e.message}")
            e.printStackTrace()
            reportResult(110, -1, -1)
            return false
        }
    }

    /**
     * Any previous collector is cancelled first so only one monitor reacts to each event.
     */
    private fun startConnectionStateMonitor() {
        connectionStateJob?.cancel()
        connectionStateJob = scope.launch {
            bleConnection.connectionEvents.collect { event ->
                logInfo("Connection state monitor: $event")
                when (event) {
                    is ConnectionState.ConnectionStateDisconnected -> {
                        // Reset step1Done when disconnected
                        step1Done = false

                        // Device disconnected during connection retry - ignore, will retry automatically
                        if (connecting) {
                            logInfo("Device disconnected during connection retry phase, will retry (status=${event.status})")
                            return@collect
                        }

                        // If we sent BLE disable, this disconnect is expected
                        if (bleDisableSent) {
                            // This disconnect is expected after the success path's command.
                            // Clearing the flag skips the forced disconnect in reportResult, and
                            // the monitor then cancels itself because nothing more is to be
                            // reported.
                            logInfo("BLE disconnected after disable command, closing connection")
                            bleDisableSent = false
                            // Clean up connection
                            bleConnection.close()
                            connectionStateJob?.cancel()
                            return@collect
                        }

                        // A disconnect after a cancel or timeout is not reported again. Before any
                        // final result it becomes failure 103, which also starts a disconnect.
                        if (!cancelled) {
                            if (!resultSent) {
                                logWarning("Device disconnected unexpectedly during activation (status=${event.status})")
                                reportStepMessage("Device disconnected unexpectedly")
                                reportResult(103, -1, -1)
                            } else {
                                logInfo("Device disconnected after activation completed")
                            }
                        }
                    }
                    is ConnectionState.ConnectionStateConnected -> {
                    }
                    else -> {}
                }
            }
        }
    }

    private fun startNotificationListener() {
        // Each notification is handled inside this collector, so handleResponse and the callbacks
        // it reaches run on Dispatchers.Default.
        notificationJob = scope.launch {
            bleConnection.characteristicChanges.collect { notification ->
                handleNotification(notification)
            }
        }
        // Also start connection state monitoring
        startConnectionStateMonitor()
    }

    private fun startTimeoutTimer() {
        // Returns without arming a timer when options has not been set.
        val timeoutMs = options?.activateTimeout ?: return
        logInfo("Starting timeout timer: ${timeoutMs}ms")
        // A timer still armed from an earlier start would fire into this attempt and its thread
        // would be lost, so it is stopped first.
        cancelTimeoutTimer()
        try {
            timeoutTimer = Timer()
            // A fresh task each time: Timer rejects one already scheduled or cancelled (step 1, 111).
            timeoutTask = newTimeoutTask()
            // Timer.schedule with a delay in milliseconds fires the task once.
            timeoutTimer?.schedule(timeoutTask, timeoutMs)
        } catch (e: Throwable) {
        }
    }

    private fun reportStepMessage(msg: String) {
        logInfo("Progress: $msg")
        options?.onBleActivateCallback?.onMessage(msg)
    }

    private fun reportProgressPercent(progress: Int) {
        logInfo("Progress: $progress%")
        options?.onBleActivateCallback?.onProgress(progress)
    }

    /**
     * Single exit for results: at most one final code per startConnection, followed by cleanup.
     * Codes used: 0 success, 102 connect, setup or precondition failure, 103 unexpected
     * disconnect, 104 device-reported failure, 105 timeout, 108 credential write failure, 109
     * boarding start failure, 110 unexpected exception, 111 step 1 complete. optCode and stateCode
     * are -1 except for device replies.
     */
    private fun reportResult(code: Int, optCode: Int, stateCode: Int) {
        if (resultSent) {
            logInfo("Result already called, ignoring duplicate result: $code")
            return
        }

        // Step 1 completion (111): Send intermediate status, DON'T mark as done or disconnect
        if (code == 111) {
            logInfo("Result: BLE_CONNECTION_SUCCESS (Intermediate)")
            cancelTimeoutTimer()
            options?.onBleActivateCallback?.onStatus(code, optCode, stateCode)
            return
        }

        // Final result - Clean up
        logInfo("Result: $code")
        // Set before cleanup and before the callback, so any result reported during the callback
        // is dropped.
        resultSent = true
        cancelTimeoutTimer()

        if (code == 0) {
            // Activation success, send disable command after a short delay
            scope.launch {
                delay(500)
                logInfo("Sending disable BLE command")
                bleDisableSent = true

                // Send BLE disable command, callback doesn't matter
                enqueueWriteOperation(OPCODE_10, null) { result ->
                    // Ignore callback result - we'll disconnect regardless
                }

                // Wait up to 3 seconds for device to disconnect, then force disconnect
                kotlinx.coroutines.delay(3000)
                // Still true means the state monitor saw no disconnect during the wait.
                if (bleDisableSent) {
                    logInfo("Device didn't disconnect after BLE_DISABLE, forcing disconnect")
                    bleDisableSent = false
                    bleConnection.disconnect()
                    connectionStateJob?.cancel()
                    delay(500)
                    bleConnection.close()
                }
            }
        } else {
            // Other errors, disconnect directly
            scope.launch {
                disconnect()
            }
        }

        // Called after cleanup has been launched, so it can run at the same time as the
        // disconnect.
        options?.onBleActivateCallback?.onStatus(code, optCode, stateCode)
    }

    /**
     * Reports 117 through finishWifiScan, and does nothing when no scan is running.
     */
    fun cancelWifiScan() {
        if (wifiScanning) {
            logInfo("Cancelling WiFi scan")
            // Cancel the scan timeout job
            wifiScanJob?.cancel()
            finishWifiScan(117, -1, null)
        }
    }

    /**
     * Disconnect from device
     * Sets cancel flag and waits for current operation to complete before disconnecting
     */
    fun disconnect() {
        // Check if already disconnecting to avoid duplicate disconnect calls
        if (disconnecting) {
            logInfo("Already disconnecting, ignoring duplicate disconnect call")
            return
        }

        logInfo("Disconnecting - setting cancel flag and waiting for current operation")
        disconnecting = true
        // cancelled stays true after the disconnect; only startConnection clears it.
        cancelled = true  // Set cancel flag

        // The work runs in its own coroutine, so a disconnect started from inside connectJob, as
        // reportResult does on failure, never joins the job it is running in.
        scope.launch {
            // Clear pending operations in the queue
            logInfo("Clearing pending operations in queue")
            // Pending operations are completed as cancelled first, then connectJob is joined, so the
            // disconnect does not overlap a running step 1 or step 2 coroutine.
            operationQueue.clearOperations()

            // Wait for connect job to finish before disconnecting
            connectJob?.join()

            logInfo("Connect job finished, now disconnecting")
            // Executed directly, not through operationQueue, after the queue has been cleared.
            val disconnectOp = DisconnectOperation(bleConnection)
            val result = disconnectOp.execute()
            logInfo("Disconnect result: ${result.isSuccess()}")

            // Reset flags
            disconnecting = false
            // disconnecting is reset only here, so any further disconnect call before this point
            // is ignored.
            step1Done = false
        }
    }

    /**
     * Activation step 2: Start timeout timer and send WiFi credentials
     */
    fun sendWifiCredentials(ssid: String, pwd: String) {
        // The timer is armed before the preconditions are checked; a precondition failure reports
        // a final code, which cancels it.
        logInfo("Starting activation step 2 with SSID: $ssid")

        // Start timeout timer from this point
        startTimeoutTimer()

        // Replacing connectJob makes a later disconnect wait for this step-2 coroutine instead of
        // step 1.
        connectJob = scope.launch {
            try {
                // This method does not clear cancelled, so after any earlier disconnect or
                // timeout, step 2 runs only after a fresh startConnection.
                if (cancelled) {
                    logInfo("Activation step 2 cancelled before starting")
                    return@launch
                }

                // Check device connection
                if (!bleConnection.isConnected() || !step1Done) {
                    logInfo("Device not connected, failed...")
                    reportResult(102, -1, -1)
                    return@launch
                }

                // Write SSID string to SSID UUID
                logInfo("SSID send: $ssid")
                // The SSID and password are written raw in the platform default charset (UTF-8 on
                // Android), without buildPacket framing.
                val ssidResult = writeCharacteristicAsync(
                    SSID_UUID,
                    ssid.toByteArray()
                )
                if (!ssidResult.isSuccess()) {
                    logInfo("SSID send failed")
                    reportResult(108, -1, -1)
                    return@launch
                }
                reportStepMessage("SSID sent")
                reportProgressPercent(58)

                // Wait for device to process SSID
                logInfo("Waiting 1000ms for device to process SSID")
                delay(1000)

                if (cancelled) {
                    logInfo("Activation step 2 cancelled after sending SSID")
                    return@launch
                }

                // Write password string to Password UUID
                logInfo("Password send")
                val pwdResult = writeCharacteristicAsync(
                    PASSWORD_UUID,
                    pwd.toByteArray()
                )
                if (!pwdResult.isSuccess()) {
                    logInfo("Password send failed")
                    reportResult(108, -1, -1)
                    return@launch
                }
                reportStepMessage("Password sent")
                reportProgressPercent(64)

                // Wait for device to process password
                logInfo("Waiting 1000ms for device to process Password")
                delay(1000)

                if (cancelled) {
                    logInfo("Activation step 2 cancelled after sending password")
                    return@launch
                }

                // Send operation opcode 1 to start WiFi boarding
                val wifiResult = writeOperationAsync(OPCODE_1, null)
                if (!wifiResult.isSuccess()) {
                    logInfo("WiFi boarding start failed")
                    reportResult(109, -1, -1)
                    return@launch
                }
                reportStepMessage("WiFi boarding started")
                reportProgressPercent(70)

                // Note: The final result (success/failure) will be reported via notification handler
                // which already handles the OPCODE_1 response
            } catch (e: Throwable) {
                logInfo("Unexpected error during activation step 2: ${e.message}")
                e.printStackTrace()
                reportResult(110, -1, -1)
            }
        }
    }

    /**
     * Release all resources and cancel the scope job
     */
    fun release() {
        // Cancels the collectors and the connect job synchronously, then releases the queue and
        // closes the connection in a final coroutine.
        logInfo("Releasing resources")
        cancelTimeoutTimer()

        notificationJob?.cancel()
        logInfo("Notification job cancelled")

        connectionStateJob?.cancel()
        logInfo("Connection state job cancelled")

        connectJob?.cancel()
        logInfo("Connect job cancelled")

        scope.launch {
            try {
                operationQueue.release()
                logInfo("Operation queue released")
            } catch (e: Throwable) {
                logWarning("Error releasing operation queue: ${e.message}")
            } finally {
                bleConnection.close()
                logInfo("Connection closed")
                step1Done = false
                // Cancelled last, from inside one of its own children, so the cleanup above runs
                // first; the instance cannot start new work afterwards.
                scopeJob.cancel()
                logInfo("All resources released, job cancelled")
            }
        }
    }

    /**
     * Rejections are reported synchronously on the caller's thread, while accepted scans report
     * later from a coroutine.
     */
    fun scanWifiList(callback: WifiScanCallback) {
        logInfo("Starting WiFi scan (op=24)")

        if (wifiScanning) {
            logInfo("WiFi scan already in progress")
            callback.onWifiScanError(113, -1)
            return
        }

        if (!bleConnection.isConnected() || !step1Done) {
            logInfo("Device not connected, cannot scan WiFi")
            callback.onWifiScanError(114, -1)
            return
        }

        // State is set before the command is sent, so a fast reply is not dropped by
        // handleResponse's wifiScanning check.
        wifiCallback = callback
        wifiScanning = true

        // Send WiFi scan command (op=24)
        wifiScanJob = scope.launch {
            try {
                logInfo("Sending WiFi scan command (op=24)")
                val result = writeOperationAsync(OPCODE_24, null)
                if (!result.isSuccess()) {
                    logInfo("WiFi scan command send failed")
                    finishWifiScan(115, -1, null)
                    return@launch
                }
                // The wait below is normally cut short when finishWifiScan cancels this job after
                // the reply arrives.
                logInfo("WiFi scan command sent, waiting for response (timeout=${TIMEOUT_MS}ms)")
                // Wait for response with timeout
                delay(TIMEOUT_MS)
                // Reaching this point means no reply ended the job during the wait.
                if (wifiScanning) {
                    logInfo("WiFi scan timeout after ${TIMEOUT_MS}ms")
                    finishWifiScan(116, -1, null)
                }
            } catch (e: CancellationException) {
                logInfo("WiFi scan coroutine cancelled (normal)")
                throw e
            } catch (e: Throwable) {
                logInfo("WiFi scan error: ${e.message}")
                e.printStackTrace()
                finishWifiScan(110, -1, null)
            }
        }
    }

    /**
     * Must be called before startConnection; it is read on every report, by the timer and for the
     * retry count.
     */
    fun setOptions(options: BkSmartBleActivateOptions) {
        this.options = options
    }

    /**
     * Activation step 1: Start connection retry routine only
     * Only performs connection, service discovery, and notification enablement
     */
    fun startConnection(device: BluetoothDevice) {
        // Clears cancelled, resultSent and step1Done so a new attempt can report again after an
        // earlier one ended.
        logInfo("Starting connection step 1 for device: ${device.address}")
        this.device = device
        cancelled = false
        resultSent = false
        step1Done = false

        // Start timeout timer for connection phase (this covers connection and services discovery)
        startTimeoutTimer()

        // Stored so that disconnect can wait for step 1 to finish before it disconnects.
        connectJob = scope.launch {
            connectWithRetry(device)
        }
    }
}
