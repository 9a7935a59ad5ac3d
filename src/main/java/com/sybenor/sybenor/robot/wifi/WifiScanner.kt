/*
 * Scans nearby Wi-Fi networks and hands a list with one entry per network name, strongest signal
 * first, to a ScanCallback2. scan checks that Wi-Fi is on and that a location permission is
 * granted. If the permission is missing it requests it through BluetoothTools and resumes on
 * grant. startScan registers a results broadcast receiver and posts a timeout on the main looper,
 * and whichever fires first calls collectScanResults. The receiver and timeout fields are the
 * shared pending-scan state; cancelPendingScan clears both, so each scan delivers once and
 * starting a new scan discards the old one.
 */
package com.sybenor.sybenor.robot.wifi

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.content.ContextCompat
import com.sybenor.sybenor.robot.model.BluetoothTools
import com.sybenor.sybenor.robot.model.PermissionSettingsListener
import com.sybenor.sybenor.robot.model.WifiInfo

/**
 * WiFi网络扫描器
 */
class WifiScanner(
    private val activity: Activity,
    private val scanTimeout: Long = 30000L
) {

    /**
     * Receives the outcome of a scan: onResults gets the merged list, which is empty when nothing
     * was found, and onError gets a message when Wi-Fi is off, the permission is denied or
     * processing the results throws.
     */
    interface ScanCallback2 {
        fun onResults(wifiList: List<WifiInfo>)
        fun onError(error: String)
    }

    /**
     * Resolved lazily on first use, so constructing the scanner does not touch the system service.
     */
    private val wifiManager by lazy {
        appContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    }
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Non-null only while a scan is pending; together with timeoutRunnable it marks the in-flight
     * scan that cancelPendingScan tears down.
     */
    private var scanReceiver: BroadcastReceiver? = null
    private var timeoutRunnable: Runnable? = null

    private val appContext: Context get() = activity.applicationContext

    /**
     * 扫描WiFi,需要定位权限
     */
    @SuppressLint("MissingPermission")
    fun scan(callback: ScanCallback2) {
        // Checked first, so a disabled radio reports an error without prompting for permissions.
        if (!wifiManager.isWifiEnabled) {
            Log.w(TAG, "⚠️ WiFi未开启")
            callback.onError("WiFi未开启，请先开启WiFi")
            return
        }

        val requiredPermissions = getRequiredPermissions()
        // The scan is not started here; requestLocationPermission restarts it through startScan
        // once the permission is granted.
        if (requiredPermissions.isNotEmpty()) {
            Log.w(TAG, "⚠️ 缺少WiFi扫描权限: ${requiredPermissions.joinToString()}，自动申请权限")
            requestLocationPermission(callback)
            return
        }

        startScan(callback)
    }

    /**
     * 注册扫描结果广播并启动WiFi扫描，超时后直接读取结果
     */
    @SuppressLint("MissingPermission")
    private fun startScan(callback: ScanCallback2) {
        // Clears any earlier pending scan so an old receiver or timeout cannot deliver results to
        // a previous callback.
        cancelPendingScan()

        // collectScanResults unregisters this receiver and removes the timeout, so whichever fires
        // first wins and the callback runs once.
        scanReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                collectScanResults(callback)
            }
        }

        val intentFilter = IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
        appContext.registerReceiver(scanReceiver, intentFilter)

        timeoutRunnable = Runnable {
            Log.w(TAG, "⏰ WiFi扫描超时")
            cancelPendingScan()
            collectScanResults(callback)
        }
        // With the default scanTimeout of 30000 ms, cached results are read after 30 s even if no
        // broadcast arrives.
        mainHandler.postDelayed(timeoutRunnable!!, scanTimeout)

        @Suppress("DEPRECATION")
        val started = wifiManager.startScan()
        // On refusal the long timeout is replaced by a 1000 ms read of the results already cached;
        // the receiver stays registered, so a broadcast arriving sooner still delivers first.
        if (!started) {
            Log.w(TAG, "⚠️ WiFi扫描启动失败，可能受到系统限制")
            timeoutRunnable?.let { mainHandler.removeCallbacks(it) }
            timeoutRunnable = Runnable { collectScanResults(callback) }
            mainHandler.postDelayed(timeoutRunnable!!, 1000)
        }
    }

    /**
     * 收集扫描结果
     */
    @SuppressLint("MissingPermission")
    private fun collectScanResults(callback: ScanCallback2) {
        cancelPendingScan()
        try {
            val rawResults = wifiManager.scanResults
            if (rawResults.isNullOrEmpty()) {
                Log.w(TAG, "⚠️ 未扫描到WiFi网络")
                callback.onResults(emptyList())
                return
            }

            // Networks with a null or empty SSID are dropped because they cannot be grouped by
            // name.
            val results = rawResults.filter { it.SSID.isNullOrEmpty().not() }
            val wifiList = results.map { WifiInfo.fromScanResult(it) }

            // Two access points both named Home on different bands form one group, which
            // strongestWithAllFrequencies reduces to a single WifiInfo before the list is sorted
            // strongest first.
            val mergedResults = wifiList
                .groupBy { it.ssid }
                .map { (_, samples) -> WifiInfo.strongestWithAllFrequencies(samples) }
                .sortedWith(SignalStrengthComparator())

            Log.d(TAG, "✅ 扫描到 ${mergedResults.size} 个WiFi网络")
            mergedResults.forEach { wifi ->
                Log.d(TAG, "  - ${wifi.ssid}: ${wifi.level}dBm, 频段: ${wifi.bandLabel}, 加密: ${wifi.isSecured}")
            }
            callback.onResults(mergedResults)
        } catch (e: Exception) {
            Log.e(TAG, "❌ 处理扫描结果失败: ${e.message}")
            callback.onError("扫描失败: ${e.message}")
        }
    }

    /**
     * 取消待处理的扫描
     */
    private fun cancelPendingScan() {
        // Can run any number of times because each part is skipped once its field is null; a
        // failed unregister is only logged, so the timeout is still removed.
        scanReceiver?.let {
            try {
                appContext.unregisterReceiver(it)
            } catch (e: Exception) {
                Log.w(TAG, "取消注册接收器失败: ${e.message}")
            }
            scanReceiver = null
        }

        timeoutRunnable?.let {
            mainHandler.removeCallbacks(it)
            timeoutRunnable = null
        }
    }

    /**
     * 获取缺少的权限
     */
    private fun getRequiredPermissions(): Array<String> {
        val permissions = mutableListOf<String>()

        val hasFine = ContextCompat.checkSelfPermission(
            appContext, Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

        val hasCoarse = ContextCompat.checkSelfPermission(
            appContext, Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

        // Either fine or coarse location is enough; coarse is listed only when both are missing,
        // so the array holds zero or one entry.
        if (!hasFine && !hasCoarse) {
            Log.w(TAG, "⚠️ 缺少定位权限，申请 ACCESS_COARSE_LOCATION")
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        }

        return permissions.toTypedArray()
    }

    /**
     * 请求定位权限
     */
    private fun requestLocationPermission(callback: ScanCallback2) {
        // Both outcomes are posted to the main handler, and a grant calls startScan directly,
        // without repeating the Wi-Fi enabled check.
        BluetoothTools.checkNearbyWifiPermission(activity, object : PermissionSettingsListener {
            override fun openSetting() {
                // 不需要调用
            }

            override fun onGranted() {
                mainHandler.post { startScan(callback) }
            }

            override fun onDenied() {
                mainHandler.post {
                    callback.onError("缺少定位权限，无法扫描WiFi")
                }
            }
        })
    }

    /**
     * 释放资源
     */
    fun cancel() {
        // Removes the receiver and the timeout without calling the callback, so a cancelled scan
        // reports nothing.
        cancelPendingScan()
    }

    /**
     * 信号强度排序比较器
     */
    class SignalStrengthComparator : Comparator<WifiInfo> {
        /**
         * Swapping the arguments sorts by level descending: for o1 = -45 and o2 = -70,
         * compareValues(-70, -45) is negative, so -45 dBm comes first.
         */
        override fun compare(o1: WifiInfo, o2: WifiInfo): Int {
            return compareValues(o2.level, o1.level)
        }
    }

    companion object {
        private const val TAG = "WifiScanner"
    }
}
