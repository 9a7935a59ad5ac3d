/*
 * Handles the server reply to a handwriting-collect submission. It marks the collect id done,
 * closes the loading dialog and shows the answer images, in that order, before any reward check. A
 * zero starfish reward ends the flow in live mode. In playback, the reward popup opens only for an
 * unanswered id with a nonzero handwriting reward.
 */
package com.sybelio.library.liveroom.os.three.feature.bpen.view

import com.squareup.wire.Message
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.MsgPackage
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.HandwritingCollectSubmitRes
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.three.feature.newreward.RewardDataBuilder

internal class SubmitPenDataHandwritingCallback(
        private val view: BPenView,
        private val fromUser: Boolean
) : LiveSocketManager.SocketCallback {

    override fun onResponse(msgType: MsgType?, response: Message<*, *>?, msgPackage: MsgPackage?) {
        // A null or mistyped reply gives an empty id and zero rewards, so the early returns below
        // always stop the flow before the popup.
        val res = response as? HandwritingCollectSubmitRes
        val questionId = res?.handwriting_collect_id ?: ""
        val starfishReward = res?.starfish_reward ?: 0
        val penRewardCount = res?.handwriting_starfish_reward ?: 0
        view.saveDonePenData(questionId)
        view.dismessLoadingDialog()
        view.showMyAnswerImages(fromUser)

        if (LiveCourseGlobalConfig.isLiving && starfishReward == 0) {
            return
        }
        // Example: playback, starfishReward 0, id not yet answered, penRewardCount 3 skips this
        // return and opens the popup with rewardCount 0. With penRewardCount 0 it posts the async
        // message with code 5001 instead.
        if (LiveCourseGlobalConfig.isPlayback && starfishReward == 0) {
            val playbackInfo = LiveCourseGlobalConfig.PAYBACK_INFO
            if (playbackInfo.hasAnswered(questionId) || penRewardCount == 0) {
                CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "非首次作答，无海星奖励")
                return
            }
        }
        LiveLog.d("passcard", "showPenDataRewardView")
        // Reached whenever starfishReward is nonzero, in either mode.
        RewardDataBuilder.pen(view.context)
                .questionId(questionId)
                .rewardCount(starfishReward)
                .penRewardCount(penRewardCount)
                .showInOnce()
    }
}
