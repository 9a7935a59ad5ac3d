/*
 * Holds a mutable session key; both RTC methods have empty bodies.
 */
package com.sybelio.library.liveroom.os.small.feature.smallpreview.permission

class SmallClassRtcLogic {

    var sessionKey = ""


    fun requestStartRtc() {
    }

    fun restoreRtc() {
    }
}
