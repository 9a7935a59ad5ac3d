/*
 * Turns clicker vote socket messages into calls on the owning ClickerFeature (iSubject), which
 * shows, stops and refreshes the clicker and its statistics views. bindingObserver registers the
 * message types, and handleMessage receives each one with its Wire payload. It unpacks the payload
 * with SocketSupport.fixedValue and drops the message if that yields null or the vote belongs to
 * another scene. processSubmitRes is called separately with the reply to a vote submission. It
 * picks the reward feedback from the vote type, the playback mode, the correctness flags and the
 * reward counts. All UI work goes through iSubject.
 */
package com.sybelio.library.liveroom.os.small.feature.clicker.observer

import android.content.Context

import com.squareup.wire.Message
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport
import com.sybelio.library.liveroom.entity.meta.CourseVideoType
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.base.IAnswerReportBase
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.small.feature.clicker.feature.ClickerFeature
import com.sybelio.library.liveroom.os.socket.SocketSupport
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardVoteAtmosphereP2P
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardVoteAtmosphereRefreshBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.VoteSceneType
import com.sybelio.library.liveroom.os.socket.kodec.VoteSourceFrom
import com.sybelio.library.liveroom.os.socket.kodec.VoteType

/**
 * Observer bound to one ClickerFeature; every handler below only reads its payload and forwards it
 * to that subject.
 */
class ClickerObserver(iSubject: ClickerFeature) : IAnswerReportBase<ClickerFeature, MsgType>(iSubject) {
    companion object {
        const val TAG = "ClickerObserver"
    }

    /**
     * Each type handled in handleMessage's when is registered here, so a new branch there also
     * needs its bindingMsgType call here.
     */
    override fun bindingObserver(context: Context?) {
        bindingMsgType(MsgType.VOTE_START_BROADCAST)            //开始答题
        bindingMsgType(MsgType.VOTE_START_NEW_BROADCAST)        //开始答题
        bindingMsgType(MsgType.VOTE_STOP_BROADCAST)             //结束答题
        bindingMsgType(MsgType.VOTE_NO_FINISH_P2P)         //消息同步
        bindingMsgType(MsgType.STUDENT_DASHBOARD_VOTE_ATMOSPHERE_P2P)              //答题统计
        bindingMsgType(MsgType.STUDENT_DASHBOARD_VOTE_ATMOSPHERE_REFRESH_BROADCAST)  //某端刷新答题统计
    }

    override fun handleMessage(what: MsgType?, response: Message<out Message<*, *>, out Message.Builder<*, *>>?, messageData: MessageData<MsgType>?) {
        LiveLog.d(TAG, "handleMessage-->what:${what}  response:${response}")

        when (what) {
            MsgType.VOTE_START_BROADCAST -> {      //开始答题
                // fixedValue converts the generic response to the expected payload class; a null
                // result ends handling silently.
                var broadcast = SocketSupport.fixedValue<ResponseMessage.VoteStartBroadcast>(response, ResponseMessage.VoteStartBroadcast::class.java)
                        ?: return
                // Vote start, stop and sync messages are shared with other vote scenes, so only
                // VOTE_SCENE_ATMOSPHERE payloads go further and any other scene returns with no
                // effect.
                if (broadcast.vote_scene_type != VoteSceneType.VOTE_SCENE_ATMOSPHERE) {
                    return
                }
                LiveLog.i("KVO::ClickerObserver", "VOTE_START_BROADCAST Handler")
                // The receive statistic is skipped in open-class playback. A broadcast with no
                // vote_source_from is reported with the VOTE_FROM_TEACH value.
                if (CourseVideoType.OPEN_CLASS_PLAYBACK != LiveCourseGlobalConfig.courseVideoType) {
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("choice_ques_receive", broadcast?.question_id,
                            broadcast?.vote_source_from?.value
                                    ?: VoteSourceFrom.VOTE_FROM_TEACH.value, VoteSceneType.VOTE_SCENE_ATMOSPHERE.value)
                }
                iSubject?.showClickerView(broadcast)

                // An empty event 2001 is posted to the course event dispatcher only after the
                // clicker view has been asked to show.
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE)
            }
            // Handled exactly like VOTE_START_BROADCAST, but with the VoteStartNewBroadcast
            // payload class passed to the same showClickerView.
            MsgType.VOTE_START_NEW_BROADCAST -> {   //开始答题
                var broadcast = SocketSupport.fixedValue<ResponseMessage.VoteStartNewBroadcast>(response, ResponseMessage.VoteStartNewBroadcast::class.java)
                        ?: return
                if (broadcast.vote_scene_type != VoteSceneType.VOTE_SCENE_ATMOSPHERE) {
                    return
                }
                LiveLog.i("KVO::ClickerObserver", "VOTE_START_NEW_BROADCAST Handler")
                if (CourseVideoType.OPEN_CLASS_PLAYBACK != LiveCourseGlobalConfig.courseVideoType) {
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("choice_ques_receive", broadcast?.question_id,
                            broadcast?.vote_source_from?.value
                                    ?: VoteSourceFrom.VOTE_FROM_TEACH.value, VoteSceneType.VOTE_SCENE_ATMOSPHERE.value)
                }
                iSubject?.showClickerView(broadcast)


                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE)
            }
            // Stopping also goes through the scene check, so a stop for another scene never closes
            // an atmosphere clicker.
            MsgType.VOTE_STOP_BROADCAST -> {        //结束答题
                var broadcast = SocketSupport.fixedValue<ResponseMessage.VoteStopBroadcast>(response, ResponseMessage.VoteStopBroadcast::class.java)
                        ?: return
                if (broadcast.vote_scene_type != VoteSceneType.VOTE_SCENE_ATMOSPHERE) {
                    return
                }
                LiveLog.i("KVO::ClickerObserver", "VOTE_STOP_BROADCAST Handler")
                iSubject?.stopAnswer(broadcast)
            }
            MsgType.VOTE_NO_FINISH_P2P -> {     //消息同步
                // The sync message is decoded as a VoteStartBroadcast, so a vote still running is
                // shown again as if it had just started. Unlike a real start, no receive statistic
                // is sent.
                var broadcast = SocketSupport.fixedValue<ResponseMessage.VoteStartBroadcast>(response, ResponseMessage.VoteStartBroadcast::class.java)
                        ?: return

                if (broadcast.vote_scene_type != VoteSceneType.VOTE_SCENE_ATMOSPHERE) {
                    return
                }
                LiveLog.i("KVO::ClickerObserver", "VOTE_NO_FINISH_P2P Handler")
                iSubject?.showClickerView(broadcast)
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE)
            }
            // Statistics payloads have no vote_scene_type check and are passed on as soon as they
            // decode.
            MsgType.STUDENT_DASHBOARD_VOTE_ATMOSPHERE_P2P -> {      //答题统计
                LiveLog.i("KVO::ClickerObserver", "STUDENT_DASHBOARD_VOTE_ATMOSPHERE_P2P Handler")
                val studentDashboardVoteAtmosphereP2P =
                        SocketSupport.fixedValue<StudentDashboardVoteAtmosphereP2P>(response, StudentDashboardVoteAtmosphereP2P::class.java)
                                ?: return
                iSubject?.showClickerStatisticsView(studentDashboardVoteAtmosphereP2P)
            }
            MsgType.STUDENT_DASHBOARD_VOTE_ATMOSPHERE_REFRESH_BROADCAST -> {    //某端刷新答题统计
                LiveLog.i("KVO::ClickerObserver", "STUDENT_DASHBOARD_VOTE_ATMOSPHERE_REFRESH_BROADCAST Handler")
                val studentDashboardVoteAtmosphereRefreshBroadcast =
                        SocketSupport.fixedValue<StudentDashboardVoteAtmosphereRefreshBroadcast>(
                                response, StudentDashboardVoteAtmosphereRefreshBroadcast::class.java)
                                ?: return
                iSubject?.refreshClickerStatisticsView(studentDashboardVoteAtmosphereRefreshBroadcast)
            }
            else -> {}
        }
    }

    /**
     * Handles the reply to the student's own vote submission. A non-null reply that cannot be
     * decoded is ignored, while a null reply still opens the score reward view with null.
     */
    fun processSubmitRes(response: Message<out Message<*, *>, out Message.Builder<*, *>>?) {
        if (response != null) {
            var res =
                    SocketSupport.fixedValue<ResponseMessage.VoteSubmitRes>(response, ResponseMessage.VoteSubmitRes::class.java)
                            ?: return
            // Survey votes with no right answer get no feedback at all.
            if (res?.type == VoteType.NO_RIGHT_SURVEY) {
                return
            }

            // star and falvour hold the star and pet reward counts from the reply; only whether
            // each is above zero, and the values passed to showStarView, affect the result.
            var star = CourseToolSupport.changeIntegerToInt(res?.reward_count)
            var falvour = CourseToolSupport.changeIntegerToInt(res?.pet_reward_count)
            // In new playback the correctness flags are ignored. The three choice types always
            // report the answer and open the score reward view. Other types show stars, or a toast
            // when both counts are zero. For example, star 0 and falvour 3 gives showStarView(0,
            // 3), and 0 and 0 gives showClickVoteToast.
            if (LiveCourseGlobalConfig.isNewPlayback) {
                if (VoteType.SIGNLE_RIGHT_FOUR_CHOICE == res.type ||
                        VoteType.SIGNLE_RIGHT_MULTIPLE_CHOICE == res.type ||
                        VoteType.MULTIPLE_CHOICE == res.type) {
                    reportAnswer()
                    if (star > 0) {
                        iSubject?.showVoteScoreRewardView(res)
                    } else {
                        iSubject?.showVoteScoreRewardView(res)
                    }
                } else {
                    if (star > 0 || falvour > 0) {
                        if (star > 0) {
                            iSubject?.showStarView(star, falvour)
                        } else {
                            iSubject?.showStarView(0, falvour)
                        }
                    } else {
                        iSubject?.showClickVoteToast()
                    }
                }
            } else {

                // Outside new playback the correctness flags decide. If either
                // belong_continue_right or belong_total_right is set, the score reward view opens
                // for every vote type, and only the three choice types also report the answer.
                if (res.belong_continue_right || res.belong_total_right) {
                    if (VoteType.SIGNLE_RIGHT_FOUR_CHOICE == res.type ||
                            VoteType.SIGNLE_RIGHT_MULTIPLE_CHOICE == res.type ||
                            VoteType.MULTIPLE_CHOICE == res.type) {
                        reportAnswer()
                    }

                    if (star > 0) {
                        iSubject.showVoteScoreRewardView(res)
                    } else {
                        iSubject.showVoteScoreRewardView(res)
                    }
                } else {

                    // With neither flag set, stars show only when a reward exists, with star
                    // forced to 0 when it is not positive. Zero rewards show nothing, unlike the
                    // toast used in new playback.
                    if (star > 0 || falvour > 0) {
                        if (star > 0) {
                            iSubject.showStarView(star, falvour)
                        } else {
                            iSubject.showStarView(0, falvour)
                        }
                    }else{
                        return
                    }
                }
            }
        } else {
            // A null response still calls showVoteScoreRewardView, passing null in place of a
            // result.
            iSubject.showVoteScoreRewardView(null)
        }

    }
}
