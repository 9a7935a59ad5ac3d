/*
 * Bridges the live-room message bus to a GroupPkFeature for the small-class team PK.
 * bindingObserver subscribes this observer to three channels: socket message types, integer event
 * ids and one notify class, each arriving at its own handleMessage overload. Socket handlers
 * record the PK id and grouping state in LiveCourseGlobalConfig.LIVE_INFO, restore scores and
 * results, and hide the PK list when other classroom activities begin. The team-info paths can
 * post event 70058 back through the bus, which ends in showSmallPKStart. A shared-preferences flag
 * under userShowPKStartToken() keeps that start animation to one showing.
 */
package com.sybelio.library.liveroom.os.small.feature.smallgrouppk

import android.content.Context
import com.squareup.wire.Message
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.manager.message.CourseMessageQueue
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.common.config.UserLiveDuration
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.notify.ClickShowPkRecordNotify
import com.sybelio.library.liveroom.os.socket.SocketSupport
import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassAutoStartPkBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassAutoStopPkBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassEndPKBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassPKStatus
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassStartPKBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassTeamUnitBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.UserAndGroupInfo

/**
 * 班级PK相关观察者
 */

class GroupPkObserver(iSubject: GroupPkFeature?) : AbstractCourseObserverAll<GroupPkFeature, MsgType>(iSubject) {

    companion object {
        /**
         * Log tag; most handler lines prefix it with "KVO::".
         */
        private const val TAG = "GroupPkObserver"
    }

    /**
     * Must run before any handleMessage overload is reached, since each overload only receives
     * what is subscribed here. Socket types go to the MsgType overload, the integer ids to the Int
     * overload and ClickShowPkRecordNotify to the notify overload.
     */
    override fun bindingObserver(context: Context?) {
        CourseMessageDispatch.withMsg().subscribe(this,
                MsgType.SMALL_CLASS_TEAM_UNIT_BROADCAST, MsgType.SMALL_CLASS_START_PK_BROADCAST
                , MsgType.SMALL_CLASS_AUTO_START_PK_BROADCAST, MsgType.SMALL_CLASS_ROUND_PK_RESULT_P2P
                , MsgType.SMALL_CLASS_END_PK_BROADCAST, MsgType.SMALL_CLASS_AUTO_STOP_PK_BROADCAST
                , MsgType.GET_SMALL_CLASS_PK_REWARD_RES, MsgType.PUSH_USER_AND_GROUP_INFO_P2P
                , MsgType.QUERY_SMALL_CLASS_TEAM_INFO_RES, MsgType.STUDENT_DASHBOARD_P2P
                , MsgType.SUBMIT_VOTE_RES, MsgType.VOTE_START_BROADCAST, MsgType.VOTE_START_NEW_BROADCAST
                , MsgType.VOICE_READ_REPORT_RES, MsgType.VOICE_READ_START_BROADCAST, MsgType.REPORT_EXAMINATION_RESULT_RES
                , MsgType.START_EXAMINATION_BROADCAST, MsgType.COURSEWARE_EXERCISE_START_BROADCAST
                , MsgType.SMALL_CLASS_AUTO_PK_ROUND_RESULT_P2P, MsgType.COURSEWARE_QUESTION_REPORT_RES)
        // 70058 is among these ids, so posting it from the team-info handlers brings control back
        // to showSmallPKStart.
        bindingEvent(CourseMessageEvent.GROUP_PK_FINISH, CourseMessageEvent.SHOW_PK_SUC_DIALOG, CourseMessageEvent.SHOW_GROUP_PK_GUIDE, CourseMessageEvent.SHOW_REWARD_DIGALOG, CourseMessageEvent.GROUP_PK_CLOSE, CourseMessageEvent.GROUP_PK_GET_DEEP_REQ)
        CourseMessageDispatch.withNotify().subscribe(this, ClickShowPkRecordNotify::class.java)
    }

    /**
     * 显示 PK 开始动画
     */
    fun showSmallPKStart(messageData: MessageData<Int>?) {
        // Every early exit calls finished() so the message is completed even though no animation
        // runs; on the showing path messageData is passed on to showPKStartAnima instead.
        if (!LiveCourseGlobalConfig.LIVE_INFO.checkGroupPkHasTeamInfo()) {
            messageData?.finished()
            return
        }
        // The flag turns the start animation into a one-time event for this token: the first pass
        // reads false, sets true, then shows; any later 70058 returns here.
        var isHasShow = LiveCourseGlobalConfig.SHARED_REFERENCES.getBoolean(LiveCourseGlobalConfig.userShowPKStartToken(), false);
        if (isHasShow) {
            messageData?.finished()
            return
        }
        // Written before the animation starts, so a repeat event arriving while it plays is
        // already blocked by the check above.
        LiveCourseGlobalConfig.SHARED_REFERENCES.putBoolean(LiveCourseGlobalConfig.userShowPKStartToken(), true)
        var pkScoreBean = GroupPkScoreBean()
        pkScoreBean.team_score = 0;
        pkScoreBean.opponent_team_score = 0;
        // Posts a 0 to 0 score pair so the score display starts from zero when the PK begins.
        CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.REFRES_PK_GROUP_SCORE, pkScoreBean);
        iSubject?.showPKStartAnima(messageData)
    }

    /**
     * Socket-message overload; an unlisted or null type matches no branch and does nothing.
     */
    override fun handleMessage(what: MsgType?, iSubject: GroupPkFeature?, response: Message<*, *>?, messageData: MessageData<MsgType>?) {
        LiveLog.d(TAG, "handleMessage: what= ${what}")
        when (what) {
            MsgType.SMALL_CLASS_TEAM_UNIT_BROADCAST -> {
                LiveLog.i("KVO::$TAG", "SMALL_CLASS_TEAM_UNIT_BROADCAST Handler")
                val broadcastDto = SocketSupport.fixedValue(response, SmallClassTeamUnitBroadcast::class.java)

                if (broadcastDto != null) {
                    iSubject?.apply {
                        // return@apply leaves only the apply block, so without team info the unit
                        // flag is not set and no grouping view appears.
                        if (!LiveCourseGlobalConfig.LIVE_INFO.checkGroupPkHasTeamInfo()) return@apply
                        LiveCourseGlobalConfig.LIVE_INFO.setSmallClassUnit(true)
                        showDivideGroupView(broadcastDto)
                    }
                }
            }

            MsgType.SMALL_CLASS_START_PK_BROADCAST -> {
                LiveLog.i("KVO::$TAG", "SMALL_CLASS_START_PK_BROADCAST Handler")
                val broadcastDto = SocketSupport.fixedValue(response, SmallClassStartPKBroadcast::class.java)
                if (broadcastDto != null) {
                    iSubject?.setPkId(broadcastDto.pk_id)
                }
            }

            MsgType.SMALL_CLASS_AUTO_START_PK_BROADCAST -> {
                LiveLog.i("KVO::$TAG", "SMALL_CLASS_AUTO_START_PK_BROADCAST Handler")
                // A plain safe cast; if the payload is another type the PK id is not updated, but
                // the list is still hidden below.
                val broadcastDto = response as? SmallClassAutoStartPkBroadcast
                if (broadcastDto != null) {
                    iSubject?.setPkId(broadcastDto.pk_id)
                }
                iSubject?.hidePkList()
            }

            MsgType.SMALL_CLASS_END_PK_BROADCAST -> {
                LiveLog.i("KVO::$TAG", "SMALL_CLASS_END_PK_BROADCAST Handler")
                val broadcastDto = response as? SmallClassEndPKBroadcast
                // Unlike the start branches this has no null check, so a payload of another type
                // sets the PK id to null; the statistics event and stopping the duration count run
                // in either case.
                iSubject?.setPkId(broadcastDto?.pk_id)
                LiveRoomSdkStatisticsManager.onEventInfo("SMALL_CLASS_PK_REVICE_STOP_MESSAGE");
                UserLiveDuration.stopCountLiveDuration();
            }

            MsgType.SMALL_CLASS_AUTO_STOP_PK_BROADCAST -> {
                LiveLog.i("KVO::$TAG", "SMALL_CLASS_AUTO_STOP_PK_BROADCAST Handler")
                val broadcastDto = response as? SmallClassAutoStopPkBroadcast
                iSubject?.setPkId(broadcastDto?.pk_id)
                LiveRoomSdkStatisticsManager.onEventInfo("SMALL_CLASS_PK_REVICE_STOP_MESSAGE");
                UserLiveDuration.stopCountLiveDuration();
                // The automatic stop also hides the PK list, which the manual end branch above
                // does not.
                iSubject?.hidePkList()
            }

            // Restores PK state from a full snapshot: PK id, grouping flag and status, the
            // one-time guide, scores and the result box.
            MsgType.PUSH_USER_AND_GROUP_INFO_P2P -> {
                LiveLog.i("KVO::$TAG", "PUSH_USER_AND_GROUP_INFO_P2P Handler")
                val userAndGroupInfo = SocketSupport.fixedValue(response, UserAndGroupInfo::class.java)
                if (userAndGroupInfo != null) {
                    iSubject?.apply {
                        setPkId(userAndGroupInfo?.small_class_pk_info?.pk_id)
                        // Stores the grouping flag and status in LIVE_INFO;
                        // QUERY_SMALL_CLASS_TEAM_INFO_RES later reads these same values instead of
                        // a payload.
                        if (userAndGroupInfo?.small_class_pk_info?.small_class_has_unit_team == true) {//已设置小班分组
                            LiveCourseGlobalConfig.LIVE_INFO.setSmallClassUnit(true)
                            LiveCourseGlobalConfig.LIVE_INFO.setSmallClassStatus(userAndGroupInfo?.small_class_pk_info?.small_class_pk_status)
                        }
                        if (userAndGroupInfo?.small_class_pk_info?.small_class_has_unit_team == true) {
                            var hasShow = LiveCourseGlobalConfig.SHARED_REFERENCES.getBoolean(LiveCourseGlobalConfig.userShowPKStartToken(), false)
                            // The guide is requested only when it has not been shown, the live
                            // status is started and the PK is in progress; showSmallPKStart checks
                            // team info and the flag again.
                            if (!hasShow && LiveStatus.LIVE_STATUS_START == LiveCourseGlobalConfig.LIVE_INFO.liveStatus && userAndGroupInfo?.small_class_pk_info?.small_class_pk_status == SmallClassPKStatus.HAS_IN_PROCESSING) {
                                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.SHOW_GROUP_PK_GUIDE, CourseMessageQueue.DEFAULT)
                            }
                        }
                        // A null has_get_pk_reward counts as not yet rewarded; both score objects
                        // must be present, though their totals may still be null.
                        if (userAndGroupInfo?.small_class_pk_info?.has_get_pk_reward != true && userAndGroupInfo.small_class_pk_info?.team_score != null && userAndGroupInfo.small_class_pk_info?.opponent_team_score != null) {
                            var pkScoreBean = GroupPkScoreBean()
                            // A null total falls back to 0, e.g. team total null and opponent 12
                            // gives a 0 to 12 pair.
                            pkScoreBean.team_score = userAndGroupInfo.small_class_pk_info?.team_score?.total_score ?: 0
                            pkScoreBean.opponent_team_score = userAndGroupInfo.small_class_pk_info?.opponent_team_score?.total_score
                                    ?: 0
                            // Receives the raw score objects, not the zero-defaulted bean values.
                            restorePLResult(userAndGroupInfo.small_class_pk_info?.team_score, userAndGroupInfo.small_class_pk_info?.opponent_team_score)
                            // A 0 to 0 restore is not posted; any positive side is, e.g. 0 to 12
                            // is sent.
                            if (pkScoreBean.team_score > 0 || pkScoreBean.opponent_team_score > 0) {
                                CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.REFRES_PK_GROUP_SCORE, pkScoreBean)
                            }
                            if (SmallClassPKStatus.HAS_OVER == userAndGroupInfo.small_class_pk_info?.small_class_pk_status
                                    && true == userAndGroupInfo.small_class_pk_info?.small_class_has_unit_team) {
                                // Ties count as a win: 30 vs 30 and 30 vs 25 both give WIN, 20 vs
                                // 25 gives LOSE. Only reached for a finished PK with grouping set.
                                if (CourseToolSupport.changeIntegerToInt(userAndGroupInfo.small_class_pk_info?.team_score?.total_score) >= CourseToolSupport.changeIntegerToInt(userAndGroupInfo.small_class_pk_info?.opponent_team_score?.total_score)) {
                                    showPKBoxRewardAnim(GroupPkView.PK_RESULT.WIN)
                                } else {
                                    showPKBoxRewardAnim(GroupPkView.PK_RESULT.LOSE)
                                }
                            }
                        }

                    }
                }
            }

            MsgType.QUERY_SMALL_CLASS_TEAM_INFO_RES -> {
                LiveLog.i("KVO::$TAG", "QUERY_SMALL_CLASS_TEAM_INFO_RES Handler")
                // Reads the state saved by the team-unit broadcast or the user-and-group snapshot,
                // so it does nothing before one of them has arrived.
                if (LiveCourseGlobalConfig.LIVE_INFO.getSmallClassUnit()) {
                    var hasShow = LiveCourseGlobalConfig.SHARED_REFERENCES.getBoolean(LiveCourseGlobalConfig.userShowPKStartToken(), false)
                    if (!hasShow && LiveStatus.LIVE_STATUS_START == LiveCourseGlobalConfig.LIVE_INFO.liveStatus
                            && LiveCourseGlobalConfig.LIVE_INFO.getSmallClassStatus() == SmallClassPKStatus.HAS_IN_PROCESSING) {
                        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.SHOW_GROUP_PK_GUIDE, CourseMessageQueue.DEFAULT);
                    }
                }
            }

            // Each of these starts or reports another classroom activity; all close the PK list so
            // it does not stay over that activity.
            MsgType.STUDENT_DASHBOARD_P2P,
            MsgType.SUBMIT_VOTE_RES,
            MsgType.VOTE_START_BROADCAST,
            MsgType.VOTE_START_NEW_BROADCAST,
            MsgType.VOICE_READ_REPORT_RES,
            MsgType.VOICE_READ_START_BROADCAST,
            MsgType.REPORT_EXAMINATION_RESULT_RES,
            MsgType.START_EXAMINATION_BROADCAST,
            MsgType.COURSEWARE_EXERCISE_START_BROADCAST,
            MsgType.SMALL_CLASS_AUTO_PK_ROUND_RESULT_P2P,
            MsgType.COURSEWARE_QUESTION_REPORT_RES -> {
                LiveLog.i("KVO::$TAG", "${what.name} Handler")
                iSubject?.hidePkList()
            }
            else -> {}
        }
    }

    /**
     * Integer-event overload; the ids match those bound in bindingObserver.
     */
    override fun handleMessage(what: Int, iSubject: GroupPkFeature?, message: Any?, messageData: MessageData<Int>?) {
        when (what) {
            CourseMessageEvent.GROUP_PK_FINISH -> {
                // The payload must be a non-null Boolean, or the cast throws. Both outcomes close
                // the feature view; only success also requests the reward data.
                var isSuc = message as Boolean
                LiveLog.i("KVO::$TAG", "GROUP_PK_FINISH Handler = $isSuc")
                if (isSuc) {
                    iSubject?.apply {
                        dismissFeatureView()
                        getPKRewardData()
                    }
                } else {
                    iSubject?.dismissFeatureView()
                }
            }

            CourseMessageEvent.SHOW_PK_SUC_DIALOG -> {
                LiveLog.i("KVO::$TAG", "SHOW_PK_SUC_DIALOG Handler")
                iSubject?.showGetGroupTipDlg()
            }

            CourseMessageEvent.SHOW_GROUP_PK_GUIDE -> {
                LiveLog.i("KVO::$TAG", "SHOW_GROUP_PK_GUIDE Handler")
                // Passes this event's messageData so showSmallPKStart can finish it or hand it to
                // the animation.
                showSmallPKStart(messageData)
            }

            CourseMessageEvent.SHOW_REWARD_DIGALOG -> {
                // The payload must be a non-null Int, or the cast throws.
                var iRewardNum = message as Int
                LiveLog.i("KVO::$TAG", "SHOW_REWARD_DIGALOG Handler = $iRewardNum")
                iSubject?.showPKReward(iRewardNum)
            }

            CourseMessageEvent.GROUP_PK_CLOSE -> {
                LiveLog.i("KVO::$TAG", "GROUP_PK_CLOSE Handler")
                iSubject?.dismissFeatureView()
            }

            CourseMessageEvent.GROUP_PK_GET_DEEP_REQ -> {
                LiveLog.i("KVO::$TAG", "GROUP_PK_GET_DEEP_REQ Handler")
                iSubject?.getDeepParticipateRewardData()
            }
        }
    }

    /**
     * Notify overload; only ClickShowPkRecordNotify is acted on, and data is not read.
     */
    override fun handleMessage(what: Class<out MessageNotify>?, iSubject: GroupPkFeature?, data: Any?, messageData: MessageData<Class<out MessageNotify>>?) {
        if (ClickShowPkRecordNotify::class.java == what) {
            iSubject?.loadEnergyPanel()
        }
    }
}
