/*
 * Handles the server reply to a pen-data submission: it reads the note display id and the two
 * starfish rewards, saves the id on the view and shows the user's answer images, then decides
 * whether to play the reward. A zero reward in a live class ends there. In playback, a zero reward
 * ends with a notice message when the note was already answered or the handwriting reward is also
 * zero. Any other case builds and shows the pen reward view.
 */
package com.sybelio.library.liveroom.os.three.feature.bpen.view

import com.squareup.wire.Message
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.MsgPackage
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.NoteDisplaySubmitRes
import com.sybelio.library.liveroom.os.socket.kodec.RequestPackage
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.three.feature.newreward.RewardDataBuilder

class SubmitPenDataCallback(
    private val view: BPenView,
    private val fromUser: Boolean
) : LiveSocketManager.SocketCallback {
    override fun onRequestReady(rp: RequestPackage?) {
        super.onRequestReady(rp)
    }

    override fun onResponse(msgType: MsgType?, response: Message<*, *>?, msgPackage: MsgPackage?) {
        // A null or differently typed response gives an empty id and zero rewards, so the view
        // still saves and shows data.
        val noteDisplaySubmitRes = (response as? NoteDisplaySubmitRes)
        val noteDisplayId = noteDisplaySubmitRes?.note_display_id ?: ""
        val starfishReward = noteDisplaySubmitRes?.starfish_reward ?: 0
        val handWritingStarfishReward = noteDisplaySubmitRes?.handwriting_starfish_reward ?: 0

        view.saveDonePenData(noteDisplayId)
        view.showMyAnswerImages(fromUser)

        // The live and playback checks are separate; when neither mode holds, the reward view is
        // always shown, even for zero counts.
        if (LiveCourseGlobalConfig.isLiving) {
            //直播状态没有海星奖励，不飞星星动画
            if (starfishReward == 0) return
        }

        if (LiveCourseGlobalConfig.isPlayback) {
            //回看时无海星奖励，只发送提示消息
            if (starfishReward == 0 && (LiveCourseGlobalConfig.PAYBACK_INFO.hasAnswered(noteDisplayId) || handWritingStarfishReward == 0)) {
                CourseMessageDispatch.withEvent().sendAsyncMessage(
                    CourseMessageEvent.SHOW_TOAST,
                    "非首次作答，无海星奖励"
                )
                return
            }
        }

        LiveLog.d("passcard", "showPenDataRewardView")
        RewardDataBuilder
            .pen(view.context)
            .questionId(noteDisplayId)
            .rewardCount(starfishReward)
            .penRewardCount(handWritingStarfishReward)
            .showInOnce()
    }
}
