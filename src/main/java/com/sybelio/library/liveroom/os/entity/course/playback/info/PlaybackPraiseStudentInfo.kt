/*
 * Decodes a recorded point-to-point student praise into a playback list holding one
 * PraiseStudentP2P with the question id and one emoji URL. Unlike the right-student praise, it
 * never calls PlaybackDataHelper. Unlike the group praise, it applies no filter.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.info

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.AbstractPlaybackOffset
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.MessageBuilder
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.PraiseStudentP2P
import org.json.JSONObject

class PlaybackPraiseStudentInfo(interInfo: InterInfo) : AbstractPlaybackOffset(interInfo) {
    companion object {
        val KEY = "praise_student_p2p"
    }

    /**
     * A null jsonObject still produces a message, with both fields null from the safe calls.
     */
    override fun decodeData(jsonObject: JSONObject?, time: Int): List<MessageBuilder>? {
        val builder = PraiseStudentP2P.Builder()
        val question_id = jsonObject?.optString("question_id")
        val emoji_url = jsonObject?.optString("emoji_url")
        builder.question_id(question_id).emoji_url(emoji_url)
        val p = builder.build()
        var op = object : ArrayList<MessageBuilder>() {
            init {
                add(
                    MessageBuilder(
                        MsgType.PRAISE_STUDENT_P2P, p
                    )
                )
            }
        }
        return op
    }
}
