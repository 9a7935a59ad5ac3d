/*
 * Sends a finished examination's answers as one HTTP submission and replies to the caller. exec
 * reads the per-question results that ExaminationReportTransHttp saved through
 * saveExaminationResultReq, gets the list back from PAYBACK_INFO by examination id, and nests it
 * under course identity fields from COURSE_DATA in a JSON object. It submits this as
 * StudentAnswerData tagged "EXAMINATION". Both outcomes send a reply with examination_duration 0
 * and differ only in the success flag. They then run the same steps: show the answer panel from
 * the local list, clear the saved list and remove the question, so nothing saved for that
 * examination is left behind.
 */
package com.sybelio.library.liveroom.os.trans.impl

import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig.COURSE_DATA
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig.PAYBACK_INFO
import com.sybelio.library.liveroom.os.entity.course.playback.AnswerPanelHelper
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

import org.json.JSONArray
import org.json.JSONObject

class ExaminationTransHttp(
    requestType: MsgType,
    responseType: MsgType,
    requestMessage: RequestMessage,
    callback: LiveSocketManager.SocketCallback?
) : SocketTransHttp(requestType, responseType, requestMessage, callback) {

    /**
     * Pairs STUDENT_COMPLETE_EXAMINATION_REQ with STUDENT_COMPLETE_EXAMINATION_RES, and build
     * passes both types to the constructor.
     */
    class Builder : ISocketTransBuilder<ExaminationTransHttp> {
        override fun requestType(): MsgType {
            return MsgType.STUDENT_COMPLETE_EXAMINATION_REQ
        }

        override fun responseType(): MsgType {
            return MsgType.STUDENT_COMPLETE_EXAMINATION_RES
        }

        override fun build(
            builder: RequestMessage, callback: LiveSocketManager.SocketCallback?
        ): ExaminationTransHttp {
            return ExaminationTransHttp(requestType(), responseType(), builder, callback)
        }
    }


    override fun exec() {

        val completeStudentAnswerReq = requestMessage?.student_complete_examination_req

        // Empty string is the lookup key when the id is missing. A null result makes the forEach
        // below do nothing, so an empty answers array is sent.
        val questionAnswerParam =
            PAYBACK_INFO.getExaminationResultList(completeStudentAnswerReq?.examination_id ?: "")

        val answerJson = JSONObject().apply {
            put("live_id", COURSE_DATA.liveId ?: "")
            put("room_index", COURSE_DATA.groupId ?: "")
            put("user_id", COURSE_DATA.userId ?: "")
            put("nickname", COURSE_DATA.nickname ?: "")

            // Taken from the common extend data, defaulting to false; the handwriting transaction
            // sends true instead.
            put("haveSpen", LiveCourseGlobalConfig.commonExtendData?.haveSpen ?: false)


            put("examination_id", completeStudentAnswerReq?.examination_id ?: "")
            // Put as it is; if the score is null, the key is left out of the JSON.
            put("examination_score", completeStudentAnswerReq?.examination_score)

            put("examination_answers", JSONArray().apply {
                // Each saved result becomes one JSON entry, in list order, carrying its options,
                // answer, correctness, index and question id.
                questionAnswerParam?.forEach {
                    put(JSONObject().apply {
                        put("examination_options", listStringToJsonArray(it.examination_options))
                        put("examination_answer", it.examination_answer)
                        put("is_right", it.is_right)
                        put("question_index", it.question_index)
                        put("question_id", it.question_id)
                    })
                }
            })
        }
        // The JSON is complete before submission, so later changes to the saved list cannot alter
        // what is sent.
        PlaybackHttpManager.submitStudentAnswer(
            StudentAnswerData(
                "EXAMINATION",
                completeStudentAnswerReq?.examination_id ?: "", answerJson
            ), object : SubmitStudentAnswerCallback {
                // A failed submission still clears the local state, so the examination is not left
                // pending and its saved answers are dropped.
                override fun onFailure(t: Throwable?) {

                    callbackResponse(
                        ResponseMessage.StudentCompleteExaminationRes.Builder().apply {
                            examination_duration = 0L
                        }.build(), false
                    )

                    // Receives the same list that was sent, so the panel reflects the submitted
                    // answers.
                    AnswerPanelHelper.multiExaminationAnswerPanel(
                        completeStudentAnswerReq, questionAnswerParam
                    )
                    // Clearing comes after the panel call, which still needs the list.
                    PAYBACK_INFO.clearExaminationResultList(
                        completeStudentAnswerReq?.examination_id ?: ""
                    )


                    PlaybackDataHelper.removeQuestion(completeStudentAnswerReq?.examination_id ?: "")
                }

                // data and counts are ignored; this reply carries no reward fields.
                override fun onSuccess(data: Int, counts: Int) {
                    callbackResponse(
                        ResponseMessage.StudentCompleteExaminationRes.Builder().apply {
                            examination_duration = 0L
                        }.build(), true
                    )
                    AnswerPanelHelper.multiExaminationAnswerPanel(
                        completeStudentAnswerReq, questionAnswerParam
                    )

                    PAYBACK_INFO.clearExaminationResultList(
                        completeStudentAnswerReq?.examination_id ?: ""
                    )

                    PlaybackDataHelper.removeQuestion(completeStudentAnswerReq?.examination_id ?: "")
                }
            })
    }
}
