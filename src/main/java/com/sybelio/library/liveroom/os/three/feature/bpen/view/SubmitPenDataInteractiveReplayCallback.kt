/*
 * Handles the interactive-question submit reply with the same steps as
 * SubmitPenDataInteractiveCallback. It saves the question id, shows answer images only in
 * playback, and then filters the reward popup by mode and reward counts. A zero starfish reward in
 * live mode ends the flow. In playback, a zero reward leads either to the popup or to a 5001
 * message.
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

internal class SubmitPenDataInteractiveReplayCallback(
        private val view: BPenView,
        private val fromUser: Boolean
) : LiveSocketManager.SocketCallback {

    override fun onResponse(msgType: MsgType?, response: Message<*, *>?, msgPackage: MsgPackage?) {
        // With no matching reply the id is empty and both rewards are 0. The id is still saved,
        // and the flow ends before the popup.
        val res = response as? InteractiveQuestionSubmitRes
        val questionId = res?.interactive_question_id ?: ""
        val starfishReward = res?.starfish_reward ?: 0
        val penRewardCount = res?.handwriting_starfish_reward ?: 0
        view.saveDonePenData(questionId)
        if (LiveCourseGlobalConfig.isPlayback) {
            view.showMyAnswerImages(fromUser)
        }

        if (LiveCourseGlobalConfig.isLiving && starfishReward == 0) {
            return
        }
        // Playback with starfishReward 0: an answered id or a zero penRewardCount posts the
        // message and stops. Otherwise, for example with penRewardCount 1, the popup shows with
        // rewardCount 0.
        if (LiveCourseGlobalConfig.isPlayback && starfishReward == 0) {
            val playbackInfo = LiveCourseGlobalConfig.PAYBACK_INFO
            if (playbackInfo.hasAnswered(questionId) || penRewardCount == 0) {
                CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "非首次作答，无海星奖励")
                return
            }
        }
        LiveLog.d("passcard", "showPenDataRewardView")
        RewardDataBuilder.pen(view.context)
                .questionId(questionId)
                .rewardCount(starfishReward)
                .penRewardCount(penRewardCount)
                .showInOnce()
    }
}
