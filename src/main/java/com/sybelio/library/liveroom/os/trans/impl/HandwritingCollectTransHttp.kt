/*
 * Submits a handwriting collection as a student answer over HTTP and replies to the caller. exec
 * copies each page from handwriting_collect_submit_req into JSON with its picture, handwriting and
 * answer-area picture URLs, and adds course identity fields from COURSE_DATA. The result is
 * wrapped as StudentAnswerData tagged "SPEN_HANDWRITINE", which is checked with
 * checkWhetherGainStar before PlaybackHttpManager.submitStudentAnswer is called with an extra true
 * flag. Only a successful reply carries the two reward counts. Both outcomes remove the question
 * from PlaybackDataHelper.
 */
package com.sybelio.library.liveroom.os.trans.impl

import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig.COURSE_DATA
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper
import com.sybelio.library.liveroom.os.socket.kodec.HandwritingCollectSubmitRes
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

class HandwritingCollectTransHttp(
    requestType: MsgType,
    responseType: MsgType,
    requestMessage: RequestMessage,
    callback: LiveSocketManager.SocketCallback?
) : SocketTransHttp(requestType, responseType, requestMessage, callback) {

    /**
     * Pairs HANDWRITING_COLLECT_SUBMIT_REQ with HANDWRITING_COLLECT_SUBMIT_RES, and build passes
     * both types to the constructor.
     */
    class Builder : ISocketTransBuilder<HandwritingCollectTransHttp> {
        override fun requestType(): MsgType {
            return MsgType.HANDWRITING_COLLECT_SUBMIT_REQ
        }

        override fun responseType(): MsgType {
            return MsgType.HANDWRITING_COLLECT_SUBMIT_RES
        }

        override fun build(
            builder: RequestMessage, callback: LiveSocketManager.SocketCallback?
        ): HandwritingCollectTransHttp {
            return HandwritingCollectTransHttp(requestType(), responseType(), builder, callback)
        }
    }


    override fun exec() {

        // Despite its name, this holds the handwriting collect request, which may be null.
        val completeStudentAnswerReq = requestMessage?.handwriting_collect_submit_req

        val map = JSONObject().apply {
            put("live_id", COURSE_DATA.liveId ?: "")
            put("group_id", COURSE_DATA.groupId ?: "")
            put("user_id", COURSE_DATA.userId ?: "")
            put("nickname", COURSE_DATA.nickname ?: "")
            // Always true here, unlike the examination submission, which reads it from config.
            put("haveSpen", true)
            put("pics", JSONArray().apply {
                // A null request or null handwriting_data gives an empty pics array.
                completeStudentAnswerReq?.handwriting_data?.forEach {
                    put(JSONObject().apply {
                        put("pic_url", it.pic_url)
                        put("handwriting_url", it.handwriting_url)
                        put("handwriting_count", it.handwriting_count)
                        put("page_id", it.page_id)
                        put("answer_area_pics", JSONArray().apply {

                            // Only pic_url is copied for each answer-area picture; a null list
                            // gives an empty array.
                            it.answer_area_pics
                                ?.forEach { answerPic ->
                                    val pic = JSONObject().apply {
                                        put("pic_url", answerPic.pic_url)
                                    }
                                    put(pic)
                                }
                        })
                        put("page_id", it.page_id)
                    })
                }
            })


            // A null type leaves the key out of the JSON.
            put("pic_type", completeStudentAnswerReq?.type)

            // A fixed value, not taken from the request.
            put("interactive_type", 1)

            put("interactive_id", completeStudentAnswerReq?.handwriting_collect_id ?: "")
        }
        // The collect id is used both here and as interactive_id, falling back to "" in both
        // places.
        val studentAnswerData = StudentAnswerData(
            "SPEN_HANDWRITINE",

            completeStudentAnswerReq?.handwriting_collect_id ?: "", map
        )
        // Called on the finished data before submission, so it sees the full JSON.
        studentAnswerData.checkWhetherGainStar()

        // The trailing true is passed only by this transaction; the examination submission omits
        // it.
        PlaybackHttpManager.submitStudentAnswer(studentAnswerData,
            object : SubmitStudentAnswerCallback {
                // The failure reply echoes the id but leaves both reward fields unset.
                override fun onFailure(t: Throwable?) {
                    callbackResponse(
                        HandwritingCollectSubmitRes.Builder().apply {
                            handwriting_collect_id = completeStudentAnswerReq?.handwriting_collect_id
                        }.build(), false
                    )
                    PlaybackDataHelper.removeQuestion(completeStudentAnswerReq?.handwriting_collect_id)
                }

                // data goes to starfish_reward and counts to handwriting_starfish_reward; for
                // example, onSuccess(2, 1) yields 2 and 1.
                override fun onSuccess(data: Int, counts: Int) {
                    callbackResponse(
                        HandwritingCollectSubmitRes.Builder().apply {
                            handwriting_collect_id = completeStudentAnswerReq?.handwriting_collect_id
                            starfish_reward = data
                            handwriting_starfish_reward = counts
                        }.build(), true
                    )
                    // The question is removed after either outcome, so a failed submission is not
                    // kept for retry here.
                    PlaybackDataHelper.removeQuestion(completeStudentAnswerReq?.handwriting_collect_id)
                }
            }, true)
    }
}
