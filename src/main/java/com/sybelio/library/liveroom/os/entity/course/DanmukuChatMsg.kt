/*
 * Holds one chat message. Its type starts as CHAT_DEFAULT and its avatar frame stays unset until
 * assigned.
 */
package com.sybelio.library.liveroom.os.entity.course

import com.sybelio.library.liveroom.entity.meta.ChatMsgType
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig

class DanmukuChatMsg(text: String?) {
    var userId: String? = null
    var text: String? = null
    var chatType: ChatMsgType = ChatMsgType.CHAT_DEFAULT
    var avatarFrame : String? = null

    init {
        this.text = text
        // The sender defaults to the current course user, read once at construction.
        this.userId = LiveCourseGlobalConfig.COURSE_DATA.userId
    }
}
