/*
 * Turns recorded read-sentence events into the broadcast messages a live session would deliver, so
 * playback can replay them. decodeStartData builds a start broadcast from the event JSON, caches
 * it in PlaybackDataHelper under its question id and registers that question as active.
 * decodeStopData builds a stop message for the same question id and removes the registration. Each
 * call returns a one-element list tagged with the matching MsgType.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.info

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.AbstractPlaybackOperation
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.MessageBuilder
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.ReadSentenceStop
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage
import org.json.JSONObject

class PlaybackReadSentenceInfo : AbstractPlaybackOperation {
    companion object {
        const val KEY = "readsentence_info";
    }

    override fun isSubjectItem(): Boolean = true

    constructor() {

    }

    /**
     * A non-null interInfo is required: the !! throws before the superclass constructor runs.
     */
    constructor(interInfo: InterInfo?) : super(interInfo!!) {
    }

    override fun decodeStartData(`object`: JSONObject?, currentTime: Int): List<MessageBuilder>? {

        var text = `object`?.optString("text")
        var questionId = `object`?.optString("question_id")
        var teacherId = `object`?.optString("teacher_id")
        // When the object is null, the string fields become null and the record limit falls back
        // to 0L.
        var maxRecordTime = `object`?.optLong("max_record") ?: 0L
        var isContinuous = `object`?.optBoolean("belong_continue_right", false) ?: false
        var isTotal = `object`?.optBoolean("belong_total_right", false) ?: false

        var startBraodcast = ResponseMessage.ReadSentenceStartBroadcast.Builder()
        startBraodcast.text = text
        startBraodcast.max_record_time = maxRecordTime
        startBraodcast.question_id = questionId
        startBraodcast.teacher_id = teacherId

        // belong_total_right is copied only in three-screen mode; otherwise the builder keeps its
        // own default for that field.
        if (LiveCourseGlobalConfig.isThreeScreen) {
            startBraodcast.belong_total_right = isTotal
        }

        var vStartBroadcast = startBraodcast.build()

        // The message is cached by question id before the question is registered. decodeStopData
        // later undoes only the registration, keyed by the same id.
        PlaybackDataHelper.refreshStartBroadcastData(questionId, vStartBroadcast)

        PlaybackDataHelper.addQuestion(questionId)

        return object : ArrayList<MessageBuilder>() {
            init {
                add(MessageBuilder(MsgType.READ_SENTENCE_START_BROADCAST, vStartBroadcast))
            }
        }
    }

    override fun decodeStopData(`object`: JSONObject?): List<MessageBuilder>? {

        var questionId = `object`?.optString("question_id")

        var stopBuilder = ReadSentenceStop.Builder()
        stopBuilder.question_id = questionId
        var stopBraodcast = stopBuilder.build()

        // The cached start data is not cleared here; only the active-question mark is removed.
        PlaybackDataHelper.removeQuestion(questionId)

        return object : ArrayList<MessageBuilder>() {
            init {
                add(MessageBuilder(MsgType.READ_SENTENCE_STOP_BROADCAST, stopBraodcast))
            }
        }
    }
}
