/*
 * Drives BLE device activation. startScan and startBleScan share one lazily created BleScan.
 * setActivateOptions must be called before activate, which stops scanning, waits a second, then
 * gives the options and target device to a lazily created BleDeviceActivator on the main thread.
 * Wi-Fi scanning, credential sending and cancelling all go through that activator and do nothing,
 * or report an error, until activate has created it. release cancels the coroutine scope and frees
 * both the scanner and the activator.
 */
package com.sybenor.sybenor.robot.smartsdk.delegate

import android.annotation.SuppressLint
import android.content.Context
import ble.options.BkSmartBleActivateOptions
import ble.options.BkSmartBleScanOptions
import com.sybenor.sybenor.robot.smartsdk.core.ble.BleDeviceActivator
import com.sybenor.sybenor.robot.smartsdk.core.ble.BleScan
import com.sybenor.sybenor.robot.smartsdk.core.log.BKSmartLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * BLE 激活代理类，负责通过 BLE 连接设备并激活。
 */
class BKSmartBleDelegate {

    /** 设备激活实例，用于管理 BLE 连接和数据传输 */
    private var activator: BleDeviceActivator? = null

    /** 激活选项 */
    private var options: BkSmartBleActivateOptions ?= null

    /** BLE 扫描器实例 */
    private var scan: BleScan? = null

    /** 协程 Job，用于管理协程生命周期 */
    private val job = SupervisorJob()
    
    /** 协程作用域，在主线程执行 */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * 输出调试日志。
     *
     * @param msg 日志消息
     */
    private fun logInfo(msg: String) {
        BKSmartLog.debug(TAG, msg)
    }

    /**
     * 输出错误日志。
     *
     * @param msg 日志消息
     */
    private fun logError(msg: String) {
        BKSmartLog.error(TAG, msg)
    }

    /**
     * 激活设备，连接指定的蓝牙设备
     *
     * @param context 应用上下文
     */
    fun activate(context: Context) {
        // If setActivateOptions has not been called, activation returns at once without logging
        // anything.
        val op = options ?: return
        val bluetoothDevice = op.bluetoothDevice
        logInfo("Preparing to activate device: ${bluetoothDevice.address}")

        // Runs on the main dispatcher. Any exception thrown while stopping the scan or starting
        // the connection is only logged with its message and is not rethrown.
        scope.launch {
            try {
                logInfo("Stopping scan before connection...")
                scan?.stopScan(context)
                delay(1000)
                logInfo("Scan stopped, starting connection...")

                // The activator is reused across activate calls, so options from a later call
                // replace the earlier ones through setOptions before the connection starts.
                if (activator == null) {
                    activator = BleDeviceActivator(context)
                }

                // 应用激活选项
                activator?.setOptions(op)
                activator?.startConnection(bluetoothDevice)
            } catch (e: Exception) {
                logError("Error during activation: ${e.message}")
            }
        }
    }

    /**
     * 取消 WiFi 扫描
     */
    fun cancelWifiScan() {
        logInfo("Cancelling WiFi scan &1")
        activator?.cancelWifiScan()
    }

    /**
     * Only logs if activate has not yet created an activator.
     */
    fun continueActivation(ssid: String, pwd: String) {
        logInfo("Continuing activation with SSID: $ssid")
        activator?.sendWifiCredentials(ssid, pwd)
    }

    /**
     * 释放所有 BLE 资源
     */
    fun release() {
        logInfo("Releasing all BLE resources")
        // Cancelling first stops a coroutine still waiting in activate's delay, so it cannot
        // create a new activator after the one below is cleared. The scope stays cancelled, so any
        // later activate launches a coroutine that never runs its body.
        this.job.cancel()
        logInfo("Coroutine scope cancelled")

        scan?.release()
        scan = null
        logInfo("BleScan released")

        activator?.disconnect()
        logInfo("BLE disconnected")
        activator?.release()
        activator = null
        logInfo("BLE activator released completely")
    }

    /**
     * 扫描 WiFi 列表
     *
     * @param callback WiFi 扫描结果回调
     */
    fun scanWifi(callback: BleDeviceActivator.WifiScanCallback) {
        logInfo("Starting WiFi scan via device")

        // Without an activator, the callback receives an error with fixed codes instead of the
        // call silently doing nothing.
        if (activator == null) {
            logError("BleActivator not initialized, cannot scan WiFi")
            callback.onWifiScanError(114, -1)
            return
        }
        activator?.scanWifiList(callback)
    }

    /**
     * 设置设备激活选项
     *
     * @param options 激活选项
     */
    fun setActivateOptions(options: BkSmartBleActivateOptions) {
        this.options = options
    }

    /**
     * 开始 BLE 扫描，使用指定的扫描选项
     *
     * @param options 扫描选项
     */
    fun startScan(options: BkSmartBleScanOptions) {
        // Only creates the scanner if needed and gives it the options. Scanning itself starts in
        // startBleScan.
        if (scan == null) {
            scan = BleScan()
        }
        scan?.setOptions(options)
    }

    /**
     * 开始 BLE 扫描
     *
     * @param context 应用上下文
     */
    @SuppressLint("MissingPermission")
    fun startBleScan(context: Context) {
        if (scan == null) {
            scan = BleScan()
        }
        scan?.startScan(context)
    }

    /**
     * 停止设备激活（断开连接并等待）
     */
    fun stopActivate() {
        // Unlike release, this keeps the activator and scanner, so a later activate can connect
        // again with the same activator.
        logInfo("Stopping activate - disconnect and wait")
        activator?.disconnect()
    }

    @SuppressLint("MissingPermission")
    fun stopScan(context: Context) {
        scan?.stopScan(context)
    }

    companion object {
        private const val TAG = "BKSmartBleDelegate"
    }
}
