/*
 * Turns one playback record for the sign-up start broadcast into a replayable message by reading
 * sign_up_id into a SignUpStartBroadcast tagged with its message type.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.info

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.AbstractPlaybackOffset
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.MessageBuilder
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.SignUpStartBroadcast
import org.json.JSONObject

/**
 * 广播学生报名
 */
class PlaybackContractSignUpStartInfo(interInfo: InterInfo) : AbstractPlaybackOffset(interInfo) {
    override fun decodeData(jsonObject: JSONObject?, time: Int): MutableList<MessageBuilder>? {
        return SignUpStartBroadcast.Builder().run {
            // If the key is absent, optString yields an empty string; a null jsonObject yields
            // null.
            sign_up_id(jsonObject?.optString("sign_up_id")).build()
            build()
        }.let {
            // The time argument plays no part here, and the result is always a one-element list,
            // never null.
            object : ArrayList<MessageBuilder>() {
                init {
                    add(MessageBuilder(MsgType.SIGN_UP_START_BROADCAST, it))
                }
            }
        }
    }

    companion object {
        val KEY = "start_sign_up"
    }
}
