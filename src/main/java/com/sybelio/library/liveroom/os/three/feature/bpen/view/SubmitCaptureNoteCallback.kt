/*
 * Handles the server reply to a capture-note submission. It records the note id as done and shows
 * the user's answer images. It then decides whether to open the pen reward popup, based on whether
 * the course is live or in playback and on the two reward counts in the reply. Unlike the
 * handwriting reply, it leaves the loading dialog alone.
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
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.three.feature.newreward.RewardDataBuilder

internal class SubmitCaptureNoteCallback(
        private val view: BPenView,
        private val fromUser: Boolean
) : LiveSocketManager.SocketCallback {

    override fun onResponse(msgType: MsgType?, response: Message<*, *>?, msgPackage: MsgPackage?) {
        // A missing reply, or one of another type, gives an empty id and zero rewards, so the id
        // is still saved. Live mode then returns early, and playback always takes the no-reward
        // message branch, because penRewardCount is 0.
        val res = response as? NoteDisplaySubmitRes
        val questionId = res?.note_display_id ?: ""
        val starfishReward = res?.starfish_reward ?: 0
        val penRewardCount = res?.handwriting_starfish_reward ?: 0
        view.saveDonePenData(questionId)
        view.showMyAnswerImages(fromUser)

        if (LiveCourseGlobalConfig.isLiving && starfishReward == 0) {
            return
        }
        // In playback, a reply with starfishReward 0, an unanswered id and penRewardCount 2 falls
        // through and shows the popup with rewardCount 0 and penRewardCount 2.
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
