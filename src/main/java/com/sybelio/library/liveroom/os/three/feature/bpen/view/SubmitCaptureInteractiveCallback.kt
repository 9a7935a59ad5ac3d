/*
 * Handles the server reply to an interactive question submission. It marks the question as done,
 * then shows the submitted images only in playback. It then applies the same reward gating as the
 * handwriting reply. Unlike that reply, it never dismisses the loading dialog.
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

class SubmitCaptureInteractiveCallback(
    private val view: BPenView,
    private val fromUser: Boolean,
): LiveSocketManager.SocketCallback {
    override fun onResponse(
        msgType: MsgType?,
        response: Message<*, *>?,
        msgPackage: MsgPackage?
    ) {
        val res = (response as? InteractiveQuestionSubmitRes)
        // A null or differently typed response leaves the id empty and both rewards at zero.
        val questionId = res?.interactive_question_id?:""
        val reward = res?.starfish_reward?:0
        val penReward = res?.handwriting_starfish_reward?:0
        view.saveDonePenData(questionId)
        // In live mode the image view is not switched here, so the panel stays as the caller left
        // it.
        if (LiveCourseGlobalConfig.isPlayback) {
            view.showMyAnswerImages(fromUser)
        }
        /*首次作答后直播不弹奖励*/
        if (LiveCourseGlobalConfig.isLiving && reward == 0) return
        /*回放非首次不弹奖励*/
        if (LiveCourseGlobalConfig.isPlayback && reward == 0
            && (LiveCourseGlobalConfig.PAYBACK_INFO.hasAnswered(questionId)||penReward == 0)) {
            // Playback with no starfish reward, plus either an earlier answer or no pen reward,
            // sends event 5001 instead of showing a popup.
            CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST,"非首次作答，无海星奖励")
            return
        }
        LiveLog.d("passcard","showPenDataRewardView")
        // For example, live with reward 2 passes the live guard and skips the playback guard, so
        // the popup shows 2 and the pen reward.
        RewardDataBuilder.pen(view.context).questionId(questionId).rewardCount(reward).penRewardCount(penReward).showInOnce()
    }
}
