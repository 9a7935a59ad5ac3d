/*
 * Checks whether the Wi-Fi network the device is connected to, matched by SSID, also offers a 2.4
 * GHz band, and reports a ScanOutcome through one stored callback. checkWifiFrequency returns Pass
 * at once when there is no WifiManager, no connection info, a different connected SSID, or a 2.4
 * GHz connection. Otherwise it logs cached results and calls startScan, which registers a receiver
 * and posts a timeout. The scan broadcast, the timeout or the 500 ms fallback then calls
 * evaluateScanResults, which sorts same-SSID APs by band. onDestroy or release cancels pending
 * work and drops the receiver and callback.
 */
package com.sybenor.sybenor.robot.wifi

import android.Manifest
import android.annotation.SuppressLint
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
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.sybenor.sybenor.robot.smartsdk.core.log.BKSmartLog

/**
 * WiFi频率检测工具
 */
class WifiFrequencyChecker(
    private val context: Context,
    private val scanTimeout: Long = 8000L
) : LifecycleObserver {

    companion object {
        private const val TAG = "WifiFrequencyChecker"
        /**
         * Band bounds are inclusive MHz ranges, so 2450 counts as 2.4G and 5500 as 5G. A frequency
         * between 2500 and 5000, or above 6000, belongs to neither band and is not counted.
         */
        private const val MIN_2_4G_FREQ = 2400
        private const val MAX_2_4G_FREQ = 2500
        private const val MIN_5G_FREQ = 5000
        private const val MAX_5G_FREQ = 6000
        // 判断企业级WiFi的同SSID 5G AP数量阈值
        private const val ENTERPRISE_AP_THRESHOLD = 3
    }

    /**
     * Resolved once from the application context. It is null when the service is unavailable,
     * which makes checkWifiFrequency return Pass.
     */
    private val wifiManager: WifiManager? by lazy {
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
    }

    /**
     * Non-null only while a scan broadcast is awaited. unregisterScanReceiver clears it.
     */
    private var scanReceiver: BroadcastReceiver? = null
    /**
     * Timeout and fallback runnables run on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Replaced by every checkWifiFrequency call and invoked by evaluateScanResults. Once onDestroy
     * or release nulls it, late results are dropped.
     */
    private var resultCallback: ((ScanOutcome) -> Unit)? = null
    /**
     * Holds whichever delayed runnable is pending, the timeout or the failed-scan fallback, so
     * cancelTimeout removes either one.
     */
    private var timeoutRunnable: Runnable? = null
    /**
     * Used only to log how long the scan took.
     */
    private var scanStartTime = 0L

    /**
     * Pass lets the caller proceed. DualBandWarning covers a 2.4G AP, many 5G APs, or an empty
     * scan. Blocked means only a few 5G APs were seen.
     */
    sealed class ScanOutcome {
        data class Pass(val isEnterpriseWifi: Boolean = false) : ScanOutcome()
        data class DualBandWarning(
            val has24G: Boolean,
            val apCount5G: Int,
            val isEnterpriseWifi: Boolean = false
        ) : ScanOutcome()
        data class Blocked(val isEnterpriseWifi: Boolean = false) : ScanOutcome()
        data class Error(
            val message: String,
            val isEnterpriseWifi: Boolean = false
        ) : ScanOutcome()
    }

    @Suppress("DEPRECATION")
    fun checkWifiFrequency(ssid: String, onResult: (ScanOutcome) -> Unit) {
        resultCallback = onResult
        val target = ssid.trim()
        val wifiMgr = wifiManager ?: run {
            onResult(ScanOutcome.Pass())
            return
        }

        // A missing permission is only logged, and the check continues with possibly incomplete
        // scan results.
        if (!hasLocationPermission()) {
            Log.w(TAG, "⚠️ 缺少位置权限，WiFi扫描结果可能不完整")
        }

        val wifiInfo = wifiMgr.connectionInfo ?: run {
            onResult(ScanOutcome.Pass())
            return
        }

        // WifiInfo usually wraps the SSID in quotes. If any quote appears, the first and last
        // characters are removed, so "Home" in quotes becomes Home.
        var connectedSsid = wifiInfo.ssid
        if (connectedSsid.contains("\"")) {
            connectedSsid = connectedSsid.substring(1, connectedSsid.length - 1)
        }

        // Only the network the device is on can be checked. A different SSID passes, with case
        // ignored.
        if (!connectedSsid.equals(target, ignoreCase = true)) {
            Log.d(TAG, "🔄 输入WiFi [$target] 与当前WiFi [$connectedSsid] 不一致，跳过检测")
            onResult(ScanOutcome.Pass())
            return
        }

        val currentFrequency = wifiInfo.frequency
        Log.d(TAG, "📶 当前连接WiFi [$target] 频率: $currentFrequency MHz")

        // A 2.4G connection, such as 2412 MHz, passes without scanning. A 5180 MHz connection, or
        // any frequency outside both ranges, goes on to scan.
        if (currentFrequency in MIN_2_4G_FREQ..MAX_2_4G_FREQ) {
            onResult(ScanOutcome.Pass())
            return
        }

        Log.d(TAG, "🔍 当前连接5G频段 ($currentFrequency MHz)，启动扫描检测双频WiFi")
        logCachedResults(target)
        startScan(target)
    }

    @SuppressLint("MissingPermission")
    private fun logCachedResults(target: String) {
        try {
            val cached = wifiManager?.scanResults
            if (cached != null && cached.isNotEmpty()) {
                val matched = cached.filter { it.SSID.equals(target, ignoreCase = true) }
                Log.d(TAG, "📋 当前缓存中找到 ${matched.size} 个匹配的WiFi [$target]")
                matched.forEachIndexed { i, r ->
                    val band = when (r.frequency) {
                        in MIN_2_4G_FREQ..MAX_2_4G_FREQ -> "2.4G"
                        in MIN_5G_FREQ..MAX_5G_FREQ -> "5G"
                        else -> "未知"
                    }
                    Log.d(TAG, "  [$i] BSSID=${r.BSSID}, 频率=${r.frequency} MHz ($band), 信号=${r.level} dBm")
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "❌ 读取缓存失败: ${e.message}")
        }
    }

    private fun startScan(target: String) {
        // Clears any earlier pending timeout and receiver so that only one scan is active and only
        // it can report.
        cancelTimeout()
        unregisterScanReceiver()
        scanStartTime = System.currentTimeMillis()

        scanReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Ignores any other action, though the filter below only admits this one.
                if (intent.action != WifiManager.SCAN_RESULTS_AVAILABLE_ACTION) return

                // A false extra means no fresh results were produced and scanResults holds older
                // data, so the evaluation is labelled as cache.
                val success = intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false)
                val elapsed = System.currentTimeMillis() - scanStartTime
                Log.d(TAG, "📡 扫描结果可用 [${elapsed}ms]，成功: $success")

                // The timeout is cancelled first so onTimeout cannot report a second outcome for
                // the same scan.
                cancelTimeout()
                // 扫描结果可用后，从扫描结果中读取频段信息并评估
                evaluateScanResults(target, fromCache = !success)
                unregisterScanReceiver()
            }
        }
        // Registered before startScan is called so the results broadcast cannot be missed.
        context.registerReceiver(scanReceiver, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        startTimeout(target)

        @Suppress("DEPRECATION")
        val scanStarted = wifiManager?.startScan() ?: false
        Log.d(TAG, "🚀 WiFi扫描${if (scanStarted) "已触发" else "触发失败（可能受系统限制）"}")

        // On failure the normal timeout is replaced by a 500 ms fallback. The receiver stays
        // registered, so a broadcast arriving first still evaluates and cancels the fallback.
        if (!scanStarted) {
            Log.w(TAG, "⚠️ 扫描触发失败，500ms后使用缓存结果")
            cancelTimeout()
            timeoutRunnable = Runnable { onScanFailedFallback(target) }
            mainHandler.postDelayed(timeoutRunnable!!, 500)
        }
    }

    private fun startTimeout(target: String) {
        timeoutRunnable = Runnable { onTimeout(target) }
        mainHandler.postDelayed(timeoutRunnable!!, scanTimeout)
    }

    /**
     * The scan broadcast never came, so whatever scanResults currently holds is evaluated.
     */
    private fun onTimeout(target: String) {
        Log.w(TAG, "⏱️ WiFi扫描超时（${scanTimeout}ms），使用缓存结果")
        evaluateScanResults(target, fromCache = true)
        unregisterScanReceiver()
    }

    private fun onScanFailedFallback(target: String) {
        cancelTimeout()
        evaluateScanResults(target, fromCache = true)
        unregisterScanReceiver()
    }

    /**
     * 评估扫描结果，根据同SSID下的频段信息判断WiFi类型
     *
     * 判定逻辑：
     * 1. 收集当前SSID在 2.4G(2400-2500MHz) 和 5G(5000-6000MHz) 的AP
     * 2. 如果包含2.4G AP → DualBandWarning(has24G = true)
     * 3. 如果只有5G AP且数量>=3 → 可能是企业级WiFi，DualBandWarning(has24G = false)
     * 4. 如果只有少量5G AP → 不支持2.4G，Blocked
     * 5. 同时检测安全类型，判断是否为企业级WPA-Enterprise
     */
    @SuppressLint("MissingPermission")
    private fun evaluateScanResults(target: String, fromCache: Boolean) {
        val source = if (fromCache) "📦 [缓存]" else "🆕 [新扫描]"
        val results = wifiManager?.scanResults

        // With no results at all, the outcome is a warning with apCount5G 0 and isEnterpriseWifi
        // false.
        if (results.isNullOrEmpty()) {
            Log.w(TAG, "$source 扫描结果为空，保守策略：给出警告但允许继续")
            resultCallback?.invoke(ScanOutcome.DualBandWarning(has24G = false, apCount5G = 0))
            return
        }

        // 筛选目标SSID的所有AP
        val targetResults = results.filter { it.SSID.equals(target, ignoreCase = true) }

        // Each matching AP adds its frequency, so the list size is the AP count, including
        // repeated frequencies.
        val aps2_4G = mutableListOf<Int>()
        val aps5G = mutableListOf<Int>()

        // 检测安全类型，判断是否为企业级WiFi
        val securityTypes = mutableSetOf<String>()

        // APs outside both ranges are not counted, but their capabilities are still collected.
        targetResults.forEach { result ->
            when (result.frequency) {
                in MIN_2_4G_FREQ..MAX_2_4G_FREQ -> aps2_4G.add(result.frequency)
                in MIN_5G_FREQ..MAX_5G_FREQ -> aps5G.add(result.frequency)
            }
            // 收集安全类型信息
            // capabilities 包含安全类型，如 [WPA2-EAP-CCMP][ESS] 表示企业级
            // [WPA2-PSK-CCMP][ESS] 表示个人级
            if (!result.capabilities.isNullOrEmpty()) {
                securityTypes.add(result.capabilities)
            }
        }

        // 企业级WiFi：capabilities 含EAP但不含PSK和SAE
        val isEnterpriseWifi = securityTypes.any {
            // One matching string is enough. "[WPA2-EAP-CCMP]" counts as enterprise, but
            // "[WPA2-PSK-CCMP][WPA2-EAP-CCMP]" does not, because it contains PSK.
            it.contains("EAP", ignoreCase = true) &&
                !it.contains("PSK", ignoreCase = true) &&
                !it.contains("SAE", ignoreCase = true)
        }

        if (isEnterpriseWifi) {
            Log.d(TAG, "$source 🔒 检测到企业级WiFi（需要证书验证）")
        }

        if (aps2_4G.isEmpty() && aps5G.isEmpty()) {
            BKSmartLog.warn(TAG, "$source 未找到WiFi [$target]")
        } else {
            val freq2_4GStr = if (aps2_4G.isNotEmpty()) aps2_4G.joinToString(", ") + " MHz" else ""
            val freq5GStr = if (aps5G.isNotEmpty()) aps5G.joinToString(", ") + " MHz" else ""

            BKSmartLog.info(TAG, "$source WiFi [$target]: 2.4G=${aps2_4G.size}个AP $freq2_4GStr, 5G=${aps5G.size}个AP $freq5GStr")
        }

        // 判定逻辑
        val hasTwoBands = aps2_4G.isNotEmpty()

        // Branch order matters, since any 2.4G AP wins first. For example, one 2.4G and two 5G APs
        // give DualBandWarning(true, 2); zero and three give DualBandWarning(false, 3); zero and
        // two give Blocked; zero and zero give Pass.
        when {
            // 场景1：双频WiFi（有2.4G AP）
            hasTwoBands -> {
                Log.d(TAG, "✅ 检测到双频合一WiFi，同时支持2.4G (${aps2_4G.size}个) 和5G (${aps5G.size}个) 频段")
                resultCallback?.invoke(
                    ScanOutcome.DualBandWarning(true, aps5G.size, isEnterpriseWifi = isEnterpriseWifi)
                )
            }

            // 场景2：有5G但没有2.4G → 根据AP数量判断
            // 场景2a：多个5G AP → 可能是企业级双频合一但2.4G未被扫描到
            aps5G.size >= ENTERPRISE_AP_THRESHOLD -> {
                Log.d(TAG, "⚠️ 检测到企业级WiFi（${aps5G.size}个5G AP），可能是双频合一但2.4G未扫描到")
                resultCallback?.invoke(
                    ScanOutcome.DualBandWarning(false, aps5G.size, isEnterpriseWifi = isEnterpriseWifi)
                )
            }

            // 场景2b：少量5G AP，很可能不支持2.4G
            aps5G.isNotEmpty() -> {
                Log.d(TAG, "❌ 仅检测到少量5G频段（${aps5G.size}个AP），不支持2.4G")
                resultCallback?.invoke(
                    ScanOutcome.Blocked(isEnterpriseWifi = isEnterpriseWifi)
                )
            }

            // 场景3：未找到WiFi，保守放行
            else -> {
                Log.w(TAG, "⚠️ 未找到WiFi [$target]，保守策略：允许继续")
                // Reached when scan results exist but none match the SSID within either band.
                resultCallback?.invoke(ScanOutcome.Pass(isEnterpriseWifi = isEnterpriseWifi))
            }
        }
    }

    private fun hasLocationPermission(): Boolean {
        // Either fine or coarse location permission is enough.
        return ContextCompat.checkSelfPermission(
            context, Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED ||
        ContextCompat.checkSelfPermission(
            context, Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun unregisterScanReceiver() {
        scanReceiver?.let {
            try {
                // A failed unregistration is logged, and the field is still cleared, so repeated
                // calls do nothing.
                context.unregisterReceiver(it)
            } catch (e: Exception) {
                Log.e(TAG, "❌ 注销接收器失败: ${e.message}")
            }
            scanReceiver = null
        }
    }

    /**
     * Safe to call with nothing pending. It also lets startScan swap the timeout for the fallback.
     */
    private fun cancelTimeout() {
        timeoutRunnable?.let {
            mainHandler.removeCallbacks(it)
            timeoutRunnable = null
        }
    }

    /**
     * Runs when this observer is added to a lifecycle that is destroyed, and does the same cleanup
     * as release.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        cancelTimeout()
        unregisterScanReceiver()
        resultCallback = null
    }

    /**
     * Lets callers that do not use a lifecycle stop a pending check and drop the callback.
     */
    fun release() {
        cancelTimeout()
        unregisterScanReceiver()
        resultCallback = null
    }
}
