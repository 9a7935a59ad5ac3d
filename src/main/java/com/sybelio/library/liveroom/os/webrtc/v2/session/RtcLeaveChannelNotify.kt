/*
 * Extends MessageNotify without adding any members, so it only names a listener type.
 */
package com.sybelio.library.liveroom.os.webrtc.v2.session

import com.sybelio.library.liveroom.kvo.message.MessageNotify

interface RtcLeaveChannelNotify : MessageNotify {

}
