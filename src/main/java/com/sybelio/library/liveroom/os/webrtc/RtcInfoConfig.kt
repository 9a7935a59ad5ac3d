/*
 * Mutable holder for an RTC channel name, user ids and client role; reset() clears only the
 * channel.
 */
package com.sybelio.library.liveroom.os.webrtc

import kotlin.jvm.JvmField

class RtcInfoConfig {
    @JvmField
    var mChannel: String? = null

    var channelUserId: String? = ""

    @JvmField
    var mUid = 0L

    @JvmField
    var mClientRole = 0
    fun reset() {
        mChannel = null
    }
}
