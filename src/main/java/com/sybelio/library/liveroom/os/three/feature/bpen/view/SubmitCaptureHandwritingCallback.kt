/*
 * Handles the server reply to a handwriting submission. It records the question as done, dismisses
 * the loading dialog, shows the submitted images, and then decides whether to show the pen reward
 * popup. The popup is skipped when live with no starfish reward. In playback with no starfish
 * reward, it is skipped when the question was answered before or the pen reward is zero.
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

class SubmitCaptureHandwritingCallback(
    private val view: BPenView,
    private val fromUser: Boolean,
): LiveSocketManager.SocketCallback{
    override fun onResponse(
        msgType: MsgType?,
        response: Message<*, *>?,
        msgPackage: MsgPackage?
    ) {
        val res = (response as? HandwritingCollectSubmitRes)
        // A null or differently typed response leaves the id empty and both rewards at zero.
        val questionId = res?.handwriting_collect_id?:""
        val reward = res?.starfish_reward?:0
        val penReward = res?.handwriting_starfish_reward?:0
        view.saveDonePenData(questionId)
        view.dismessLoadingDialog()
        view.showMyAnswerImages(fromUser)
        /*首次作答后直播不弹奖励*/
        if (LiveCourseGlobalConfig.isLiving && reward == 0) return
        /*回放非首次不弹奖励*/
        if (LiveCourseGlobalConfig.isPlayback && reward == 0
            && (LiveCourseGlobalConfig.PAYBACK_INFO.hasAnswered(questionId)||penReward == 0)) {
            CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST,"非首次作答，无海星奖励")
            return
        }
        // For example, playback with reward 0, penReward 3 and a question not answered before
        // passes both guards, so the popup shows 0 and 3.
        LiveLog.d("passcard","showPenDataRewardView")
        RewardDataBuilder.pen(view.context).questionId(questionId).rewardCount(reward).penRewardCount(penReward).showInOnce()
    }
}
