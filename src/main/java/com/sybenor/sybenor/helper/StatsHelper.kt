/*
 * Funnels analytics events into LogHandlerManager and the Umeng SDK. The event methods hand their
 * params to StatsUtil.addCommonParams and then choose real-time or batched sending. Their work
 * runs inside runCatching, so any exception is swallowed and never reaches the caller. The page,
 * duration, kill and error methods send only when AppConfigStore reports both isLicenceShown and
 * isYoungLicence as true.
 */
package com.sybenor.sybenor.helper

import android.content.Context
import app.prefs.AppConfigStore
import com.umeng.analytics.MobclickAgent
import com.sybelio.logger.YrLogger
import com.sybelio.logger.upload.LogHandlerManager
import com.sybenor.sybenor.statistics.StatsUtil
import org.json.JSONObject

object StatsHelper {

    /**
     * Always sends in real time by delegating to reportEvent.
     */
    @JvmStatic
    fun logEvent(module: String, option: String, map: MutableMap<String, Any>? = null) {
        reportEvent(module, option, true, map)
    }

    @JvmStatic
    fun reportEvent(
        module: String,
        option: String,
        isRealTime: Boolean = true,
        map: MutableMap<String, Any>? = null
    ) {
        runCatching {
            // A null map becomes a fresh empty map; otherwise the caller's own map object is
            // handed to addCommonParams and sent on.
            val parsedParams = map ?: mutableMapOf()
            StatsUtil.addCommonParams(parsedParams)
            if (isRealTime) {
                LogHandlerManager.onEventRealTime(module, option, parsedParams)
            } else {
                LogHandlerManager.onEvent(module, option, parsedParams)
            }
            YrLogger.d("StatsHelper", "module $module option $option params $parsedParams")
        }
    }

    @JvmStatic
    fun reportJsonEvent(
        module: String,
        option: String,
        isRealTime: Boolean = true,
        map: MutableMap<String, Any?>?
    ) {
        runCatching {
            val jsonObject = JSONObject()
            // Each value is stored as its toString text and null as an empty string, so {a: 1, b:
            // null} becomes {"a":"1","b":""}; a null map leaves "{}".
            map?.forEach { entry ->
                jsonObject.put(entry.key, entry.value?.toString() ?: "")
            }
            val formatParams = mutableMapOf<String, Any>().apply {
                // All caller fields travel as one JSON string under the single key etc.
                put("etc", jsonObject.toString())
            }
            StatsUtil.addCommonParams(formatParams)
            if (isRealTime) {
                LogHandlerManager.onEventRealTime(module, option, formatParams)
            } else {
                LogHandlerManager.onEvent(module, option, formatParams)
            }
            // Logs the caller's original map, not formatParams.
            YrLogger.d("StatsHelper", "module= $module option= $option params= $map")
        }
    }

    fun reportKibanaEvent(
        kibanaModuleId: String = "", kibanaOpId: String = "", kibanaIsRealTime: Boolean = true, umengId: String? = "",
        vararg params: String
    ) {
        runCatching {
            StatsUtil.logStats(umengId, kibanaModuleId, kibanaOpId, kibanaIsRealTime, *params)
        }
    }

    fun reportPageDuration(startTime: Long, currentPage: Int) {
        // A startTime of -1 or a currentPage of 0 means no page is being tracked, so nothing is
        // reported.
        if (!AppConfigStore.isLicenceShown() || !AppConfigStore.isYoungLicence() ||
            startTime == -1L || currentPage == 0
        ) return
        // Milliseconds become fractional seconds: a start 2500 ms ago gives 2.5, sent as the text
        // "2.5".
        val duration = (System.currentTimeMillis() - startTime) / 1000.0
        // A zero or negative span, such as from a startTime in the future, is dropped.
        if (duration > 0) {
            StatsUtil.logRealTimeStats("Duration", duration.toString(), currentPage.toString())
        }
    }

    fun reportPageTimeEnd() {
        if (!AppConfigStore.isLicenceShown() || !AppConfigStore.isYoungLicence()) return
        LogHandlerManager.onPageTimeEnd()
    }

    fun reportKillProcess(context: Context?) {
        if (!AppConfigStore.isLicenceShown() || !AppConfigStore.isYoungLicence()) return
        MobclickAgent.onKillProcess(context)
    }

    fun reportPageEnd(name: String?) {
        if (!AppConfigStore.isLicenceShown() || !AppConfigStore.isYoungLicence()) return
        MobclickAgent.onPageEnd(name)
    }

    fun reportPageStart(name: String?) {
        if (!AppConfigStore.isLicenceShown() || !AppConfigStore.isYoungLicence()) return
        MobclickAgent.onPageStart(name)
    }

    fun reportError(context: Context?, error: String?) {
        if (!AppConfigStore.isLicenceShown() || !AppConfigStore.isYoungLicence()) return
        MobclickAgent.reportError(context, error)
    }
}
