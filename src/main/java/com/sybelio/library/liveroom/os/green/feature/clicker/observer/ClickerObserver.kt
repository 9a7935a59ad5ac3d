/*
 * Routes clicker socket messages to the ClickerFeature subject. bindingObserver subscribes to six
 * message types, and handleMessage has one branch for each of them. Each branch decodes the raw
 * wire message with SocketSupport.fixedValue and stops quietly when decoding gives null. Vote
 * messages are also dropped unless their scene is the atmosphere scene; the rest then call a show,
 * stop or refresh method on the subject. processSubmitRes handles the answer-submit response
 * separately: it picks the score-reward view or the star view, and reports the answer for some
 * fully-correct vote types.
 */
package com.sybelio.library.liveroom.os.green.feature.clicker.observer

import android.content.Context
import com.squareup.wire.Message
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport
import com.sybelio.library.liveroom.entity.meta.CourseVideoType
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.green.feature.clicker.feature.ClickerFeature
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.base.IAnswerReportBase
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.SocketSupport
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardVoteAtmosphereP2P
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardVoteAtmosphereRefreshBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.VoteSceneType
import com.sybelio.library.liveroom.os.socket.kodec.VoteSourceFrom
import com.sybelio.library.liveroom.os.socket.kodec.VoteType

/**
 * The subject passed in is handed to the base class and reached afterwards as iSubject.
 */
class ClickerObserver(iSubject: ClickerFeature) :
    IAnswerReportBase<ClickerFeature, MsgType>(iSubject) {


    /**
     * These subscriptions match the handleMessage branches one for one; a type added here needs a
     * branch there, or it lands in the empty else.
     */
    override fun bindingObserver(context: Context?) {
        //订阅MsgType中的消息
        bindingMsgType(MsgType.VOTE_START_BROADCAST)
        bindingMsgType(MsgType.VOTE_START_NEW_BROADCAST)
        bindingMsgType(MsgType.VOTE_STOP_BROADCAST)
        bindingMsgType(MsgType.VOTE_NO_FINISH_P2P) //未作答的消息
        bindingMsgType(MsgType.STUDENT_DASHBOARD_VOTE_ATMOSPHERE_P2P)
        bindingMsgType(MsgType.STUDENT_DASHBOARD_VOTE_ATMOSPHERE_REFRESH_BROADCAST)
    }

    /**
     * A null response still shows the reward view, with null. Example: belong_total_right true,
     * type MULTIPLE_CHOICE and reward_count 0 give reportAnswer() and then
     * showVoteScoreRewardView(res).
     */
    fun processSubmitRes(response: Message<out Message<*, *>, out Message.Builder<*, *>>?) {
        if (null == response) {
            iSubject.showVoteScoreRewardView(null)
            return
        }
        // If decoding fails, nothing is shown at all, unlike the null-response case above.
        var res = SocketSupport.fixedValue(response, ResponseMessage.VoteSubmitRes::class.java) ?: return
        // Submit results from any scene other than the atmosphere scene get no feedback here.
        if (res.vote_scene_type != VoteSceneType.VOTE_SCENE_ATMOSPHERE) {
            return
        }
        // Survey votes with no right answer stop before any reward or star view.
        if (VoteType.NO_RIGHT_SURVEY == res.type) {
            return
        }
        // Both counts become plain Ints so they can be compared with zero below.
        var rewardCount = CourseToolSupport.changeIntegerToInt(res.reward_count)
        var petRewardCount = CourseToolSupport.changeIntegerToInt(res.pet_reward_count)
        // Either right flag sends the response to the reward view and ends the method; the star
        // view is only for answers with neither flag.
        if (res.belong_continue_right || res.belong_total_right) {
            if (VoteType.SIGNLE_RIGHT_FOUR_CHOICE == res.type
                || VoteType.SIGNLE_RIGHT_MULTIPLE_CHOICE == res.type
                || VoteType.MULTIPLE_CHOICE == res.type
            ) { // 全对题
                // Reported only for the three listed choice types; other right answers still get
                // the reward view but no report.
                reportAnswer()
            }

            // The reward view gets the whole response whether or not rewardCount is positive.
            if (rewardCount > 0) {
                iSubject.showVoteScoreRewardView(res)
            } else {
                iSubject.showVoteScoreRewardView(res)
            }
            return
        } else {
            // When both counts are zero or below, nothing is shown.
            if (rewardCount > 0 || petRewardCount > 0) {
                // A non-positive rewardCount is passed as 0. Example: reward -1 and pet 2 give
                // showStarView(0, 2).
                if (rewardCount > 0) {
                    iSubject.showStarView(rewardCount, petRewardCount)
                } else {
                    iSubject.showStarView(0, petRewardCount)
                }
            }
        }
    }

    override fun handleMessage(
        what: MsgType?,
        response: Message<out Message<*, *>, out Message.Builder<*, *>>?,
        messageData: MessageData<MsgType>?
    ) {
        // Every incoming message is logged before dispatch, including types that end in the empty
        // else.
        LiveLog.d("ClickerObserver", "handleMessage-->what:$what  response:$response")
        when (what) {
            MsgType.VOTE_START_BROADCAST -> {
                LiveLog.i("KVO::ClickerObserver", "VOTE_START_BROADCAST Handler")
                var broadcast = SocketSupport.fixedValue(
                    response,
                    ResponseMessage.VoteStartBroadcast::class.java
                ) ?: return
                // Start broadcasts for other scenes are ignored, so no statistics event, view or
                // dispatch event follows.
                if (broadcast.vote_scene_type != VoteSceneType.VOTE_SCENE_ATMOSPHERE) {
                    return
                }
                // The receive event is not recorded during open-class playback. A missing
                // vote_source_from is recorded as the teacher source value.
                if (CourseVideoType.OPEN_CLASS_PLAYBACK != LiveCourseGlobalConfig.courseVideoType) {
                    LiveRoomSdkStatisticsManager.onEventAnyInfo(
                        "choice_ques_receive",
                        broadcast.question_id,
                        broadcast.vote_source_from?.value ?: VoteSourceFrom.VOTE_FROM_TEACH.value,
                        VoteSceneType.VOTE_SCENE_ATMOSPHERE.value
                    )
                }
                iSubject?.showClickerView(broadcast)
                // Sent only after the decode and scene checks pass and the view is shown.
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE)
                return
            }
            // Same flow as VOTE_START_BROADCAST, except that the payload is decoded as
            // VoteStartNewBroadcast.
            MsgType.VOTE_START_NEW_BROADCAST -> {
                LiveLog.i("KVO::ClickerObserver", "VOTE_START_NEW_BROADCAST Handler")
                var broadcast = SocketSupport.fixedValue(
                    response,
                    ResponseMessage.VoteStartNewBroadcast::class.java
                ) ?: return
                if (broadcast.vote_scene_type != VoteSceneType.VOTE_SCENE_ATMOSPHERE) {
                    return
                }
                if (CourseVideoType.OPEN_CLASS_PLAYBACK != LiveCourseGlobalConfig.courseVideoType) {
                    LiveRoomSdkStatisticsManager.onEventAnyInfo(
                        "choice_ques_receive",
                        broadcast.question_id,
                        broadcast.vote_source_from?.value ?: VoteSourceFrom.VOTE_FROM_TEACH.value,
                        VoteSceneType.VOTE_SCENE_ATMOSPHERE.value
                    )
                }
                iSubject?.showClickerView(broadcast)
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE)
                return
            }
            MsgType.VOTE_STOP_BROADCAST -> {
                LiveLog.i("KVO::ClickerObserver", "VOTE_STOP_BROADCAST Handler")
                val broadcast = SocketSupport.fixedValue(
                    response,
                    ResponseMessage.VoteStopBroadcast::class.java
                ) ?: return
                if (broadcast.vote_scene_type != VoteSceneType.VOTE_SCENE_ATMOSPHERE) {
                    return
                }
                // The stop broadcast goes to the subject unchanged; no dispatch event is sent.
                iSubject?.stopAnswer(broadcast)
                return
            }
            // Decoded as a VoteStartBroadcast, so the same clicker view opens again. Unlike the
            // start branches, no statistics event is recorded.
            MsgType.VOTE_NO_FINISH_P2P -> {
                LiveLog.i("KVO::ClickerObserver", "VOTE_NO_FINISH_P2P Handler")
                val broadcast = SocketSupport.fixedValue(
                    response,
                    ResponseMessage.VoteStartBroadcast::class.java
                ) ?: return
                if (broadcast.vote_scene_type != VoteSceneType.VOTE_SCENE_ATMOSPHERE) {
                    return
                }
                iSubject?.showClickerView(broadcast)
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE)
            }
            // The dashboard messages have no scene check; only a failed decode stops them.
            MsgType.STUDENT_DASHBOARD_VOTE_ATMOSPHERE_P2P -> {
                LiveLog.i("KVO::ClickerObserver", "STUDENT_DASHBOARD_VOTE_ATMOSPHERE_P2P Handler")
                var broadcast = SocketSupport.fixedValue(
                    response,
                    StudentDashboardVoteAtmosphereP2P::class.java
                ) ?: return
                // The initial statistics view comes from the P2P message; later refresh broadcasts
                // update it through refreshClickerStatisticsView.
                iSubject?.showClickerStatisticsView(broadcast)
            }
            MsgType.STUDENT_DASHBOARD_VOTE_ATMOSPHERE_REFRESH_BROADCAST -> {
                LiveLog.i(
                    "KVO::ClickerObserver",
                    "STUDENT_DASHBOARD_VOTE_ATMOSPHERE_REFRESH_BROADCAST Handler"
                )
                var broadcast = SocketSupport.fixedValue(
                    response,
                    StudentDashboardVoteAtmosphereRefreshBroadcast::class.java
                ) ?: return
                iSubject?.refreshClickerStatisticsView(broadcast)
            }
            else -> {
            }
        }

    }
}
