/*
 * Drives BLE Wi-Fi provisioning of one device over GATT. connect opens a link with gattCallback,
 * process turns on notifications, and each stateMachineProcess call moves state one step through
 * transitionTable and sends the next item: channel, SSID, password, Wi-Fi mode or CS2 settings.
 * Opcode-framed commands go through operationCharacteristicWrite, which runs one write at a time
 * using writingFlag and waits on writeDeferred; SSID and password go to their own characteristics.
 * updateResult reports the outcome and tears the link down, and release closes everything and
 * cancels scope.
 */
package com.sybenor.sybenor.robot.smartsdk.core.old

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.content.Context
import android.os.Build
import com.sybenor.sybenor.robot.smartsdk.core.log.BKSmartLog
import com.sybenor.sybenor.robot.smartsdk.options.Transmission
import com.sybenor.sybenor.robot.smartsdk.options.WifiMode
import java.util.Timer
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import config.ActivatorSettings
import util.BleUtils

/**
 * 设置BLE设备配网
 */
@Deprecated("废弃掉了")
@SuppressLint("MissingPermission")
internal class BleDeviceActivator {

    companion object {
        /**
         * Opcodes fill the first two bytes, little-endian, of each frame built by
         * operationCharacteristicWrite.
         */
        private const val OP_NOTIFY_ENABLE = 0
        private const val OP_WIFI_STATION = 1
        private const val OP_WIFI_SOFT_AP = 2
        private const val OP_UDP = 3
        private const val OP_TCP = 4
        private const val OP_CS2_DID = 5
        private const val OP_CS2_API_LICENSE = 6
        private const val OP_CS2_KEY = 7
        private const val OP_CS2_INIT_STRING = 8
        private const val OP_CS2_START = 9
        private const val OP_DISABLE_BLE = 10
        private const val OP_CHANNEL = 11

        /**
         * Sentinel state that ends the sequence. It lies far outside transitionTable's rows, so
         * nextOpCode must check for it before indexing.
         */
        private const val STATE_IGNORE = 0xEEEE

        private const val UNSIGNED_SHORT_MAX = 0xFFFF

        /**
         * Only code 0 takes the success branch of updateResult; every other code disconnects at
         * once.
         */
        private const val RESULT_SUCCESS = 0

        /**
         * State values are also row indices into transitionTable, so each must stay below its 12
         * rows.
         */
        private const val STATE_NOTIFY_ENABLE = 0
        private const val STATE_CHANNEL = 1
        private const val STATE_SSID = 2
        private const val STATE_PASSWORD = 3
        private const val STATE_WIFI_CONFIG = 4
        private const val STATE_CS2_CONFIG_START = 6
        private const val STATE_CS2_DID = 7
        private const val STATE_CS2_API_LICENSE = 8
        private const val STATE_CS2_KEY = 9
        private const val STATE_CS2_INIT_STRING = 10
        private const val STATE_CS2_START = 11

        /**
         * 16-bit UUIDs on the Bluetooth base UUID; the notify, write, SSID and password
         * characteristics are all looked up under this one service.
         */
        private const val SERVICE_UUID =
            "0000fa00" + "-0000-1000-8000-00805f9b34fb"
        private const val NOTIFY_CHARACTERISTIC_UUID  =
            "0000ea01" + "-0000-1000-8000-00805f9b34fb"
        private const val WRITE_CHARACTERISTIC_UUID =
            "0000ea02" + "-0000-1000-8000-00805f9b34fb"
        private const val SSID_CHARACTERISTIC_UUID =
            "0000ea05" + "-0000-1000-8000-00805f9b34fb"
        private const val PASSWORD_CHARACTERISTIC_UUID =
            "0000ea06" + "-0000-1000-8000-00805f9b34fb"
        /**
         * 0x2902 is the standard Client Characteristic Configuration Descriptor, written with
         * ENABLE_NOTIFICATION_VALUE to turn on notifications.
         */
        private const val DESCRIPTOR_UUID =
            "00002902" + "-0000-1000-8000-00805f9b34fb"
    }

    // 每行第一项为当前状态完成后的下一个状态
    private val transitionTable = arrayOf(
        intArrayOf(1, STATE_IGNORE, STATE_IGNORE),
        intArrayOf(2, STATE_IGNORE, STATE_IGNORE),
        intArrayOf(3, STATE_IGNORE, STATE_IGNORE),
        intArrayOf(4, STATE_IGNORE, STATE_IGNORE),
        intArrayOf(STATE_IGNORE, STATE_IGNORE, STATE_IGNORE),
        intArrayOf(STATE_IGNORE, STATE_IGNORE, STATE_IGNORE),
        intArrayOf(7, STATE_IGNORE, STATE_IGNORE),
        intArrayOf(8, STATE_IGNORE, STATE_IGNORE),
        intArrayOf(9, STATE_IGNORE, STATE_IGNORE),
        intArrayOf(10, STATE_IGNORE, STATE_IGNORE),
        intArrayOf(11, STATE_IGNORE, STATE_IGNORE),
        intArrayOf(STATE_IGNORE, STATE_IGNORE, STATE_IGNORE)
    )

    /**
     * The current TimerTask. startTimeoutTimer replaces it with a new one each time it schedules,
     * and disconnectInner, updateResult and release cancel it.
     */
    private var timeoutTask = TimeoutTimerTask(this)
    /**
     * An IO scope, but most launches switch to Dispatchers.Main, so state and the GATT handle are
     * mostly touched on one thread. release cancels the scope, and nothing replaces it.
     */
    private var scope = CoroutineScope(Dispatchers.IO)
    /**
     * Bounds both the wait for an earlier write to clear and the wait for a write's completion on
     * writeDeferred.
     */
    private val writeTimeoutMillis = 5000L
    /**
     * How long disconnectInner waits after disconnect() before calling cleanupConnection itself.
     */
    private val callbackTimeoutMillis = 3000L
    @SuppressLint("MissingPermission")
    private val gattCallback = GattCallback(this)
    /**
     * Current step. nextOpCode reads it to pick the following step, and handleState overwrites it.
     */
    private var state = STATE_NOTIFY_ENABLE
    private var bluetoothGatt: BluetoothGatt? = null
    private var options: ActivatorSettings? = null
    private var context: Context? = null
    /**
     * When true, handleState drops every step.
     */
    private var disconnected = false
    /**
     * Set when a framed write is issued. New writes and disconnectInner poll it, and force it
     * false after writeTimeoutMillis.
     */
    private val writingFlag = AtomicBoolean(false)
    /**
     * Stops a second disconnect from starting while one is pending. connectInner, release, and
     * disconnectInner with no GATT clear it again.
     */
    private var disconnectingFlag = AtomicBoolean(false)
    /**
     * Completion signal for the current framed write. Each write replaces it with a fresh one.
     */
    private var writeDeferred: CompletableDeferred<Boolean>? = null
    /**
     * Fallback cleanup started by disconnectInner, kept so release can cancel it.
     */
    private var disconnectJob: Job? = null

    /**
     * Drops all per-connection state. Clearing writingFlag and cancelling writeDeferred releases
     * any write waiter, and closing the GATT means the next connectInner starts with a new handle.
     */
    private fun cleanupConnection() {
        logDebug("cleanupConnection")
        writingFlag.set(false)
        writeDeferred?.cancel()
        writeDeferred = null
        bluetoothGatt?.close()
        bluetoothGatt = null
        gattCallback.clear()
    }

    /**
     * Opens a direct (autoConnect false), LE-only GATT connection to the configured device. With
     * no device or no context it returns without connecting and leaves bluetoothGatt unchanged. It
     * also resets disconnectingFlag so a later disconnect is not skipped.
     */
    @SuppressLint("MissingPermission")
    private fun connectInner() {
        logDebug("connectInner")
        disconnectingFlag.set(false)
        disconnectJob?.cancel()
        options?.device?.let {
            bluetoothGatt = it.connectGatt(context ?: return, false, gattCallback, BluetoothDevice.TRANSPORT_LE)
        }
    }

    /**
     * Sends the final disable command. When its write finishes, operationCharacteristicWrite waits
     * 300 ms and then disconnects.
     */
    private fun disableBle() {
        logDebug("disable BLE")
        operationCharacteristicWrite(OP_DISABLE_BLE, null)
    }

    /**
     * Disconnects without cutting a write in half. It waits for writingFlag to clear, polling
     * every 100 ms for at most writeTimeoutMillis, then calls disconnect. Example: a write that
     * never finishes is abandoned after about 5000 ms, and cleanupConnection then runs about 3000
     * ms after disconnect.
     */
    private fun disconnectInner() {
        logDebug("disconnectInner start, isDisconnecting=${disconnectingFlag.get()}, bleGatt=${bluetoothGatt != null}")
        
        // With no GATT there is nothing to disconnect, so the flag is cleared to let a later call
        // go ahead.
        if (bluetoothGatt == null) {
            logDebug("bleGatt is null, resetting isDisconnecting")
            disconnectingFlag.set(false)
            return
        }
        
        if (!disconnectingFlag.compareAndSet(false, true)) {
            logDebug("Already disconnecting, skip")
            return
        }

        scope.launch(Dispatchers.Main){
            runCatching {
                // Stops the timeout task before teardown, so it no longer runs on its Timer
                // thread.
                timeoutTask.cancel()
            }

            val startTime = System.currentTimeMillis()
            while (writingFlag.get()) {
                if (System.currentTimeMillis() - startTime > writeTimeoutMillis) {
                    logWarning("Wait for write operation timeout before disconnect, force continue")
                    // Forcing the flag off and cancelling writeDeferred abandons the stuck write
                    // so disconnect can proceed.
                    writingFlag.set(false)
                    writeDeferred?.cancel()
                    break
                }
                logDebug("Waiting for write operation to complete before disconnect...")
                delay(100)
            }

            logDebug("Starting disconnect after write operations completed")
            bluetoothGatt?.disconnect()
            // A child of this coroutine, so cancelling scope also cancels it. It is kept in
            // disconnectJob so release can cancel it directly.
            disconnectJob = launch {
                // 断开回调未及时到达时自行清理连接
                delay(callbackTimeoutMillis)
                cleanupConnection()
            }
        }
    }

    /**
     * Turns on notifications for the notify characteristic: first locally, then by writing the
     * CCCD on the device. The result is only logged, so a failure does not stop anything here.
     */
    private fun enableNotifyCharacteristic() {
        logDebug("enableNotifyCharacteristic")
        val bleGatt = bluetoothGatt ?: return
        val service = bleGatt.getService(parseUuid(SERVICE_UUID))
        val networkCharacteristic =
            service.getCharacteristic(parseUuid(NOTIFY_CHARACTERISTIC_UUID))

        bleGatt.setCharacteristicNotification(networkCharacteristic, true)

        val descriptor = networkCharacteristic.getDescriptor(parseUuid(DESCRIPTOR_UUID))
        // API 33 added an overload that takes the value and returns a status code. Older versions
        // set the value on the descriptor and return a Boolean. Both branches yield true only on
        // success.
        val ret = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bleGatt.writeDescriptor(
                descriptor,
                BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            ) == BluetoothGatt.GATT_SUCCESS
        } else {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
            bleGatt.writeDescriptor(descriptor)
        }
        logDebug("enableNotifyCharacteristic ret => $ret")
    }

    /**
     * The state after the current one, read from column 0 of row currentState. Example: after
     * password (3) it gives Wi-Fi config (4); after 4 it gives STATE_IGNORE, which ends the
     * sequence.
     */
    private val nextOpCode: Int
        get() {
            // STATE_IGNORE is checked first because 0xEEEE is no valid row; in that case it is
            // returned unchanged.
            currentState.takeIf { it != STATE_IGNORE }?.let { return transitionTable[it][0] }
            return currentState
        }

    /**
     * Maps a state to a log label; any value not listed reads "unknown".
     */
    private fun stateNameByState(state: Int): String {
        return when (state) {
            STATE_NOTIFY_ENABLE -> "notificationEnable"
            STATE_CHANNEL -> "channel"
            STATE_SSID -> "ssid"
            STATE_PASSWORD -> "password"
            STATE_WIFI_CONFIG -> "WifiConfig"
            STATE_IGNORE -> "ignore"
            STATE_CS2_CONFIG_START -> "PROCESS_CS2_CONFIG_START"
            STATE_CS2_DID -> "Cs2Did"
            STATE_CS2_API_LICENSE -> "Cs2ApiLicense"
            STATE_CS2_KEY -> "Cs2Key"
            STATE_CS2_INIT_STRING -> "Cs2InitString"
            STATE_CS2_START -> "Cs2Start"
            else -> "unknown"
        }
    }

    /**
     * Sends one framed command on the write characteristic: a 2-byte little-endian opcode, a
     * 2-byte little-endian payload length, then the payload. Example: OP_CHANNEL with channel 6
     * gives 0B 00 02 00 06 00. It first polls every 50 ms until writingFlag clears, then writes
     * and waits up to writeTimeoutMillis on writeDeferred.
     */
    private fun operationCharacteristicWrite(
        opCode: Int,
        data: ByteArray?,
    ){
        logDebug("operationCharacteristicWrite opCode => $opCode")
        
        scope.launch(Dispatchers.Main) {
            val startTime = System.currentTimeMillis()
            while (writingFlag.get()) {
                if (System.currentTimeMillis() - startTime > writeTimeoutMillis) {
                    logWarning("Wait for previous write timeout, force continue")
                    writingFlag.set(false)
                    writeDeferred?.cancel()
                    break
                }
                delay(50)
            }

            // With no GATT or no service the command is dropped, and nothing is reported.
            val bleGatt = bluetoothGatt ?: return@launch
            val service =
                bleGatt.getService(parseUuid(SERVICE_UUID)) ?: return@launch
            val writeCharacteristic =
                service.getCharacteristic(parseUuid(WRITE_CHARACTERISTIC_UUID))

            // A null payload is sent with length 0 and no payload bytes.
            val dataLen = data?.size ?: 0
            val sendData = ByteArray(dataLen + 4)
            sendData[0] = (opCode and 0xff).toByte()
            sendData[1] = (opCode shr 8).toByte()

            if (dataLen > 0) {
                sendData[2] = (dataLen and 0xff).toByte()
                sendData[3] = (dataLen shr 8).toByte()
                System.arraycopy(data, 0, sendData, 4, dataLen)
            } else {
                sendData[2] = 0
                sendData[3] = 0
            }

            // Set before the write is issued, so the flag already blocks other writes and
            // disconnects while this one is in flight.
            writingFlag.set(true)
            writeDeferred = CompletableDeferred()
            // Both branches reduce to true only when the stack accepted the write.
            val writeResult = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bleGatt.writeCharacteristic(
                    writeCharacteristic,
                    sendData,
                    BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                ) == BluetoothGatt.GATT_SUCCESS
            } else {
                writeCharacteristic.setValue(sendData)
                bleGatt.writeCharacteristic(writeCharacteristic)
            }
            logDebug("operationCharacteristicWrite opCode => $opCode ret => $writeResult")
            
            // A refused write ends provisioning. The waiter is released with false, a message is
            // sent, and updateResult(104) disconnects.
            if (!writeResult) {
                writingFlag.set(false)
                writeDeferred?.complete(false)
                writeDeferred = null
                updateMsg("配网失败")
                updateResult(104)
                return@launch
            }
            
            logDebug("Waiting for write callback opCode => $opCode")
            // A timeout (null) or a missing deferred both count as failure.
            val success = kotlinx.coroutines.withTimeoutOrNull(writeTimeoutMillis) {
                writeDeferred?.await() ?: false 
            } ?: false
            
            logDebug("Write callback received opCode => $opCode success => $success")
            
            // The disable command always disconnects after a 300 ms pause, whatever the outcome,
            // and is never reported as a failure.
            if (opCode == OP_DISABLE_BLE) {
                logDebug("BLE_DISABLE command completed, success => $success, waiting before disconnect")
                delay(300)
                disconnectInner()
            } else if (!success) {
                logWarning("Write callback timeout or failed opCode => $opCode")
                updateMsg(("" + "配网失败: 写入超时"))
                updateResult(104)
            }
        }
    }

    /**
     * Sends the transport choice as a bare opcode; a null or other transmission sends nothing.
     */
    private fun operationTransport() {
        when (options?.transmission) {
            Transmission.UDP -> {
                logDebug("operationUdp")
                operationCharacteristicWrite(OP_UDP, null)
            }
            Transmission.TCP -> {
                logDebug("operationTcp")
                operationCharacteristicWrite(OP_TCP, null)
            }
            else -> {}
        }
    }

    /**
     * Station mode sends OP_WIFI_STATION. Anything else, including missing options, sends the soft
     * AP opcode.
     */
    private fun operationWifiBoarding() {
        if (options?.wifiMode == WifiMode.STATION) {
            logDebug("operationWifiBoarding station")
            operationCharacteristicWrite(OP_WIFI_STATION, null)
        } else {
            logDebug("operationWifiBoarding soft ap")
            operationCharacteristicWrite(OP_WIFI_SOFT_AP, null)
        }
    }

    private fun logDebug(msg: String){
        BKSmartLog.logger.debug("BleDeviceActivate", msg)
    }

    private fun logWarning(msg: String){
        BKSmartLog.logger.warning("BleDeviceActivate", msg)
    }

    /**
     * Starts provisioning. The timer is armed before connecting, so the timeout also covers the
     * connection. If BLE is unavailable, code 100 goes through updateResult and the context is not
     * kept. Without prior setOptions, no timer is armed and no device is connected.
     */
    fun connect(context: Context) {
        logDebug("connect options => ${options.toString()}")
        if (BleUtils.isBleAvailable(context)) {
            this.context = context
            startTimeoutTimer()
            connectInner()
        } else {
            updateResult(100)
        }
    }

    /**
     * Public entry to disconnectInner; it reports no result.
     */
    fun disConnect() {
        logDebug("disConnect")
        disconnectInner()
    }
    /**
     * 释放所有BLE资源，包括GATT连接、协程、定时器等
     */
    fun release() {
        // Runs on the caller's thread, and Thread.sleep(100) blocks that thread between disconnect
        // and close. runCatching around the GATT calls lets the remaining steps run even if they
        // throw. After scope is cancelled, later launches on this instance do not run.
        logDebug("release - force cleanup all resources")
        
        // 1. 取消定时器任务
        runCatching { timeoutTask.cancel() }
        
        // 2. 取消所有等待的Deferred
        writeDeferred?.cancel()
        writeDeferred = null
        
        // 3. 取消断开连接任务
        disconnectJob?.cancel()
        disconnectJob = null
        
        // 4. 重置所有标志位
        writingFlag.set(false)
        disconnectingFlag.set(false)
        
        // 5. 关闭GATT连接（强制终止）
        bluetoothGatt?.let {
            runCatching {
                logDebug("Force disconnect and close GATT")
                it.disconnect()
                Thread.sleep(100) 
                it.close()
            }
        }
        bluetoothGatt = null
        
        // 6. 清理GATT回调
        gattCallback.clear()
        
        // 7. 取消协程作用域
        scope.cancel()
        
        logDebug("release completed")
    }

    /**
     * Every send method reads its values from these options at the time it sends.
     */
    fun setOptions(options: ActivatorSettings) {
        logDebug("setOptions $options")
        this.options = options
    }

    private val currentState: Int get() = state

    private fun setState(state: Int) {
        this.state = state
    }

    /**
     * Schedules timeoutTask on a new Timer thread, first after timeoutMillis and then every 20000
     * ms until cancelled. Any exception from Timer.schedule is swallowed, and the connection then
     * runs without a timer.
     */
    private fun startTimeoutTimer(){
        logDebug("startTimeoutTimer")
        options?.let {
            val timeout = it.timeoutMillis
            runCatching {
                timeoutTask.cancel()
                timeoutTask = TimeoutTimerTask(this@BleDeviceActivator)
                Timer().schedule(timeoutTask, timeout, 20000)
            }
        }
    }

    /**
     * Resets the sequence to the notify-enable state and writes the CCCD. Moving to the next step
     * is left to stateMachineProcess.
     */
    private fun process() {
        logDebug("process ")
        setState(STATE_NOTIFY_ENABLE)
        enableNotifyCharacteristic()
    }

    /**
     * A channel outside 0..10000 is replaced by 0, then sent as two little-endian bytes. Example:
     * 300 becomes 2C 01, and 20000 becomes 00 00.
     */
    private fun sendChannel() {
        logDebug("sendChannel => ${options?.channel}")
        options?.run {
            if (channel in 0..10000) {
                channel
            } else {
                0
            }.let {
                operationCharacteristicWrite(
                    OP_CHANNEL,
                    byteArrayOf(it.toByte(), (it shr 8).toByte())
                )
            }
        }
    }


    /**
     * 标准写入密码
     */
    private fun sendPassword() {
        logDebug("sendPassword => ${options?.password?.let { "***" }}")
        // A missing password becomes the empty string, so an empty value is still written, unlike
        // sendSsid. This write skips the opcode frame, writingFlag and writeDeferred.
        val password = options?.password ?: ""
        val bleGatt = bluetoothGatt ?: return
        val service = bleGatt.getService(parseUuid(SERVICE_UUID))
        val ssidCharacteristic =
            service.getCharacteristic(parseUuid(PASSWORD_CHARACTERISTIC_UUID))
        val ret = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bleGatt.writeCharacteristic(
                ssidCharacteristic,
                password.toByteArray(),
                BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
            ) == BluetoothGatt.GATT_SUCCESS
        } else {
            ssidCharacteristic.setValue(password)
            bleGatt.writeCharacteristic(ssidCharacteristic)
        }
        logDebug("sendPassword ret => $ret")
    }

    /**
     * 标准写入SSID
     */
    private fun sendSsid() {
        logDebug("sendSSID => ${options?.ssid}")
        // Without an SSID nothing is written. Like sendPassword, this writes directly and skips
        // writingFlag.
        val ssid = options?.ssid ?: return
        val bleGatt = bluetoothGatt ?: return
        val service = bleGatt.getService(parseUuid(SERVICE_UUID))
        val ssidCharacteristic =
            service.getCharacteristic(parseUuid(SSID_CHARACTERISTIC_UUID))
        val ret = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bleGatt.writeCharacteristic(
                ssidCharacteristic,
                ssid.toByteArray(),
                BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
            ) == BluetoothGatt.GATT_SUCCESS
        } else {
            ssidCharacteristic.setValue(ssid)
            bleGatt.writeCharacteristic(ssidCharacteristic)
        }
        logDebug("sendSSID ret => $ret")
    }

    private fun serviceCs2Start() {
        logDebug("serviceCs2Start")
        operationCharacteristicWrite(OP_CS2_START, null)
    }

    /**
     * A missing license skips the command, and the log shows only a mask.
     */
    private fun setCs2ApiLicenseCharacteristic() {
        logDebug("setCs2ApiLicenseCharacteristic => ${options?.cs2Config?.apiLicense?.let { "***" }}")
        val apiLicense = options?.cs2Config?.apiLicense ?: return
        operationCharacteristicWrite(OP_CS2_API_LICENSE, apiLicense.toByteArray())
    }

    private fun setCs2DidCharacteristic() {
        logDebug("setCs2DidCharacteristic => ${options?.cs2Config?.did}")
        val did = options?.cs2Config?.did ?: return
        operationCharacteristicWrite(OP_CS2_DID, did.toByteArray())
    }

    private fun setCs2InitStringCharacteristic() {
        logDebug("setCs2InitStringCharacteristic => ${options?.cs2Config?.initString}")
        val initString = options?.cs2Config?.initString ?: return
        operationCharacteristicWrite(OP_CS2_INIT_STRING, initString.toByteArray())
    }

    /**
     * A missing key skips the command, and the log shows only a mask.
     */
    private fun setCs2KeyCharacteristic() {
        logDebug("setCs2KeyCharacteristic => ${options?.cs2Config?.key?.let { "***" }}")
        val key = options?.cs2Config?.key?.toByteArray() ?: return
        operationCharacteristicWrite(OP_CS2_KEY, key)
    }
    /**
     * Moves one step: it launches on scope, then computes nextOpCode and handles it on the main
     * dispatcher, so state is read and written on one thread.
     */
    private fun stateMachineProcess() {
        scope.launch {
            withContext(Dispatchers.Main) {
                handleState(nextOpCode)
            }
        }
    }

    /**
     * Stores the new state before sending, so the next nextOpCode moves on from it. States with no
     * send action, such as 0 or 6, fall to else and end the sequence as STATE_IGNORE.
     */
    private fun handleState(state: Int) {
        if (disconnected) {
            logDebug("stateMachineProcess but disconnect")
            return
        }
        if (state == STATE_IGNORE) {
            logDebug("stateMachineProcess ignore exit")
            return
        }
        logDebug("Process: $state")
        this.state = state
        when (state) {
            STATE_CHANNEL -> sendChannel()
            STATE_SSID -> sendSsid()
            STATE_PASSWORD -> sendPassword()
            STATE_WIFI_CONFIG -> operationWifiBoarding()
            STATE_CS2_DID -> setCs2DidCharacteristic()
            STATE_CS2_API_LICENSE -> setCs2ApiLicenseCharacteristic()
            STATE_CS2_KEY -> setCs2KeyCharacteristic()
            STATE_CS2_INIT_STRING -> setCs2InitStringCharacteristic()
            STATE_CS2_START -> serviceCs2Start()
            else -> setState(STATE_IGNORE)
        }
    }

    /**
     * Passes progress text to the caller's resultCallback; nothing happens when options or the
     * callback is null.
     */
    private fun updateMsg(info: String) {
        logDebug("updateMsg info $info")
        options?.resultCallback?.onMessage(info)
    }

    /**
     * Reports the final code. On success, OP_DISABLE_BLE is sent after 500 ms, and that write then
     * disconnects; any other code disconnects now. The timer is cancelled and onResult is called
     * right away, before the link is torn down.
     */
    private fun updateResult(code: Int) {
        //优先关闭BLE连接
        if (code == RESULT_SUCCESS) {
            // 成功时延迟一点点再关闭BLE
            scope.launch(Dispatchers.Main) {
                delay(500)
                disableBle()
            }
        } else {
            disconnectInner()
        }
        runCatching {
            timeoutTask.cancel()
        }
        options?.resultCallback?.onResult(code)
    }

    /**
     * UUID.fromString throws IllegalArgumentException on a malformed string.
     */
    private fun parseUuid(uuid: String) = UUID.fromString(uuid)

}
