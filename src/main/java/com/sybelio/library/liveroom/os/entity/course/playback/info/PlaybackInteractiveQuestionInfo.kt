/*
 * Rebuilds a recorded interactive-question event as the broadcast replayed during playback.
 * decodeStartData drops the event when the position is more than two seconds past offset_time.
 * Otherwise it copies the question id, type and per-page question list into a start broadcast
 * backdated by the elapsed seconds, stores it through PlaybackDataHelper under the question id,
 * and returns it in a one-item list. decodeStopData always returns one stop broadcast carrying the
 * id.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.info

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.AbstractPlaybackOperation
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.MessageBuilder
import com.sybelio.library.liveroom.os.socket.kodec.DotMatrixPenQuestionType
import com.sybelio.library.liveroom.os.socket.kodec.InteractiveQuestionStartBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.InteractiveQuestionStopBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.QuestionDetail
import org.json.JSONObject

class PlaybackInteractiveQuestionInfo : AbstractPlaybackOperation {

    constructor() : super()

    /**
     * A null interInfo throws at this assertion.
     */
    constructor(interInfo: InterInfo?) : super(interInfo!!)

    companion object {
        const val KEY = "interactive_question_start"
        const val STOP_KEY = "interactive_question_stop"
    }

    override fun decodeStartData(
        jsonObject: JSONObject?,
        positionTime: Int
    ): MutableList<MessageBuilder>? {

        val interactive_question_id = jsonObject?.optString("interactive_question_id")

        // A missing question_type falls back to 0 before it goes through
        // DotMatrixPenQuestionType.fromValue.
        val question_type = jsonObject?.optInt("question_type", 0) ?: 0
        val offsetTime = positionTime - (jsonObject?.optInt("offset_time", 0) ?: 0)

        // The check runs before question_detail is parsed, so late events skip that work.
        if (offsetTime > 2) {//超过两秒,不执行
            return object : ArrayList<MessageBuilder>() {}
        }

        val question_detail = ArrayList<QuestionDetail>()

        // A missing or non-array question_detail leaves the list empty, and the broadcast is still
        // built.
        val jsonArray = jsonObject?.optJSONArray("question_detail")

        if (jsonArray != null) {
            for (i in 0 until jsonArray.length()) {
                val builder = QuestionDetail.Builder()
                // Shadows the outer jsonObject. A non-object entry gives null here, yet a
                // QuestionDetail with null ids is still added, so the list length matches the
                // array length.
                val jsonObject = jsonArray.optJSONObject(i)
                val question_id = jsonObject?.optString("question_id")
                val page_id = jsonObject?.optString("page_id")

                builder.question_id = question_id
                builder.page_id = page_id

                question_detail.add(builder.build())
            }
        }


        val builder = InteractiveQuestionStartBroadcast.Builder()
        builder.interactive_question_id = interactive_question_id
        builder.question_type = DotMatrixPenQuestionType.fromValue(question_type)
        // For example, position 20 with offset_time 18 gives now minus 2000 ms, the largest lag
        // allowed.
        builder.start_time = System.currentTimeMillis() - offsetTime * 1000
        builder.question_detail = question_detail
        val data = builder.build()

        // Needs a non-null jsonObject, otherwise the assertion throws.
        PlaybackDataHelper.refreshStartBroadcastData(interactive_question_id!!, data)
        return object : ArrayList<MessageBuilder>() {
            init {
                add(MessageBuilder(MsgType.INTERACTIVE_QUESTION_START_BROADCAST, data))
            }
        }
    }

    override fun decodeStopData(jsonObject: JSONObject?): MutableList<MessageBuilder>? {
        val interactive_question_id = jsonObject?.optString("interactive_question_id")

        val stopBroadcastBuilder = InteractiveQuestionStopBroadcast.Builder()
        stopBroadcastBuilder.interactive_question_id = interactive_question_id
        val data = stopBroadcastBuilder.build()


        return object : ArrayList<MessageBuilder>() {
            init {
                add(MessageBuilder(MsgType.INTERACTIVE_QUESTION_STOP_BROADCAST, data))
            }
        }
    }

    override fun isSubjectItem(): Boolean {
        return true
    }

}
