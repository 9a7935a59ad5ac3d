package com.sybelio.library.liveroom.os.webrtc.v2

/**
<p>渲染控件所需要的信息</p>
 */
class RtcViewConfig @JvmOverloads constructor(var uid: String, var channelId: String, var mirror: Boolean = false) {

}
