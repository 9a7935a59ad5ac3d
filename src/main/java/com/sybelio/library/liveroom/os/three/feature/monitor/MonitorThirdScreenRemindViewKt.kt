/*
 * Shortens a possibly null nickname for the reminder text.
 */
@file:JvmName("MonitorThirdScreenRemindViewKt")

package com.sybelio.library.liveroom.os.three.feature.monitor

fun String?.getShortNickName(limit: Int = 4): String {
    return when {
        this.isNullOrBlank() -> {
            ""
        }
        // Example: "Alexander" with limit 4 gives "Alex..."; null or blank gives "".
        this.length > limit -> {
            val shortNickName = this.substring(0, limit)
            "${shortNickName}..."
        }
        else -> {
            this
        }
    }
}
