/*
 * Mutable holder pairing a token, a wire protobuf message, its expected response type and a
 * message package.
 */
package com.sybelio.library.liveroom.os.webrtc.v2.session

import com.squareup.wire.Message
import com.sybelio.library.liveroom.os.entity.MsgPackage
import com.sybelio.library.liveroom.os.socket.kodec.MsgType

class RtcLeaveChannelData {
    var token: Long = -1
    var message: Message<*, *>? = null
    var responseType: MsgType? = null
    var msgPackage: MsgPackage? = null
}
