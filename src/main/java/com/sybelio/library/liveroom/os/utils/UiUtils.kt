package com.sybelio.library.liveroom.os.utils

import com.sybelio.library.liveroom.common.utils.log.LiveLog

/**
 * Debounces clicks with one timestamp shared by all callers, rejecting a click that comes within
 * 500 ms of the last accepted one.
 */
object UiUtils{
    var lastClickTime : Long = 0
    private const val MIN_CLICK_DELAY_TIME = 500
    fun isRepeatClick():Boolean{
        val currentTime = System.currentTimeMillis()
        val offset = currentTime - lastClickTime
        // Only accepted clicks move lastClickTime, so rapid taps don't extend the window; a
        // negative offset counts as new.
        if (offset in 0..MIN_CLICK_DELAY_TIME) {
            LiveLog.d("UiUtils","isRepeatClick")
            return true
        }
        lastClickTime = currentTime
        return false
    }
}
