/*
 * Answers an interactive-question submit request during playback by sending the answer over HTTP
 * rather than the socket. exec reads the socket request and flattens the course identity and the
 * handwriting pages into a JSON body. It wraps that body in StudentAnswerData and submits it
 * through PlaybackHttpManager. Either outcome comes back through callbackResponse as an
 * InteractiveQuestionSubmitRes, after which the question is removed from PlaybackDataHelper, and
 * Builder binds the class to the submit request and response message types.
 */
package com.sybelio.library.liveroom.os.trans.impl

import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper
import com.sybelio.library.liveroom.os.socket.kodec.InteractiveQuestionSubmitRes
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.RequestMessage
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.trans.PlaybackHttpManager
import com.sybelio.library.liveroom.os.trans.StudentAnswerData
import com.sybelio.library.liveroom.os.trans.base.ISocketTransBuilder
import com.sybelio.library.liveroom.os.trans.base.SocketTransHttp
import com.sybelio.library.liveroom.os.trans.callback.SubmitStudentAnswerCallback

import org.json.JSONArray
import org.json.JSONObject

/**
 *
 *  互动题作答请求回放
 *
 */
class InteractiveQuestionTransHttp(
    requestType: MsgType,
    responseType: MsgType,
    requestMessage: RequestMessage,
    callback: LiveSocketManager.SocketCallback?
) : SocketTransHttp(requestType, responseType, requestMessage, callback) {

    /**
     * Returns before the answer is acknowledged; the response is delivered only from the submit
     * callback below.
     */
    override fun exec() {
        val message = requestMessage?.interactive_question_submit_req
        val data = JSONObject()

        // Identity fields come from the global course data, and any null field is sent as an empty
        // string, so these keys are always present in the body.
        val login = LiveCourseGlobalConfig.COURSE_DATA
        data.put("live_id", login.liveId ?: "")
        data.put("user_id", login.userId ?: "")
        data.put("group_id", login.groupId ?: "")
        data.put("nickname", login.nickname ?: "")
        data.put("haveSpen", true)

        val pics = JSONArray()
        // A missing handwriting list yields an empty pics array rather than a missing key, and a
        // page without answer_area_pics likewise gets an empty array.
        val handwritingDatas = message?.handwriting_data ?: emptyList()
        for (handwritingData in handwritingDatas) {
            val item = JSONObject()
            item.put("pic_url", handwritingData.pic_url)
            item.put("handwriting_url", handwritingData.handwriting_url)
            item.put("handwriting_count", handwritingData.handwriting_count)
            item.put("page_id", handwritingData.page_id)

            val answer_area_pics = JSONArray()
            for (answer in handwritingData.answer_area_pics ?: emptyList()) {
                val areaPic = JSONObject()
                areaPic.put("pic_url", answer.pic_url)
                answer_area_pics.put(areaPic)
            }
            item.put("answer_area_pics", answer_area_pics)
            item.put("page_id", handwritingData.page_id)

            pics.put(item)
        }

        data.put("pics", pics)
        // If question_type or type is null, the value passed is null, and org.json's put then
        // leaves that key out of the body instead of writing null.
        data.put("question_type", message?.question_type?.value)
        data.put("pic_type", message?.type)
        data.put("interactive_type", 2)
        data.put("interactive_id", message?.interactive_question_id ?: "")

        // The question id, or an empty string when it is absent, serves both as the
        // StudentAnswerData key and as interactive_id in the body; checkWhetherGainStar is called
        // only after the body is complete.
        val answerData = StudentAnswerData("SPEN_QUESTION", message?.interactive_question_id ?: "", data)
        answerData.checkWhetherGainStar()

        PlaybackHttpManager.submitStudentAnswer(answerData, object : SubmitStudentAnswerCallback {
            // On failure the response carries only the question id and is flagged false, and the
            // question is removed just as it is on success.
            override fun onFailure(throwable: Throwable?) {
                val resMessage = InteractiveQuestionSubmitRes.Builder().apply {
                    interactive_question_id = message?.interactive_question_id
                }.build()
                callbackResponse(resMessage, false)
                // 移除当前互动题
                PlaybackDataHelper.removeQuestion(message?.interactive_question_id)
            }

            // The server's starNum and petNum become starfish_reward and
            // handwriting_starfish_reward; callbackResponse runs before removeQuestion, so
            // listeners get the result before the question is dropped.
            override fun onSuccess(starNum: Int, petNum: Int) {
                val resMessage = InteractiveQuestionSubmitRes.Builder().apply {
                    interactive_question_id = message?.interactive_question_id
                    starfish_reward = starNum
                    handwriting_starfish_reward = petNum
                }.build()
                callbackResponse(resMessage, true)
                // 移除当前互动题
                PlaybackDataHelper.removeQuestion(message?.interactive_question_id)
            }
        }, true)
    }

    /**
     * Declares the request type this transaction handles and the response type it produces; build
     * passes the raw request and the callback straight to the constructor.
     */
    class Builder : ISocketTransBuilder<InteractiveQuestionTransHttp> {
        override fun requestType(): MsgType = MsgType.INTERACTIVE_QUESTION_SUBMIT_REQ

        override fun responseType(): MsgType = MsgType.INTERACTIVE_QUESTION_SUBMIT_RES

        override fun build(
            builder: RequestMessage,
            callback: LiveSocketManager.SocketCallback?
        ): InteractiveQuestionTransHttp = InteractiveQuestionTransHttp(requestType(), responseType(), builder, callback)
    }
}
