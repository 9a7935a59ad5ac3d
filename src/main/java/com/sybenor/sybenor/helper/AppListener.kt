/*
 * Measures foreground use time and reports it in whole seconds as a stats event. A count of
 * started activities drives it: the first start stamps sessionStartTime and starts a five-minute
 * report loop, each pause reports and restarts both, and the last stop cancels the loop and
 * reports the rest. The callbacks and the loop share this object's fields on the main thread.
 */
package com.sybenor.sybenor.helper

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.urls.SettingsConfig
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.signin.utils.LoginUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object AppListener {
    private const val TAG = "AppListener"
    private var appCount = 0           // Activity 计数器
    private var sessionStartTime = 0L  // 当次 session 开始时间
    private var totalUseTime = 0L      // 累计总使用时长
    /**
     * Set after every report that gets past the checks, forced or not; periodic reports within
     * REPORT_INTERVAL_MS (300,000 ms) of it are skipped.
     */
    private var lastReportTime = 0L
    private const val REPORT_INTERVAL_MS = 5 * 60 * 1000L
    private var inBackground = false
    private var periodicJob: Job? = null
    /**
     * SupervisorJob keeps one failed child from cancelling the scope, and Main dispatch runs the
     * loop on the same thread as the lifecycle callbacks.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    @JvmStatic
    fun registerLifecycleCallbacks(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            override fun onActivityStarted(activity: Activity) {
                appCount++
                if (appCount == 1) {
                    if (inBackground) {
                        inBackground = false
                    }
                    sessionStartTime = System.currentTimeMillis()
                    startPeriodicReport()
                }
            }

            override fun onActivityResumed(activity: Activity) {}

            override fun onActivityPaused(activity: Activity) {
                // Runs on every pause, including moves between activities; sessionStartTime > 0
                // skips pauses that come before any session start is recorded.
                if (!inBackground && sessionStartTime > 0) {
                    val now = System.currentTimeMillis()
                    val sessionTime = now - sessionStartTime

                    saveUseTime(sessionTime, true)

                    // Restarting the clock and the loop here means the next report covers only
                    // time after this pause.
                    sessionStartTime = System.currentTimeMillis()
                    if (appCount > 0) {
                        startPeriodicReport()
                    }
                }
            }

            override fun onActivityStopped(activity: Activity) {
                appCount--
                if (appCount < 0) {
                    appCount = 0
                }

                if (appCount == 0) {
                    inBackground = true
                    stopPeriodicReport()

                    val now = System.currentTimeMillis()
                    val sessionTime = now - sessionStartTime
                    totalUseTime += sessionTime

                    saveUseTime(sessionTime, true)
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    @JvmStatic
    fun markSessionStart() {
        sessionStartTime = System.currentTimeMillis()
    }

    // isForceReport 区分强制上报和定期上报
    @Suppress("CyclomaticComplexMethod", "TooGenericExceptionCaught")
    private fun saveUseTime(sessionTime: Long, isForceReport: Boolean = true) {
        try {
            // Math.rint rounds half to even, so 1499 ms gives 1 s and 2500 ms gives 2 s. 400 ms
            // gives 0, which returns early without touching lastReportTime or the clock, so that
            // time carries into the next report.
            val seconds = Math.rint(sessionTime / 1000.0).toInt()
            if (seconds <= 0) {
                return
            }

            // 限制上报频率，但强制上报跳过限制
            if (!isForceReport) {
                val now = System.currentTimeMillis()
                val interval = now - lastReportTime
                if (interval < REPORT_INTERVAL_MS) {
                    return
                }
            }

            if (LoginUtils.isLoggedIn()) {
                StatsHelper.logEvent(
                    "aixueapp_use",
                    "aixueapp_use_time",
                    hashMapOf("duration" to seconds.toString())
                )
                if (SettingsConfig.isFeatureDisabled()) {
                    ToastUtils.show("上报使用时长${seconds}s")
                }
            } else {
                if (SettingsConfig.isFeatureDisabled()) {
                    ToastUtils.show("未登录不上报")
                }
            }

            lastReportTime = System.currentTimeMillis()

            // Only periodic reports reset the clock here; onActivityPaused resets it itself after
            // its forced report.
            if (!isForceReport) {
                sessionStartTime = System.currentTimeMillis()
            }
        } catch (e: Exception) {
            // 上报异常时忽略
        }
    }

    private fun startPeriodicReport() {
        stopPeriodicReport()
        periodicJob = scope.launch {
            try {
                // Cancellation from stopPeriodicReport surfaces as an exception from delay and is
                // caught below, which ends the loop; otherwise the loop ends once appCount falls
                // to zero.
                while (appCount > 0) {
                    delay(REPORT_INTERVAL_MS)

                    val now = System.currentTimeMillis()
                    val sessionTime = now - sessionStartTime
                    // 定期上报使用 isForceReport = false
                    saveUseTime(sessionTime, false)
                }
            } catch (e: Exception) {
                // 协程异常时结束定期上报
            }
        }
    }

    private fun stopPeriodicReport() {
        periodicJob?.cancel()
        periodicJob = null
    }
}
