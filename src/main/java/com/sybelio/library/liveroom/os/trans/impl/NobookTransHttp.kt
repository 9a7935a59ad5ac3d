/*
 * Submits a Nobook experiment result as a student answer through PlaybackHttpManager and turns the
 * outcome into a CommitLiveNobookExperimentationRes. exec builds an extend JSON from the current
 * course identity and the experiment id. It also reads the experiment's start broadcast before
 * submitting. When the submission callback fires, the response goes to callbackResponse first, and
 * only then is the question removed from PlaybackDataHelper. This happens on both success and
 * failure, so a stored question does not outlive its submission.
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

class NobookTransHttp(
    requestType: MsgType,
    responseType: MsgType,
    requestMessage: RequestMessage,
    callback: LiveSocketManager.SocketCallback?
) : SocketTransHttp(requestType, responseType, requestMessage, callback) {

    override fun exec() {
        val request = requestMessage?.commit_live_nobook_experimentation_req
        // Missing course fields are sent as empty strings through orEmpty, and haveSpen falls back
        // to false when there is no common extend data.
        val extend = JSONObject().apply {
            put("live_id", LiveCourseGlobalConfig.COURSE_DATA.liveId.orEmpty())
            put("group_id", LiveCourseGlobalConfig.COURSE_DATA.groupId.orEmpty())
            put("user_id", LiveCourseGlobalConfig.COURSE_DATA.userId.orEmpty())
            put("nickname", LiveCourseGlobalConfig.COURSE_DATA.nickname.orEmpty())
            put("haveSpen", LiveCourseGlobalConfig.commonExtendData?.haveSpen ?: false)
            put("experimentation_id", request?.experimentation_id.orEmpty())
        }
        // The experiment id serves both as the answer's interactive id and as the key for the
        // stored broadcast and question.
        val interactiveId = request?.experimentation_id.orEmpty()
        val answerData = StudentAnswerData("NOBOOK", interactiveId, extend)
        // This is loaded once before submitting. If nothing is stored for the id it is null, and
        // the success response then reports belong_total_right as false.
        val pushLiveNobookExperimentationBroadCast =
            PlaybackDataHelper.loadStartBroadcastData<ResponseMessage.PushLiveNobookExperimentationBroadCast>(
                interactiveId
            )
        PlaybackHttpManager.submitStudentAnswer(
            answerData,
            object : SubmitStudentAnswerCallback {
                // The success response carries the experiment id and belong_total_right from the
                // broadcast read earlier.
                override fun onSuccess(star: Int, petStar: Int) {
                    val response =
                        ResponseMessage.CommitLiveNobookExperimentationRes.Builder().apply {
                            experimentation_id(request?.experimentation_id)
                            belong_total_right(
                                pushLiveNobookExperimentationBroadCast?.belong_total_right ?: false
                            )
                        }.build()
                    callbackResponse(response, true)
                    // The question is removed only after the response has been delivered.
                    PlaybackDataHelper.removeQuestion(request?.experimentation_id)
                }

                // The failure response holds only the experiment id and is reported with success
                // false.
                override fun onFailure(e: Throwable?) {
                    val response =
                        ResponseMessage.CommitLiveNobookExperimentationRes.Builder().apply {
                            experimentation_id(request?.experimentation_id)
                        }.build()
                    callbackResponse(response, false)
                    // The question is removed on failure too, so a failed submission does not
                    // leave a stored question for this id.
                    PlaybackDataHelper.removeQuestion(request?.experimentation_id)
                }
            })
    }

    class Builder : ISocketTransBuilder<NobookTransHttp> {

        override fun requestType(): MsgType {
            return MsgType.COMMIT_LIVE_NOBOOK_EXPERIMENTATION_REQ
        }

        override fun responseType(): MsgType {
            return MsgType.COMMIT_LIVE_NOBOOK_EXPERIMENTATION_RES
        }

        override fun build(
            builder: RequestMessage,
            callback: LiveSocketManager.SocketCallback?
        ): NobookTransHttp {
            return NobookTransHttp(requestType(), responseType(), builder, callback)
        }
    }


}
