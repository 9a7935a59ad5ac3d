package com.sybenor.sybenor.helper

/**
 * Tracking events named by module and operation ids, reported through StatsHelper.
 */
object EventTracker {

    @JvmStatic
    fun track(module: String, option: String, realTime: Boolean, params: Map<String, String>? = null) {
        StatsHelper.reportEvent(module, option, realTime, params?.let { LinkedHashMap<String, Any>(it) })
    }
}
