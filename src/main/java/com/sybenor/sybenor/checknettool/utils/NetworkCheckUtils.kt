package com.sybenor.sybenor.checknettool.utils

import android.app.Activity
import com.sybenor.sybenor.checknettool.XueCheckNetworkToolActivity

/**
 * The hidden way into the network tool from the sign-in pages: five taps on the entrance open
 * [XueCheckNetworkToolActivity]; leaving the page resets the count.
 */
object NetworkCheckUtils {
    private const val TAPS = 5
    private var taps = 0

    fun start(activity: Activity) {
        taps++
        if (taps >= TAPS) {
            taps = 0
            XueCheckNetworkToolActivity.start(activity)
        }
    }

    fun reset() {
        taps = 0
    }
}
