/*
 * Turns a report of one examination answer into a reply built on the device plus, when needed, an
 * HTTP reward lookup. Builder fixes the request and response message types and builds the
 * transaction from a request and callback. exec first stores the answer in PAYBACK_INFO under its
 * examination id and question index. If a reward was already recorded for that question, or it was
 * already answered, exec replies at once with zero rewards. Otherwise it builds a channel name
 * from stored stop-interaction data and asks PlaybackHttpManager.getSeaStar, and each of its
 * callbacks sends one reply through callbackResponse.
 */
package com.sybelio.library.liveroom.os.trans.impl

import com.sybelio.library.liveroom.database.datahelper.CourseInfoDataManager
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig.PAYBACK_INFO
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.RequestMessage
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.trans.PlaybackHttpManager
import com.sybelio.library.liveroom.os.trans.base.ISocketTransBuilder
import com.sybelio.library.liveroom.os.trans.base.SocketTransHttp
import com.sybelio.library.liveroom.os.trans.callback.GetSeaStarCallback

class ExaminationReportTransHttp(
    requestType: MsgType,
    responseType: MsgType,
    requestMessage: RequestMessage,
    callback: LiveSocketManager.SocketCallback?
) : SocketTransHttp(requestType, responseType, requestMessage, callback) {

    /**
     * Pairs REPORT_EXAMINATION_RESULT_REQ with REPORT_EXAMINATION_RESULT_RES, and build passes
     * both types to the constructor.
     */
    class Builder : ISocketTransBuilder<ExaminationReportTransHttp> {
        override fun requestType(): MsgType {
            return MsgType.REPORT_EXAMINATION_RESULT_REQ
        }

        override fun responseType(): MsgType {
            return MsgType.REPORT_EXAMINATION_RESULT_RES
        }

        override fun build(
            builder: RequestMessage, callback: LiveSocketManager.SocketCallback?
        ): ExaminationReportTransHttp {
            return ExaminationReportTransHttp(requestType(), responseType(), builder, callback)
        }
    }

    override fun exec() {

        // Every read below goes through safe calls, so a null request gives examination id "" and
        // question index 0 instead of throwing.
        val reportExaminationResultReq = requestMessage?.report_examination_result_req
        val examinationId = reportExaminationResultReq?.examination_id ?: ""
        val questionIndex = reportExaminationResultReq?.question_index ?: 0
        // 保存答题数据
        PAYBACK_INFO.saveExaminationResultReq(examinationId, "${questionIndex}", reportExaminationResultReq)

        // The same key is used for the duplicate check and for the reward request, so both refer
        // to one question; for example, id "e1" with question 3 gives "e1:3".
        var token = "${examinationId}:${questionIndex}"
        // On a repeat this branch skips the HTTP call. Rewards are zero and belong_total_right is
        // false, but id and is_right still echo the request.
        if (PAYBACK_INFO.checkSeaStar(token) || PAYBACK_INFO.checkHasAnwser(examinationId, questionIndex)) {
            val report =
                ResponseMessage.ReportExaminationResultRes.Builder().apply {
                    reward_count = 0
                    pet_reward_count = 0
                    belong_total_right = false
                    examination_id = reportExaminationResultReq?.examination_id
                    is_right = reportExaminationResultReq?.is_right ?: false
                }.build()

            // The success flag is true here even though no network request was made.
            callbackResponse(
                report, true
            )
            return
        }

        // Loaded once, before the asynchronous call, and captured by both callbacks to fill
        // belong_total_right, which becomes false when the result is null. The nullable cast
        // accepts null but throws if another type is returned.
        val response =
            PlaybackDataHelper.loadStartBroadcastData(reportExaminationResultReq?.examination_id) as ResponseMessage.StartExaminationBroadcast?

        val findStopInterInfoByToken =
            CourseInfoDataManager.getDataHelper()?.findStopInterInfoByToken(reportExaminationResultReq?.examination_id)
        // Any missing link (helper, stop info, JSON, or "data" object) yields channelName "", and
        // optString already returns "" when the key is absent.
        val dataJSON = findStopInterInfoByToken?.dataJSON
        val optJSONObject = dataJSON?.optJSONObject("data")
        val channelName =
            optJSONObject?.optString("currency_channel_name") ?: ""
        val isRight = reportExaminationResultReq?.is_right == true
        val startType = "START_EXAMINATION_REQ"
        // Only a correct answer adds "right"; a wrong or missing is_right gives "".
        val isRightParam = if (isRight) "right" else ""
        val fullChannelName = PlaybackDataHelper.getChannelName(
            startType, isRightParam, channelName
        )

        PlaybackHttpManager.getSeaStar(token, fullChannelName, null, null, null,
            object : GetSeaStarCallback {
                // The reply still carries belong_total_right and is_right, with zero rewards and
                // the failure flag.
                override fun onFailure(t: Throwable?) {
                    val report =
                        ResponseMessage.ReportExaminationResultRes.Builder().apply {
                            reward_count = 0
                            pet_reward_count = 0
                            belong_total_right = response?.belong_total_right ?: false
                            examination_id = reportExaminationResultReq?.examination_id
                            is_right = reportExaminationResultReq?.is_right ?: false
                        }.build()

                    callbackResponse(
                        report, false
                    )
                }

                // The reward counts from the server are copied straight into the reply.
                override fun onSuccess(seaStarCount: Int, petStarCount: Int) {

                    val report =
                        ResponseMessage.ReportExaminationResultRes.Builder().apply {
                            reward_count = seaStarCount
                            pet_reward_count = petStarCount
                            belong_total_right = response?.belong_total_right ?: false
                            examination_id = reportExaminationResultReq?.examination_id
                            is_right = reportExaminationResultReq?.is_right ?: false
                        }.build()

                    callbackResponse(
                        report, true
                    )
                }
            })
    }
}
