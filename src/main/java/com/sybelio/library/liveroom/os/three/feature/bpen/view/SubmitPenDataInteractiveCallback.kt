/*
 * Handles the server reply to an interactive-question submission. It marks the question id done,
 * shows the answer images only in playback, and then applies the same reward rules as the other
 * submit callbacks. In live mode a zero starfish reward ends the flow. In playback, a zero reward
 * shows the popup only when the id is unanswered and the handwriting reward is nonzero. It never
 * touches the loading dialog.
 */
package com.sybelio.library.liveroom.os.three.feature.bpen.view

import com.squareup.wire.Message
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.MsgPackage
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.InteractiveQuestionSubmitRes
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.three.feature.newreward.RewardDataBuilder

internal class SubmitPenDataInteractiveCallback(
        private val view: BPenView,
        private val fromUser: Boolean
) : LiveSocketManager.SocketCallback {

    override fun onResponse(msgType: MsgType?, response: Message<*, *>?, msgPackage: MsgPackage?) {
        val res = response as? InteractiveQuestionSubmitRes
        val questionId = res?.interactive_question_id ?: ""
        val starfishReward = res?.starfish_reward ?: 0
        val penRewardCount = res?.handwriting_starfish_reward ?: 0
        view.saveDonePenData(questionId)
        // In live mode the answer images are not redrawn by this callback.
        if (LiveCourseGlobalConfig.isPlayback) {
            view.showMyAnswerImages(fromUser)
        }

        if (LiveCourseGlobalConfig.isLiving && starfishReward == 0) {
            return
        }
        if (LiveCourseGlobalConfig.isPlayback && starfishReward == 0) {
            val playbackInfo = LiveCourseGlobalConfig.PAYBACK_INFO
            // Example: in playback with starfishReward 0, an already answered id returns here even
            // if penRewardCount is 5.
            if (playbackInfo.hasAnswered(questionId) || penRewardCount == 0) {
                CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "非首次作答，无海星奖励")
                return
            }
        }
        LiveLog.d("passcard", "showPenDataRewardView")
        // Any nonzero starfishReward reaches this popup, whether the course is live or in
        // playback.
        RewardDataBuilder.pen(view.context)
                .questionId(questionId)
                .rewardCount(starfishReward)
                .penRewardCount(penRewardCount)
                .showInOnce()
    }
}
