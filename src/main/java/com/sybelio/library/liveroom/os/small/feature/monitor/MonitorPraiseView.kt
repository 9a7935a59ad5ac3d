/*
 * Cuts a nickname to limit characters plus "...", so "abcdef" becomes "abcd..."; null or blank
 * input gives "".
 */
package com.sybelio.library.liveroom.os.small.feature.monitor

private const val TAG = "MonitorPraiseView"

fun String?.getShortNickName(limit: Int = 4): String {
    if (this.isNullOrBlank()) return ""
    return if (this.length > limit) {
        this.substring(0, limit) + "..."
    } else {
        this
    }
}
