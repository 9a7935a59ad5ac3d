/*
 * Submits a student's voice-read result over HTTP and turns the outcome into a VoiceReadReport
 * response. exec builds a JSON body from the global course data and the incoming report. It
 * derives a channel name from a stored stop-interaction record plus the original score, wraps both
 * in a StudentAnswerData, and passes it to PlaybackHttpManager.submitStudentAnswer. The question's
 * start broadcast data is loaded before the request, so the success path can copy
 * belong_total_right. Each callback builds a response, calls callbackResponse, updates
 * AnswerPanelHelper.voiceAnswerPanel and then removes the question, in that order.
 */
package com.sybelio.library.liveroom.os.trans.impl

import com.sybelio.library.liveroom.database.datahelper.CourseInfoDataManager
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.AnswerPanelHelper
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.RequestMessage
import com.sybelio.library.liveroom.os.socket.kodec.VoiceRead
import com.sybelio.library.liveroom.os.socket.kodec.VoiceReadReport
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.trans.PlaybackHttpManager
import com.sybelio.library.liveroom.os.trans.StudentAnswerData
import com.sybelio.library.liveroom.os.trans.base.ISocketTransBuilder
import com.sybelio.library.liveroom.os.trans.base.SocketTransHttp
import com.sybelio.library.liveroom.os.trans.callback.SubmitStudentAnswerCallback
import org.json.JSONObject

class VoiceTransHttp(
    requestType: MsgType,
    responseType: MsgType,
    requestMessage: RequestMessage,
    callback: LiveSocketManager.SocketCallback?
) : SocketTransHttp(requestType, responseType, requestMessage, callback) {
    /**
     * Pairs VOICE_READ_REPORT_REQ with VOICE_READ_REPORT_RES for every instance it builds.
     */
    class Builder : ISocketTransBuilder<VoiceTransHttp> {
        override fun requestType(): MsgType {
            return MsgType.VOICE_READ_REPORT_REQ
        }

        override fun responseType(): MsgType {
            return MsgType.VOICE_READ_REPORT_RES
        }

        override fun build(
            builder: RequestMessage,
            callback: LiveSocketManager.SocketCallback?
        ): VoiceTransHttp {
            return VoiceTransHttp(requestType(), responseType(), builder, callback)
        }
    }

    /**
     * Nearly every body field falls back to a default (empty string, 0 or false), so a message
     * without a voice report still produces a complete JSON body.
     */
    override fun exec() {
        val voiceReadReport: VoiceReadReport? = requestMessage?.voice_read_report
        val gson = JSONObject()

        // The live, group and user ids and the nickname in the body come from the global course
        // data, not from the report.
        val courseData = LiveCourseGlobalConfig.COURSE_DATA
        gson.put("live_id", courseData.liveId ?: "")
        gson.put("group_id", courseData.groupId ?: "")
        gson.put("user_id", courseData.userId ?: "")
        gson.put("nickname", courseData.nickname ?: "")
        gson.put(
            "haveSpen",
            LiveCourseGlobalConfig.commonExtendData?.haveSpen ?: false
        )
        gson.put("question_id", voiceReadReport?.question_id ?: "")
        gson.put("code", voiceReadReport?.code ?: 0)
        gson.put("message", voiceReadReport?.message ?: "")
        gson.put("original_score", voiceReadReport?.original_score ?: 0)
        gson.put("voice_url", voiceReadReport?.voice_url ?: "")
        // device_type is written as it is, with no fallback.
        gson.put("device_type", LiveCourseGlobalConfig.deviceType)
        // This one id is reused for the record lookup, the StudentAnswerData, the start-data load,
        // both responses and the removal. It is an empty string when the report has none.
        val questionId = voiceReadReport?.question_id ?: ""
        var submitTaskName = ""
        // Either the helper or the lookup may be null. In that case submitTaskName stays empty and
        // is still passed to getChannelName.
        val dataHelper = CourseInfoDataManager.getDataHelper()
        val stopInfo =
            dataHelper?.findStopInterInfoByToken(voiceReadReport?.question_id)
        val stopData = stopInfo?.dataJSON
        if (stopData != null) {
            // Only a stored record that has dataJSON can supply currency_channel_name.
            submitTaskName = stopData.optString("currency_channel_name") ?: ""
        }
        // The channel is built from the start key, the fixed "right", the task name and the
        // original score as text.
        val channelName = PlaybackDataHelper.getChannelName(
            "VOICE_READ_START_REQ",
            "right",
            submitTaskName,
            voiceReadReport?.original_score.toString()
        )
        val studentAnswerData = StudentAnswerData(
            "VOICE",
            questionId,
            gson
        )
        // The channel is assigned before checkWhetherGainStar is called, so that call runs on the
        // fully set-up object.
        studentAnswerData.currency_channel_name = channelName
        studentAnswerData.checkWhetherGainStar()
        // Loaded before submitting so that the success callback can read belong_total_right from
        // it. A null result gives false.
        val data =
            PlaybackDataHelper.loadStartBroadcastData(questionId) as VoiceRead?
        PlaybackHttpManager.submitStudentAnswer(studentAnswerData,
            object : SubmitStudentAnswerCallback {
                // Failure reports no stars: score and pet_reward_count are 0. The level is still
                // derived from original_score, so the response reflects the reading itself.
                override fun onFailure(t: Throwable?) {
                    val builder = VoiceReadReport.Builder()
                    builder.score = 0
                    builder.pet_reward_count = 0
                    builder.question_id = questionId
                    builder.is_small_class_1v1 = voiceReadReport?.is_small_class_1v1 ?: false
                    builder.level =
                        AnswerPanelHelper.scoreToLevel(voiceReadReport?.original_score ?: 0)
                    callbackResponse(builder.build(), false)
                    AnswerPanelHelper.voiceAnswerPanel(voiceReadReport)
                    PlaybackDataHelper.removeQuestion(questionId)
                }

                override fun onSuccess(starCount: Int, starLedgerNum: Int) {
                    val builder = VoiceReadReport.Builder()
                    // score and pet_reward_count carry starCount and starLedgerNum exactly as the
                    // server returned them.
                    builder.score = starCount
                    builder.pet_reward_count = starLedgerNum
                    builder.question_id = questionId
                    // belong_total_right is set only on success. On failure it keeps the builder's
                    // default.
                    builder.belong_total_right = data?.belong_total_right ?: false
                    builder.is_small_class_1v1 = voiceReadReport?.is_small_class_1v1 ?: false
                    builder.level =
                        AnswerPanelHelper.scoreToLevel(voiceReadReport?.original_score ?: 0)
                    callbackResponse(builder.build(), true)
                    AnswerPanelHelper.voiceAnswerPanel(voiceReadReport)
                    PlaybackDataHelper.removeQuestion(questionId)
                }
            })
    }

}
