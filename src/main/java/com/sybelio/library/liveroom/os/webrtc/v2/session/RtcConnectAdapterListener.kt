/*
 * Passes RTC engine callbacks on to a RtcConnectFactory. A successful channel join calls join(), a
 * prepared remote video calls flow() with the numeric uid, and a leave is only logged. After
 * onDestroy the factory is null, so callbacks only log.
 */
package com.sybelio.library.liveroom.os.webrtc.v2.session

import com.sybelio.library.liveroom.os.webrtc.RtcLog
import com.sybelio.library.liveroom.os.webrtc.v2.RtcAdapterListener

/**
 * 监听RTC连接状态变化
 */
class RtcConnectAdapterListener(connectFactory: RtcConnectFactory?) : RtcAdapterListener {


    var connectFactory: RtcConnectFactory? = connectFactory

    fun onDestroy() {
        connectFactory = null
    }

    override fun onJoinChannelSuccessful(channel: String, uid: String) {
        RtcLog.d("RTC_REPORT join !!!")
        connectFactory?.join()
    }


    override fun onLeaveChannel(channelId: String) {
        RtcLog.d("RTC_REPORT leave !!!")
    }


    override fun onRemoteVideoPrepared(uid: String, width: Int, height: Int) {
        // The uid must be a decimal string within Long range, because toLong throws
        // NumberFormatException for anything else, and then flow is never reached.
        RtcLog.d("RTC_REPORT flow:" + uid.toLong())
        connectFactory?.flow(uid.toLong())
    }
}
