/*
 * Replays a voice-reading question from stored JSON as socket broadcasts. decodeStartData builds a
 * VoiceRead, passes it to PlaybackDataHelper under the question id and registers that question.
 * decodeStopData unregisters the same id and emits a dashboard stop followed by a voice-read stop.
 * PlaybackDataHelper is the shared state, so each start should be matched by a stop for the same
 * question_id. isSubjectItem returning true marks this operation as a question item.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.info

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.AbstractPlaybackOperation
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.MessageBuilder
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardStopBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.VoiceRead
import com.sybelio.library.liveroom.os.socket.kodec.VoiceReadStop

import org.json.JSONObject

class PlaybackVoiceInfo : AbstractPlaybackOperation {

    constructor() : super() {}

    companion object {
        const val KEY = "voice_info"
    }

    /**
     * interInfo must be non-null: the !! throws NullPointerException before the base constructor
     * runs.
     */
    constructor(interInfo: InterInfo?) : super(interInfo!!) {}

    override fun isSubjectItem(): Boolean {
        return true
    }

    override fun decodeStartData(jsonObject: JSONObject?, positionTime: Int): List<MessageBuilder>? {
        val questionId = jsonObject?.optString("question_id")
        val sampleText = jsonObject?.optString("sample_text")
        val graphAddr = jsonObject?.optString("graph_addr")
        // Falls back to false both when the key is missing and when jsonObject itself is null.
        val isSmallClass1v1 = jsonObject?.optBoolean("is_small_class_1v1",false) ?: false

        jsonObject?.optBoolean("belong_continue_right",false)
        jsonObject?.optBoolean("belong_total_right", false)

        val voiceRead = VoiceRead.Builder()
            .apply {
                question_id = questionId
                sample_text = sampleText
                graph_addr = graphAddr
                // Local scoring depends only on graph_addr: null or an empty string gives false,
                // and any non-empty address gives true.
                is_local_score_enabled = !graphAddr.isNullOrEmpty()
                is_small_class_1v1 = isSmallClass1v1
            }
            .build()


        // The payload is stored first and the question registered second, both keyed by the same
        // questionId that the stop path later removes.
        PlaybackDataHelper.refreshStartBroadcastData(questionId, voiceRead)
        PlaybackDataHelper.addQuestion(questionId)
        return object: ArrayList<MessageBuilder>() {
            init {
                add(MessageBuilder(MsgType.VOICE_READ_START_BROADCAST, voiceRead))
            }
        }
    }

    override fun decodeStopData(jsonObject: JSONObject?): List<MessageBuilder>? {
        val questionId = jsonObject?.optString("question_id")
        // Read again on stop, so the stop payload does not depend on what the start entry carried.
        val isSmallClass1v1 = jsonObject?.optBoolean("is_small_class_1v1", false) ?: false;
        val voiceReadStop = VoiceReadStop.Builder()
            .apply {
                question_id = questionId
                is_small_class_1v1 = isSmallClass1v1
            }
            .build()

        // Mirrors addQuestion in decodeStartData, so the question stops counting as active once
        // its stop entry is decoded.
        PlaybackDataHelper.removeQuestion(questionId)

        return object: ArrayList<MessageBuilder>() {
            init {
                //结束做题时先发送仪表盘结束广播，再发送语音题结束广播
                add(
                    MessageBuilder(
                        MsgType.STUDENT_DASHBOARD_STOP_BROADCAST,
                        StudentDashboardStopBroadcast.Builder()
                            .question_id(questionId)
                            .build()
                    )
                )

                // Uses the same questionId as the dashboard stop above, so both messages refer to
                // one question.
                add(MessageBuilder(MsgType.VOICE_READ_STOP_BROADCAST, voiceReadStop))
            }
        }
    }
}
