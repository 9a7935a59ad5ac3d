/*
 * Handles a spoke-together student reward request by asking PlaybackHttpManager.getSeaStar for
 * stars and answering the caller with a SpokeTogetherStudentRewardRes. The nested Builder fixes
 * the request and response message types and creates the instance. exec reads the reward request
 * from the message, resolves a channel name and starts the HTTP call. Every callback path sends a
 * response carrying the request's spoke_together_id and then calls
 * PlaybackDataHelper.removeQuestion with that id, so the question is cleared after failure and
 * success alike.
 */
package com.sybelio.library.liveroom.os.trans.impl

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.RequestMessage
import com.sybelio.library.liveroom.os.socket.kodec.SpokeTogetherStudentRewardReq
import com.sybelio.library.liveroom.os.socket.kodec.SpokeTogetherStudentRewardRes
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.trans.PlaybackHttpManager
import com.sybelio.library.liveroom.os.trans.base.ISocketTransBuilder
import com.sybelio.library.liveroom.os.trans.base.SocketTransHttp
import com.sybelio.library.liveroom.os.trans.callback.GetSeaStarCallback

class SpeakAudioTransHttp(
    requestType: MsgType,
    responseType: MsgType,
    requestMessage: RequestMessage,
    callback: LiveSocketManager.SocketCallback?
) : SocketTransHttp(requestType, responseType, requestMessage, callback) {
    /**
     * Pairs SPOKE_TOGETHER_STUDENT_REWARD_REQ with its matching _RES type, and build passes both
     * through, so every instance it creates carries that pair.
     */
    class Builder : ISocketTransBuilder<SpeakAudioTransHttp> {
        override fun requestType(): MsgType {
            return MsgType.SPOKE_TOGETHER_STUDENT_REWARD_REQ
        }

        override fun responseType(): MsgType {
            return MsgType.SPOKE_TOGETHER_STUDENT_REWARD_RES
        }

        override fun build(
            builder: RequestMessage,
            callback: LiveSocketManager.SocketCallback?
        ): SpeakAudioTransHttp {
            return SpeakAudioTransHttp(requestType(), responseType(), builder, callback)
        }

    }

    /**
     * If the message has no reward request, the id sent is an empty string and reward_num is null,
     * but the call is still made.
     */
    override fun exec() {
        val spokeTogetherStudentRewardReq: SpokeTogetherStudentRewardReq? =
            requestMessage?.spoke_together_student_reward_req
        // The same start-request key is used by SpeaktogetherTransHttp, so both reward paths
        // resolve their channel from one entry.
        val channelName =
            PlaybackDataHelper.getChannelName("SMALL_CLASS_SPOKE_TOGETHER_START_REQ")
        PlaybackHttpManager.getSeaStar(spokeTogetherStudentRewardReq?.spoke_together_id ?: "",
            channelName, spokeTogetherStudentRewardReq?.reward_num, null, null, object : GetSeaStarCallback {
                // Even on failure the caller gets a response with the id, flagged false, so it can
                // match the reply to its request.
                override fun onFailure(t: Throwable?) {
                    LiveLog.d("speakTogether","speakTrans getSeaStar() fail")
                    val builder = SpokeTogetherStudentRewardRes.Builder()
                    builder.spoke_together_id = spokeTogetherStudentRewardReq?.spoke_together_id
                    callbackResponse(builder.build(), false)
                    PlaybackDataHelper.removeQuestion(spokeTogetherStudentRewardReq?.spoke_together_id)
                }

                override fun onSuccess(starCount: Int, starLedgerNum: Int) {
                    LiveLog.d("speakTogether","speakTrans getSeaStar() success $starCount $starLedgerNum")
                    // A successful HTTP call alone does not count as success: only a positive
                    // starCount reports true. For example, starCount 0 yields the same false
                    // response as a failed call.
                    if (starCount > 0) {
                        val builder = SpokeTogetherStudentRewardRes.Builder()
                        builder.spoke_together_id = spokeTogetherStudentRewardReq?.spoke_together_id
                        callbackResponse(builder.build(), true)
                        // removeQuestion always runs after callbackResponse, on all three paths.
                        PlaybackDataHelper.removeQuestion(spokeTogetherStudentRewardReq?.spoke_together_id)
                    } else {
                        val builder = SpokeTogetherStudentRewardRes.Builder()
                        builder.spoke_together_id = spokeTogetherStudentRewardReq?.spoke_together_id
                        callbackResponse(builder.build(), false)
                        PlaybackDataHelper.removeQuestion(spokeTogetherStudentRewardReq?.spoke_together_id)
                    }
                }
            })
    }

}
