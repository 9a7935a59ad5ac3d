/*
 * Packages a handwriting note submission into a JSON payload and submits it as a "SPEN_NOTE"
 * student answer through PlaybackHttpManager. exec walks the request's handwriting pages and nests
 * each page's answer-area pictures inside it. It adds the course identity fields and the note id,
 * then calls checkWhetherGainStar before submitting. When the callback fires, a
 * NoteDisplaySubmitRes goes to callbackResponse: with both reward counts on success, or with only
 * the note id on failure. In both cases the question is then removed from PlaybackDataHelper.
 */
package com.sybelio.library.liveroom.os.trans.impl

import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.NoteDisplaySubmitRes
import com.sybelio.library.liveroom.os.socket.kodec.RequestMessage
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.trans.PlaybackHttpManager
import com.sybelio.library.liveroom.os.trans.StudentAnswerData
import com.sybelio.library.liveroom.os.trans.base.ISocketTransBuilder
import com.sybelio.library.liveroom.os.trans.base.SocketTransHttp
import com.sybelio.library.liveroom.os.trans.callback.SubmitStudentAnswerCallback

import org.json.JSONArray
import org.json.JSONObject

class NoteDisplayTransHttp(
        requestType: MsgType,
        responseType: MsgType,
        requestMessage: RequestMessage,
        callback: LiveSocketManager.SocketCallback?
) : SocketTransHttp(requestType, responseType, requestMessage, callback) {

    override fun exec() {
        val request = requestMessage?.note_display_submit_req

        // Unlike the Nobook submission, haveSpen is fixed to true here rather than read from the
        // common extend data.
        val jsonObject = JSONObject().apply {
            put("live_id", LiveCourseGlobalConfig.COURSE_DATA.liveId.orEmpty())
            put("group_id", LiveCourseGlobalConfig.COURSE_DATA.groupId.orEmpty())
            put("user_id", LiveCourseGlobalConfig.COURSE_DATA.userId.orEmpty())
            put("nickname", LiveCourseGlobalConfig.COURSE_DATA.nickname.orEmpty())
            put("haveSpen", true)
            // Each handwriting_data entry becomes one object in pics, and a missing request or
            // list gives an empty array. For example, two pages with three area pictures each
            // produce pics of length 2, each page holding an answer_area_pics array of length 3.
            put("pics", JSONArray().also { pics ->
                request?.handwriting_data.orEmpty().forEach { handwritingData ->
                    val jsonObject = JSONObject().apply {
                        put("pic_url", handwritingData.pic_url)
                        put("handwriting_url", handwritingData.handwriting_url)
                        put("handwriting_count", handwritingData.handwriting_count)
                        put("page_id", handwritingData.page_id)
                        // Each area picture contributes only its pic_url, and a null list yields
                        // an empty array.
                        put("answer_area_pics",JSONArray().also { areaPics ->
                            handwritingData.answer_area_pics.orEmpty().forEach { areaPic ->
                                val jsonObject = JSONObject().apply {
                                    put("pic_url", areaPic.pic_url)
                                }
                                areaPics.put(jsonObject)
                            }
                        })
                        put("page_id",handwritingData.page_id)
                    }
                    pics.put(jsonObject)
                }

            })
            // With org.json, putting a null value removes the key, so pic_type is simply absent
            // when the request has no type.
            put("pic_type", request?.type)
            put("interactive_type", 3)
            put("interactive_id", request?.note_display_id.orEmpty())
        }

        // The same note id is used as the interactive id in the payload, on the answer data and as
        // the key for removeQuestion.
        val interactiveId = request?.note_display_id.orEmpty()
        val answerData = StudentAnswerData("SPEN_NOTE", interactiveId, jsonObject)
        // This is called on the answer data before it is handed to submitStudentAnswer.
        answerData.checkWhetherGainStar()
        PlaybackHttpManager.submitStudentAnswer(
                answerData,
                object : SubmitStudentAnswerCallback {
                    // The star count is sent as starfish_reward and petStar as
                    // handwriting_starfish_reward, alongside the note id.
                    override fun onSuccess(star: Int, petStar: Int) {
                        val response =
                                NoteDisplaySubmitRes.Builder().apply {
                                    note_display_id(request?.note_display_id)
                                    starfish_reward(star)
                                    handwriting_starfish_reward(petStar)
                                }.build()
                        callbackResponse(response, true)
                        PlaybackDataHelper.removeQuestion(request?.note_display_id)
                    }

                    // On failure the response carries only the note id, with no reward fields, and
                    // is reported as unsuccessful.
                    override fun onFailure(e: Throwable?) {
                        val response =
                                NoteDisplaySubmitRes.Builder().apply {
                                    note_display_id(request?.note_display_id)
                                }.build()
                        callbackResponse(response, false)
                        // As on success, the question is removed after the response is delivered,
                        // so it is cleared whatever the outcome.
                        PlaybackDataHelper.removeQuestion(request?.note_display_id)
                    }
                },
                true)
    }

    class Builder : ISocketTransBuilder<NoteDisplayTransHttp> {

        override fun requestType(): MsgType {
            return MsgType.NOTE_DISPLAY_SUBMIT_REQ
        }

        override fun responseType(): MsgType {
            return MsgType.NOTE_DISPLAY_SUBMIT_RES
        }

        override fun build(
                builder: RequestMessage,
                callback: LiveSocketManager.SocketCallback?
        ): NoteDisplayTransHttp {
            // The incoming RequestMessage becomes this trans's requestMessage, from which exec
            // reads note_display_submit_req.
            return NoteDisplayTransHttp(requestType(), responseType(), builder, callback)
        }
    }
}
