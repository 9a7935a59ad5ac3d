package com.sybelio.library.liveroom.os.entity.course.playback.info.base

import com.squareup.wire.Message
import com.sybelio.library.liveroom.os.socket.kodec.MsgType

/**
 * 功能：Socket数据
 */
class MessageBuilder(val msgType: MsgType, val data: Message<*, *>) {
}
