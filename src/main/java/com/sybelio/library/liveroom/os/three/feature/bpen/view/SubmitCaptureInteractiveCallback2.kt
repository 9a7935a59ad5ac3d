/*
 * Handles an interactive question submission reply by marking the question done, then switching to
 * the answer images only during playback. After that it shows the pen reward popup unless a guard
 * returns early. The guards are: live with zero starfish reward, or playback with zero starfish
 * reward where the question was already answered or no pen reward was given.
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

class SubmitCaptureInteractiveCallback2(
  private val view: BPenView,
  private val fromUser: Boolean,
): LiveSocketManager.SocketCallback {
  override fun onResponse(
      msgType: MsgType?,
      response: Message<*, *>?,
      msgPackage: MsgPackage?
  ) {
    val res = (response as? InteractiveQuestionSubmitRes)
    // A missing or mistyped response gives an empty id and zero rewards. These values still go to
    // saveDonePenData.
    val questionId = res?.interactive_question_id?:""
    val reward = res?.starfish_reward?:0
    val penReward = res?.handwriting_starfish_reward?:0
    view.saveDonePenData(questionId)
    if (LiveCourseGlobalConfig.isPlayback) {
      view.showMyAnswerImages(fromUser)
    }
    /*首次作答后直播不弹奖励*/
    if (LiveCourseGlobalConfig.isLiving && reward == 0) return
    /*回放非首次不弹奖励*/
    if (LiveCourseGlobalConfig.isPlayback && reward == 0
        && (LiveCourseGlobalConfig.PAYBACK_INFO.hasAnswered(questionId)||penReward == 0)) {
      // For example, playback with reward 0, penReward 4 and the question already answered ends
      // here without a popup.
      CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST,"非首次作答，无海星奖励")
      return
    }
    LiveLog.d("passcard","showPenDataRewardView")
    // Reached whenever reward is above zero, in either mode.
    RewardDataBuilder.pen(view.context).questionId(questionId).rewardCount(reward).penRewardCount(penReward).showInOnce()
  }
}
