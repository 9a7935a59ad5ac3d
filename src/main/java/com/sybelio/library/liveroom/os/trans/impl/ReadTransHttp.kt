/*
 * Submits a read-sentence answer during playback over HTTP and turns the outcome into a
 * ReadSentenceSubmitRes. exec collects course identity from the global config and recording
 * details from the request into a JSON body. It wraps that body as READ_SENTENCE StudentAnswerData
 * keyed by question id and sends it. The start broadcast stored for that question is looked up
 * before sending, because both callbacks end by removing the question's stored data. The Builder
 * binds the READ_SENTENCE_SUBMIT types to this class.
 */
package com.sybelio.library.liveroom.os.trans.impl

import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.RequestMessage
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.trans.PlaybackHttpManager
import com.sybelio.library.liveroom.os.trans.StudentAnswerData
import com.sybelio.library.liveroom.os.trans.base.ISocketTransBuilder
import com.sybelio.library.liveroom.os.trans.base.SocketTransHttp
import com.sybelio.library.liveroom.os.trans.callback.SubmitStudentAnswerCallback

import org.json.JSONObject

class ReadTransHttp(requestType: MsgType, responseType: MsgType, requestMessage: RequestMessage,
                    callback: LiveSocketManager.SocketCallback?) :
    SocketTransHttp(requestType, responseType, requestMessage, callback) {

    class Builder : ISocketTransBuilder<ReadTransHttp> {
        override fun requestType(): MsgType {
            return MsgType.READ_SENTENCE_SUBMIT_REQ
        }

        override fun responseType(): MsgType {
            return MsgType.READ_SENTENCE_SUBMIT_RES
        }

        override fun build(builder: RequestMessage,
                           callback: LiveSocketManager.SocketCallback?): ReadTransHttp {
            return ReadTransHttp(requestType(), responseType(), builder, callback)
        }
    }

    override fun exec() {
        val request = requestMessage
        val readSubmit = request?.read_sentence_submit
        // Every missing value is replaced by a default (an empty string, 0, 0L or false), so each
        // key is always present in the body.
        val jsonObject = JSONObject()
        jsonObject.put("live_id", LiveCourseGlobalConfig.COURSE_DATA.liveId ?:"")
        jsonObject.put("group_id", LiveCourseGlobalConfig.COURSE_DATA.groupId ?:"")
        jsonObject.put("user_id", LiveCourseGlobalConfig.COURSE_DATA.userId ?:"")
        jsonObject.put("nickname", LiveCourseGlobalConfig.COURSE_DATA.nickname ?:"")
        // commonExtendData may be null, and in that case haveSpen is sent as false.
        jsonObject.put("haveSpen", LiveCourseGlobalConfig.commonExtendData?.haveSpen ?: false)
        jsonObject.put("question_id", readSubmit?.question_id ?:"")
        jsonObject.put("teacher_id", readSubmit?.teacher_id ?:"")
        jsonObject.put("text", readSubmit?.text ?:"")
        jsonObject.put("record_time", readSubmit?.record_time ?: 0L)
        jsonObject.put("audio_url", readSubmit?.audio_url ?:"")
        jsonObject.put("device_type", LiveCourseGlobalConfig.deviceType)
        jsonObject.put("err_code", readSubmit?.err_code ?: 0)
        jsonObject.put("err_msg", readSubmit?.err_msg ?:"")
        val answerData = StudentAnswerData("READ_SENTENCE", readSubmit?.question_id ?:"", jsonObject)
        // The cast yields null if nothing of that type is stored for the question, and
        // belong_total_right then falls back to false.
        val startBroadcast = PlaybackDataHelper.loadStartBroadcastData(readSubmit?.question_id ?:"") as? ResponseMessage.ReadSentenceStartBroadcast
        PlaybackHttpManager.submitStudentAnswer(answerData, object : SubmitStudentAnswerCallback {
            override fun onSuccess(coinCount: Int, petCount: Int) {
                val response = ResponseMessage.ReadSentenceSubmitRes.Builder()
                // A successful submission is always reported as right, whatever was read.
                response.is_right = true
                response.belong_total_right = startBroadcast?.belong_total_right ?: false
                callbackResponse(response.build(), true)
                // Removal comes after the callback on both paths, so the question is cleared
                // whether or not the submit worked.
                PlaybackDataHelper.removeQuestion(readSubmit?.question_id ?:"")
            }

            override fun onFailure(throwable: Throwable?) {
                callbackResponse(null, false)
                PlaybackDataHelper.removeQuestion(readSubmit?.question_id ?:"")
            }

        })
    }
}
