/*
 * Handles the small-class spoke-together reward request the same way as SpeakAudioTransHttp, but
 * with the SMALL_CLASS message pair and response type. exec takes the reward request from the
 * message, resolves the channel with the same start-request key, and calls
 * PlaybackHttpManager.getSeaStar. A failed call is reported with a null body. A successful one
 * always returns a SmallClassSpokeTogetherStudentRewardRes that echoes the request's id and
 * reward_num, whatever star count comes back. Neither callback calls
 * PlaybackDataHelper.removeQuestion.
 */
package com.sybelio.library.liveroom.os.trans.impl

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.RequestMessage
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassSpokeTogetherStudentRewardReq
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassSpokeTogetherStudentRewardRes
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.trans.PlaybackHttpManager
import com.sybelio.library.liveroom.os.trans.base.ISocketTransBuilder
import com.sybelio.library.liveroom.os.trans.base.SocketTransHttp
import com.sybelio.library.liveroom.os.trans.callback.GetSeaStarCallback

class SpeaktogetherTransHttp(requestType: MsgType, responseType: MsgType, requestMessage: RequestMessage, callback: LiveSocketManager.SocketCallback?) : SocketTransHttp(requestType, responseType, requestMessage, callback) {
    /**
     * Pairs SMALL_CLASS_SPOKE_TOGETHER_STUDENT_REWARD_REQ with its _RES type for every instance it
     * builds.
     */
    class Builder : ISocketTransBuilder<SpeaktogetherTransHttp> {
        override fun requestType(): MsgType {
            return MsgType.SMALL_CLASS_SPOKE_TOGETHER_STUDENT_REWARD_REQ
        }

        override fun responseType(): MsgType {
            return MsgType.SMALL_CLASS_SPOKE_TOGETHER_STUDENT_REWARD_RES
        }

        override fun build(builder: RequestMessage, callback: LiveSocketManager.SocketCallback?): SpeaktogetherTransHttp {
            return SpeaktogetherTransHttp(requestType(), responseType(), builder, callback)
        }
    }
    /**
     * A missing reward request leads to an empty id and a null reward_num being sent.
     */
    override fun exec() {
        val speaktogetherTransHttp: SmallClassSpokeTogetherStudentRewardReq? =
                requestMessage?.small_class_spoke_together_student_reward_req
        val channelName =
                PlaybackDataHelper.getChannelName("SMALL_CLASS_SPOKE_TOGETHER_START_REQ")
        PlaybackHttpManager.getSeaStar(speaktogetherTransHttp?.spoke_together_id ?:"",
            channelName, speaktogetherTransHttp?.reward_num, null, null, object : GetSeaStarCallback {
                override fun onFailure(t: Throwable?) {
                    LiveLog.d("speakTogether","speakTrans getSeaStar() fail")
                    // The body is null here, so receivers of this callback must accept a null
                    // response whenever the flag is false.
                    callbackResponse(null, false)
                }

                override fun onSuccess(starCount: Int, starLedgerNum: Int) {
                    LiveLog.d("speakTogether","speakTrans getSeaStar() success $starCount $starLedgerNum")
                    // The request is read again from requestMessage. This local shadows the outer
                    // one, but both come from the same field, so their values match.
                    val speaktogetherTransHttp = requestMessage?.small_class_spoke_together_student_reward_req
                    val builder = SmallClassSpokeTogetherStudentRewardRes.Builder()
                    builder.spoke_together_id = speaktogetherTransHttp?.spoke_together_id
                    // reward_num falls back to 0 when the request or its count is missing. A
                    // request with reward_num 3 is echoed as 3 even if starCount is 0, because
                    // starCount is only logged.
                    builder.reward_num = speaktogetherTransHttp?.reward_num?:0
                    callbackResponse(builder.build(), true)
                }
            })
    }
}
