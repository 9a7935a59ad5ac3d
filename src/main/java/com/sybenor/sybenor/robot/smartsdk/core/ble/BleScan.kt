/*
 * Runs an unfiltered Bluetooth LE scan and forwards only advertisements carrying manufacturer data
 * under BEACON_MANUFACTURER_ID to the callback held in the options from setOptions. startScan
 * looks up the scanner, builds ScanSettings from the current scanMode and arms a one-shot timeout.
 * Any scan result cancels that timeout; if none arrives in time, the scan is stopped and 106 is
 * reported. Start failures, whether thrown or delivered to onScanFailed, enter retry paths that
 * share one retryCount capped by maxRetries. stopScan and release cancel both timers, stop the
 * scanner and call resetState.
 */
package com.sybenor.sybenor.robot.smartsdk.core.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import app.device.DeviceAvailabilityChecker
import ble.options.BkSmartBleScanOptions
import com.sybenor.sybenor.robot.smartsdk.core.log.BKSmartLog
import java.util.Timer
import java.util.TimerTask

/**
 * Lint's missing-permission check is suppressed for every scanner call in the class; a start
 * rejected for registration reasons reaches onScanFailed and is reported as 119.
 */
@SuppressLint("MissingPermission")
class BleScan  {

    /**
     * Last context passed to startScan or stopScan. Timer tasks use it to restart or stop the
     * scan, and they do neither once release clears it.
     */
    private var context: Context? = null
    /**
     * Fetched anew on every start and set to null by stopScan and release, which test it to decide
     * whether there is a scan to stop.
     */
    private var scanner: BluetoothLeScanner? = null
    private var scanConfig: BkSmartBleScanOptions? = null
    /**
     * Timer for delayed restarts after a failure; each retry cancels the previous one before
     * scheduling, so at most one restart is pending.
     */
    private var timer: Timer? = null
    /**
     * Holds the timeout; startTimeoutTimer replaces it on every arm.
     */
    private var timeoutTimer: Timer? = null
    /**
     * Failures retried since the last resetState, shared by the mode fallback and the too-frequent
     * delay. A successful start does not reset it, so with maxRetries = 2 a third failure before
     * stopScan or release reports 107.
     */
    private var retryCount = 0
    private val maxRetries = 2
    // ==================== 设备扫描模式 ====================
    // 核心配置
    private var scanMode = ScanSettings.SCAN_MODE_LOW_LATENCY


    companion object {
        private const val BEACON_MANUFACTURER_ID = 0x05F0
    }

    // description: ScanCallback
    private val scanCallback = object : ScanCallback() {
        override fun onBatchScanResults(results: MutableList<ScanResult>?) {
            super.onBatchScanResults(results)
            // Batched results arrive only when a report delay is set; each is handled on its own,
            // and an exception from one is dropped so the rest still go through.
            results?.forEach { result ->
                runCatching {
                    handleScanResult(result)
                }
            }
        }

        override fun onScanFailed(errorCode: Int) {
            super.onScanFailed(errorCode)
            val errorMessage = when (errorCode) {
                ScanCallback.SCAN_FAILED_ALREADY_STARTED -> "SCAN_FAILED_ALREADY_STARTED (扫描已经在运行)"
                ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED -> "SCAN_FAILED_APPLICATION_REGISTRATION_FAILED (应用注册失败)"
                ScanCallback.SCAN_FAILED_INTERNAL_ERROR -> "SCAN_FAILED_INTERNAL_ERROR (内部错误)"
                ScanCallback.SCAN_FAILED_FEATURE_UNSUPPORTED -> "SCAN_FAILED_FEATURE_UNSUPPORTED (设备不支持该功能)"
                // 5 and 6 are matched as plain numbers and named by the strings beside them.
                5 -> "SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES (硬件资源不足)"
                6 -> "SCAN_FAILED_SCANNING_TOO_FREQUENTLY (扫描过于频繁)"
                else -> "UNKNOWN_ERROR (未知错误)"
            }
            log("onScanFailed errorCode => $errorCode: $errorMessage")

            // 根据错误码采取不同的措施
            when (errorCode) {
                // Both codes go to the mode fallback, which lowers scanMode and restarts after 1
                // s; e.g. on the first such failure in LOW_LATENCY the retry runs in BALANCED.
                4, 5 -> { // SCAN_FAILED_FEATURE_UNSUPPORTED, SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES
                    log("检测到可重试错误，尝试降级扫描模式")
                    retryWithFallbackMode(Exception("ScanCallback.onScanFailed: $errorMessage"))
                }
                // Locks the outer instance rather than the callback object, so this branch is
                // serialized with the synchronized start, stop and retry methods that share timer
                // and retryCount.
                6 -> synchronized(this@BleScan) { // SCAN_FAILED_SCANNING_TOO_FREQUENTLY
                    log("扫描过于频繁，延迟3秒后重试")
                    // 延迟重试
                    if (retryCount < maxRetries) {
                        retryCount++
                        timer?.cancel()
                        // Keeps scanMode as it is and restarts through startScanInternal after
                        // 3000 ms on the timer thread; a stopScan or release in the meantime
                        // cancels this timer first.
                        timer = Timer().apply {
                            schedule(object : TimerTask() {
                                override fun run() {
                                    context?.let {
                                        log("扫描频率限制后重试...")
                                        startScanInternal(it)

                                    }
                                }
                            }, 3000)
                        }
                    } else {
                        log("重试次数已达上限")
                        scanConfig?.onBleScanCallback?.onError(107)
                    }
                }
                ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED -> {
                    // 应用注册失败 - 通常是权限问题，直接抛出特定错误
                    log("应用注册失败，可能是权限未授权，返回特定错误码")
                    // Reported at once, with no retry.
                    scanConfig?.onBleScanCallback?.onError(119)
                }
                else -> {
                    // 其他未知错误，直接返回扫描失败
                    log("扫描失败，无法重试")
                    scanConfig?.onBleScanCallback?.onError(107)
                }
            }
        }

        // With a report delay of 0, results are delivered here one at a time.
        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            super.onScanResult(callbackType, result)
            handleScanResult(result)
        }
    }


    // description: 处理扫描结果
    private fun handleScanResult(result: ScanResult?) {
        // Any callback, even a null result or one without the wanted manufacturer, cancels the
        // pending timeout, so the timeout only bounds the wait for the first callback.
        runCatching {
            timeoutTask?.cancel()
            timeoutTimer?.cancel()
        }
        if (result == null) return
        val device = result.device
        
        // 获取 ScanRecord 数据
        val record = result.scanRecord
        if (record != null) {
            // manufacturerSpecificData maps manufacturer IDs to payloads; a record without it
            // gives size 0 and nothing is reported.
            val size = record.manufacturerSpecificData?.size() ?: 0
            for (i in 0 until size) {
                val manufacturerId = record.manufacturerSpecificData?.keyAt(i)
                val manufacturerData = record.manufacturerSpecificData?.valueAt(i)
                
                if (manufacturerId == BEACON_MANUFACTURER_ID) {
                    // 获取设备名称：优先使用 ScanRecord 中的名称（当 device.name 为空时）
                    // 使用 ScanRecord.getDeviceName() 直接解析 AD 结构中的设备名称
                    var deviceName = record.deviceName ?: device.name
                    
                    // 调试日志：记录名称来源（仅在使用 ScanRecord 名称时记录）
                    if (deviceName != null && (device.name.isNullOrEmpty())) {
                        log("Using device name from ScanRecord: $deviceName (device.name was null)")
                    }
                    
                    // Forwarded once per matching entry, with the ScanRecord name preferred over
                    // the device's own name.
                    scanConfig?.onBleScanCallback?.onScanResult(device, result.rssi, deviceName)
                }
            }
        }
    }

    // ==================== 创建扫描配置 ====================

    private fun createScanSettings(): ScanSettings {
        // Builds settings for immediate delivery of all matches in scanMode. Match mode and match
        // count follow the mode, and any other mode, such as OPPORTUNISTIC, keeps the builder
        // defaults.
        return try {
            ScanSettings.Builder()
                // === 回调类型：可以配置为首次匹配或所有匹配 ===
                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)

                // === 上报延迟：0表示立即上报 ===
                .setReportDelay(0)

                .setScanMode(scanMode)

                .apply {
                    // The mode chosen here also sets the match mode and the number of matches.
                    when(scanMode){
                        ScanSettings.SCAN_MODE_LOW_LATENCY->  {
                                setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
                                setNumOfMatches(ScanSettings.MATCH_NUM_MAX_ADVERTISEMENT)

                        }
                         ScanSettings.SCAN_MODE_BALANCED->{

                                setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
                               setNumOfMatches(ScanSettings.MATCH_NUM_ONE_ADVERTISEMENT)

                        }
                         ScanSettings.SCAN_MODE_LOW_POWER ->{
                                setMatchMode(ScanSettings.MATCH_MODE_STICKY)
                                setNumOfMatches(ScanSettings.MATCH_NUM_ONE_ADVERTISEMENT)
                        }
                        else-> {

                        }
                    }

                }.build()

        } catch (e: Exception) {
            log("创建扫描设置失败: ${e.message}，使用最低兼容配置")
            // The change persists in scanMode, so if a later start fails, retryWithFallbackMode
            // finds LOW_POWER and reports 107 instead of lowering further.
            scanMode = ScanSettings.SCAN_MODE_LOW_POWER
            ScanSettings.Builder().setScanMode(scanMode).build()
        }
    }


    /**
     * Used only for log text.
     */
    private fun describeScanMode(scanMode: Int): String {
        return when (scanMode) {
            ScanSettings.SCAN_MODE_LOW_POWER -> "LOW_POWER (低功耗)"
            ScanSettings.SCAN_MODE_LOW_LATENCY -> "LOW_LATENCY (低延迟)"
            ScanSettings.SCAN_MODE_BALANCED -> "BALANCED (平衡)"
            ScanSettings.SCAN_MODE_OPPORTUNISTIC -> "OPPORTUNISTIC (机会模式)"
            else -> "UNKNOWN ($scanMode)"
        }
    }


    // description: 超时任务，用来关闭扫描
    private inner class ScanTimeoutTask : TimerTask() {
        /**
         * Runs on the timeout Timer's thread. It stops the scan through the synchronized stopScan,
         * which also resets retry state and scanMode, and only then reports 106.
         */
        override fun run() {
            runCatching {
                cancel()
            }
            // With context already null, as after release, only the error is reported.
            context?.let { stopScan(it) }
            scanConfig?.onBleScanCallback?.onError(106)
        }
    }

    /**
     * The task of the current timeout. startTimeoutTimer replaces it with a new instance each time
     * a timeout is armed.
     */
    private var timeoutTask: ScanTimeoutTask? = null


    /**
     * Each call within maxRetries lowers scanMode by one step and schedules startScanInternal 1000
     * ms later. LOW_LATENCY goes to BALANCED with retryCount 1, and BALANCED goes to LOW_POWER
     * with retryCount 2. The next failure finds 2 < 2 false and reports 107. It is synchronized
     * because both start methods and the scan callback reach it.
     */
    @Synchronized
    private fun retryWithFallbackMode(exception: Exception) {
        log("扫描启动失败: ${exception.message}")
        
        // 尝试降级到更低的扫描模式
        if (retryCount < maxRetries) {
            retryCount++
            
            when (scanMode) {
                ScanSettings.SCAN_MODE_LOW_LATENCY -> {
                    // 从最激进的模式降级到平衡模式
                    scanMode = ScanSettings.SCAN_MODE_BALANCED
                    log("降级到 BALANCED 模式，重试第 $retryCount 次")
                }
                ScanSettings.SCAN_MODE_BALANCED -> {
                    // 从平衡模式降级到低功耗模式
                    scanMode = ScanSettings.SCAN_MODE_LOW_POWER
                    log("降级到 LOW_POWER 模式，重试第 $retryCount 次")
                }
                else -> {
                    // 已经是最低模式，不能再降级
                    log("已降级到最低模式，无法继续重试")
                    // Reached from LOW_POWER or any other mode; retryCount has already been
                    // incremented, and no restart is scheduled.
                    scanConfig?.onBleScanCallback?.onError(107)
                    return
                }
            }
            
            // 延迟重试
            timer?.cancel()
            timer = Timer().apply {
                schedule(object : TimerTask() {
                    override fun run() {
                        context?.let {
                            log("开始重试扫描...")
                            startScanInternal(it)
                        }
                    }
                }, 1000)
            }
        } else {
            log("重试次数已达上限，扫描失败")
            scanConfig?.onBleScanCallback?.onError(107)
        }
    }

    private fun log(msg: String) {
        BKSmartLog.debug("BleScan", msg)
    }

    /**
     * Called by stopScan and release. scanConfig is left alone here, so after stopScan the same
     * options serve the next start.
     */
    private fun resetState() {
        retryCount = 0
        // 恢复到最初的扫描模式
        scanMode = ScanSettings.SCAN_MODE_LOW_LATENCY
        log("扫描状态已重置")
    }



    // description: 真正的扫描开始
    @Synchronized
    private fun startScanInternal(context: Context) {
        // Restart path used by the retry timers. It repeats startScan's scanner lookup, settings
        // and timeout arming, but keeps context, retryCount and scanMode as the retry left them.
        val bluetoothManager =
            context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        bluetoothManager?.let { m ->
            scanner = m.adapter?.bluetoothLeScanner
            
            // 检查scanner是否为null
            if (scanner == null) {
                log("startScanInternal 失败：无法获取 BluetoothLeScanner")
                scanConfig?.onBleScanCallback?.onError(107)
                return
            }
            
            // 创建并应用安全的扫描设置
            val safeScanSettings = createScanSettings()
            log("startScanInternal 使用扫描模式: ${describeScanMode(scanMode)}")

            try {
                // A null filter list matches every advertisement; the filtering happens in
                // handleScanResult.
                scanner?.startScan(null, safeScanSettings, scanCallback)
                startTimeoutTimer()
            } catch (e: Exception) {
                log("startScanInternal 异常: ${e.message}")
                retryWithFallbackMode(e)
            }
        }
    }






    //region 公共方法

    // description: 启动超时任务

    private fun startTimeoutTimer(){
        // java.util.Timer rejects a task that has already been scheduled or cancelled, so each call
        // replaces the previous timeout Timer and task with new ones.
        runCatching {
            // Without options it returns and no timeout is armed, so the scan runs until stopScan.
            // scanTimeout is a delay in milliseconds: 10000 stops a scan that gets no callback
            // within 10 s. A negative value throws inside runCatching and leaves no timeout.
            log("startTimeoutTimer")
            val config = scanConfig ?: return
            val timeout = config.scanTimeout
            timeoutTask?.cancel()
            timeoutTimer?.cancel()
            val task = ScanTimeoutTask()
            timeoutTask = task
            timeoutTimer = Timer().apply { schedule(task, timeout) }

        }
    }

    // description: 释放资源
    @Synchronized
    fun release() {
        // Unlike stopScan it takes no context, also clears context and scanConfig, and calls the
        // scanner's stopScan only if some context was stored.
        log("release: 开始释放 BleScan 资源")
        
        // 取消所有定时任务
        runCatching {
            timeoutTask?.cancel()
            timeoutTimer?.cancel()
            timeoutTimer = null
            timer?.cancel()
            timer = null
            log("release: 超时任务和重试任务已取消")
        }.onFailure {
            log("release: 取消任务失败 - ${it.message}")
        }
        
        // 停止扫描
        context?.let { ctx ->
            runCatching {
                // 在释放scanner之前，先停止扫描
                if (scanner != null) {
                    scanner?.stopScan(scanCallback)
                    log("release: Scanner 已停止")
                } else {
                    log("release: Scanner 为 null，无需停止")
                }
            }.onFailure {
                log("release: 停止扫描失败 - ${it.message}")
            }
        } ?: run {
            log("release: Context 为 null，无法检查蓝牙状态")
        }
        
        // 清理引用
        scanner = null
        context = null
        scanConfig = null
        
        // 重置状态
        resetState()
        log("release: BleScan 资源释放完成")
    }

    // description: 设置扫描配置
    fun setOptions(options: BkSmartBleScanOptions) {
        log("setOptions $options")
        // Not synchronized; every use reads scanConfig at call time, so new options apply from the
        // next callback or timeout arm.
        scanConfig = options
    }

    // description: 开始扫描
    @Synchronized
    fun startScan(context: Context?) {
        log("startScan")
        // Without a context nothing starts, and 107 is reported through the current options.
        if (context == null) {
            log("startScan 失败：context is null")
            scanConfig?.onBleScanCallback?.onError(107)
            return
        }
        // Stored before any check so that timeout and retry tasks can reach stopScan and
        // startScanInternal.
        this.context = context
        
        // 检查蓝牙状态
        DeviceAvailabilityChecker.isBluetoothAvailable(context)

        
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        bluetoothManager?.let { manager ->
            scanner = manager.adapter?.bluetoothLeScanner
            
            // startScan itself resets neither retryCount nor scanMode, so starting again without
            // stopScan continues from the last fallback mode.
            if (scanner == null) {
                log("startScan 失败：无法获取 BluetoothLeScanner")
                scanConfig?.onBleScanCallback?.onError(107)
                return
            }
            
            // 创建并应用安全的扫描设置
            val safeScanSettings = createScanSettings()

            
            log("startScan 开始蓝牙扫描，扫描模式: ${describeScanMode(scanMode)}")

            try {
                // Failures the stack reports asynchronously arrive in onScanFailed, not in this
                // catch.
                scanner?.startScan(null, safeScanSettings, scanCallback)
                startTimeoutTimer()
            } catch (e: Exception) {
                   log("startScan 异常: ${e.message}")
                retryWithFallbackMode(e)
            }
        } ?: run {
            log("startScan 失败：无法获取 BluetoothManager")
            scanConfig?.onBleScanCallback?.onError(107)
        }
    }

    // description: 关闭扫描
    @Synchronized
    fun stopScan(context: Context?) {
        log("stopScan")
        // Even stopping needs a context; without one the timers keep running and 107 is reported.
        if (context == null) {
            log("stopScan 失败：context is null")
            scanConfig?.onBleScanCallback?.onError(107)
            return
        }
        // Storing it here lets a later timeout or release reach the context.
        this.context = context
        
        // 取消超时和重试定时器
        runCatching {
            timeoutTask?.cancel()
            timeoutTimer?.cancel()
            timeoutTimer = null
            timer?.cancel()
            timer = null
        }

        // If the scanner's stopScan throws, the reference is kept, and resetState still runs
        // below.
        runCatching {
            // 直接停止扫描并清理scanner
            if (scanner == null) {
                log("stopScan 警告：scanner 已为 null，可能未启动扫描或已停止")
            } else {
                scanner?.stopScan(scanCallback)
                log("stopScan 成功停止蓝牙扫描")
            }
            
            // 清理scanner引用
            scanner = null
            log("Scanner released")
        }.onFailure {
            log("stopScan: 停止扫描失败 - ${it.message}")
        }
        
        // 重置状态
        resetState()
    }
}
