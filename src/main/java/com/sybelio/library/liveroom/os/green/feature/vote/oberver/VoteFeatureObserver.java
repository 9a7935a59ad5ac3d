/*
 * Routes live-room socket messages about votes and group PK to a VoteFeature, and handles that
 * feature's vote-submit response. bindingObserver registers the message types and two full-screen
 * event codes. The two handleMessage overloads then decode each payload and filter out
 * cross-screen warm-up scenes and surveys. They drive the feature's views, the answer-tracking
 * calls inherited from IAnswerReportBase, and the 2001 event. Start, stop and not-finished
 * messages share one rule: start-style messages open the vote view and begin answer tracking for
 * choice questions, and the stop message closes the view and ends tracking.
 */
package com.sybelio.library.liveroom.os.green.feature.vote.oberver;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.entity.meta.CourseVideoType;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.green.feature.vote.VoteFeature;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.feature.base.IAnswerReportBase;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.SocketHeaderTimeSupport;
import com.sybelio.library.liveroom.os.socket.SocketSupport;
import com.sybelio.library.liveroom.os.socket.kodec.GroupPKInfo;
import com.sybelio.library.liveroom.os.socket.kodec.GroupPKStatus;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.socket.kodec.UserAndGroupInfo;
import com.sybelio.library.liveroom.os.socket.kodec.VoteSceneType;
import com.sybelio.library.liveroom.os.socket.kodec.VoteSourceFrom;
import com.sybelio.library.liveroom.os.socket.kodec.VoteType;

import java.util.List;

/**
 * Observer whose subject is the VoteFeature passed to the constructor; processSubmitResponse calls
 * the subject as iSubject, while the handlers get it as the feature argument.
 */
public class VoteFeatureObserver extends IAnswerReportBase<VoteFeature, MsgType> {

    public VoteFeatureObserver(VoteFeature subject) {
        super(subject);
    }

    @Override
    public void bindingObserver(Context context) {
        // Only these seven message types reach the MsgType handler; a type added to its switch
        // must also be added here.
        bindingMsgType(new MsgType[]{MsgType.VOTE_START_BROADCAST, MsgType.VOTE_START_NEW_BROADCAST, MsgType.VOTE_STOP_BROADCAST,
                MsgType.VOTE_NO_FINISH_P2P, MsgType.PUSH_USER_AND_GROUP_INFO_P2P,
                MsgType.START_PK_BROADCAST, MsgType.STOP_PK_BROADCAST});
        // 小班全屏进入 / 退出事件
        bindingEvent(CourseMessageEvent.ENTER_MASTER_FULL_SCREEN, CourseMessageEvent.EXIT_MASTER_FULL_SCREEN);
    }

    /**
     * 处理提交投票的响应消息
     *
     * @param object 响应消息，为空时按0积分处理
     */
    public void processSubmitResponse(Message object) {
        // A null response still closes the loop: the else branch shows a zero-score view and
        // reports the answer, so the user is not left without feedback.
        if (object != null) {
            // Returns silently if the message cannot be read as a VoteSubmitRes, so no reward view
            // is shown in that case.
            ResponseMessage.VoteSubmitRes info = SocketSupport.fixedValue(object, ResponseMessage.VoteSubmitRes.class);
            if (info == null) {
                return;
            }
            // Warm-up scenes and surveys end here before any answer report or reward view.
            if (info.vote_scene_type == VoteSceneType.VOTE_SCENE_ATMOSPHERE) {
                //跨屏暖场不做处理
                return;
            }

            if (VoteType.NO_RIGHT_SURVEY.equals(info.type)) {
                return;
            }

            // Only the three choice types count for answer reporting, matching the types for which
            // the start and stop handlers begin and end tracking.
            if (VoteType.SIGNLE_RIGHT_FOUR_CHOICE.equals(info.type)
                    || VoteType.SIGNLE_RIGHT_MULTIPLE_CHOICE.equals(info.type) || VoteType.MULTIPLE_CHOICE.equals(info.type)) {
                //选择题响应打点
                reportAnswer();
            }
            // Reward counts arrive as nullable Integers; the helper yields a plain int, so a
            // missing count is compared against 0 below without a null check.
            int reward = CourseToolSupport.changeIntegerToInt(info.reward_count); //拿到能量数
            int petExpGrowingReward = CourseToolSupport.changeIntegerToInt(info.pet_reward_count); //拿到小宠物赠送能量数
            VoteType type = info.type;
            // In new playback, no-right choice votes only get an async "提交成功" (5001) message and
            // never the reward view. A positive reward there is only logged as an error, not
            // shown.
            if (LiveCourseGlobalConfig.isNewPlayback() && (VoteType.NO_RIGHT_CHOICE.equals(type)
                    || VoteType.NO_RIGHT_CHOICE_MULTI.equals(type))) {
                CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "提交成功");
                if (reward > 0 || petExpGrowingReward > 0) {
                    LiveLog.e("vote", "NO_RIGHT_CHOICE or NO_RIGHT_CHOICE_MULTI VoteSubmitRes.reward > 0");
                }
            } else if (reward > 0) {
                //有能量奖励，显示积分增加view
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                // Example: reward 3, pet reward 1 sends 2001 and shows the view with 3 and 1;
                // reward 0, pet reward 1 takes the else branch and shows 0 and 1.
                iSubject.showVoteScoreRewardView(info, reward, petExpGrowingReward);
            } else {
                //无能量奖励，不增加积分显示view
                iSubject.showVoteScoreRewardView(info, 0, petExpGrowingReward);
            }
        } else {
            //没有响应消息
            iSubject.showVoteScoreRewardView(null, 0, 0);
            //选择题响应打点
            reportAnswer();
        }
    }

    @Override
    public void handleMessage(MsgType msgType, VoteFeature feature, Message<?, ?> object, MessageData<MsgType> data) {
        // Each start-style case decodes the payload, logs header time via SocketHeaderTimeSupport,
        // skips warm-up scenes, shows a view and sends 2001, in that order.
        switch (msgType) {
            case VOTE_START_BROADCAST:
                // 收到投票开始消息广播
                LiveLog.i("KVO::VoteFeatureObserver", "VOTE_START_BROADCAST Handler");
                ResponseMessage.VoteStartBroadcast voteStartBroadcast = SocketSupport.fixedValue(object, ResponseMessage.VoteStartBroadcast.class);
                if (voteStartBroadcast == null) {
                    return;
                }
                SocketHeaderTimeSupport.INSTANCE.logTime(data);
                //跨屏暖场不做处理
                if (voteStartBroadcast.vote_scene_type == VoteSceneType.VOTE_SCENE_ATMOSPHERE) {
                    //跨屏暖场不做处理
                    return;
                }

                // The receive statistic is skipped for open-class playback. Null source and scene
                // fall back to teaching values, so getValue() below is never called on null.
                if (CourseVideoType.OPEN_CLASS_PLAYBACK != LiveCourseGlobalConfig.getCourseVideoType()) {
                    //统计数据
                    VoteSourceFrom source_from = voteStartBroadcast.vote_source_from;
                    if (source_from == null) {
                        source_from = VoteSourceFrom.VOTE_FROM_TEACH;
                    }
                    VoteSceneType vote_scene_type = voteStartBroadcast.vote_scene_type;
                    if (vote_scene_type == null) {
                        vote_scene_type = VoteSceneType.VOTE_SCENE_TEACH;
                    }
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("choice_ques_receive", voteStartBroadcast.question_id, source_from.getValue(), vote_scene_type.getValue());
                }
                // Like the new broadcast below, this older start message begins answer tracking
                // only for choice types, which the stop handler ends.
                feature.showVoteView(voteStartBroadcast);
                VoteType startType = VoteType.fromValue(voteStartBroadcast.type);
                if (VoteType.SIGNLE_RIGHT_FOUR_CHOICE.equals(startType) || VoteType.SIGNLE_RIGHT_MULTIPLE_CHOICE.equals(startType)
                        || VoteType.MULTIPLE_CHOICE.equals(startType)) {
                    //选择题响应打点
                    startAnswerForBD(1);
                }
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                break;
            case VOTE_START_NEW_BROADCAST:
                // 收到投票开始消息广播
                LiveLog.i("KVO::VoteFeatureObserver", "VOTE_START_NEW_BROADCAST Handler");
                ResponseMessage.VoteStartNewBroadcast voteStartNewBroadcast = SocketSupport.fixedValue(object, ResponseMessage.VoteStartNewBroadcast.class);
                if (voteStartNewBroadcast == null) {
                    return;
                }
                SocketHeaderTimeSupport.INSTANCE.logTime(data);
                //跨屏暖场不做处理
                if (voteStartNewBroadcast.vote_scene_type == VoteSceneType.VOTE_SCENE_ATMOSPHERE) {
                    //跨屏暖场不做处理
                    return;
                }

                if (CourseVideoType.OPEN_CLASS_PLAYBACK != LiveCourseGlobalConfig.getCourseVideoType()) {
                    //统计数据
                    VoteSourceFrom source_from = voteStartNewBroadcast.vote_source_from;
                    if (source_from == null) {
                        source_from = VoteSourceFrom.VOTE_FROM_TEACH;
                    }
                    VoteSceneType vote_scene_type = voteStartNewBroadcast.vote_scene_type;
                    if (vote_scene_type == null) {
                        vote_scene_type = VoteSceneType.VOTE_SCENE_TEACH;
                    }
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("choice_ques_receive", voteStartNewBroadcast.question_id, source_from.getValue(), vote_scene_type.getValue());
                }
                feature.showVoteView(voteStartNewBroadcast);
                // Tracking starts only for choice types, mirroring the stop handler, which ends it
                // for the same three types.
                if (VoteType.SIGNLE_RIGHT_FOUR_CHOICE.equals(voteStartNewBroadcast.type) || VoteType.SIGNLE_RIGHT_MULTIPLE_CHOICE.equals(voteStartNewBroadcast.type)
                        || VoteType.MULTIPLE_CHOICE.equals(voteStartNewBroadcast.type)) {
                    //只有选择题才开始打点
                    startAnswerForBD(1);
                }
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                break;
            case VOTE_STOP_BROADCAST:
                // 收到投票停止消息广播
                LiveLog.i("KVO::VoteFeatureObserver", "VOTE_STOP_BROADCAST Handler");
                // The vote view is removed and exclus runs before decoding. A stop message always
                // closes the view, even when it is unreadable or a warm-up scene.
                feature.removeVoteView();
                feature.exclus();
                ResponseMessage.VoteStopBroadcast stopBroadcast = SocketSupport.fixedValue(object, ResponseMessage.VoteStopBroadcast.class);
                if (stopBroadcast == null) {
                    return;
                }
                //跨屏暖场不做处理
                if (stopBroadcast.vote_scene_type == VoteSceneType.VOTE_SCENE_ATMOSPHERE) {
                    //跨屏暖场不做处理
                    return;
                }

                List<ResponseMessage.VoteUserRank> voteRankResults = stopBroadcast.rank_list;
                VoteType type = stopBroadcast.type;

                // Surveys return before the zero-score view, so no score display follows a survey.
                if (VoteType.NO_RIGHT_SURVEY.equals(type)) {
                    return;
                }

                if (VoteType.SIGNLE_RIGHT_FOUR_CHOICE.equals(type) || VoteType.SIGNLE_RIGHT_MULTIPLE_CHOICE.equals(type)
                        || VoteType.MULTIPLE_CHOICE.equals(type)) {
                    //只有选择题才结束打点
                    stopAnswerForBD(stopBroadcast.question_id);
                }

                //如果未提交，主动调用显示view，0积分
                if (!LiveCourseGlobalConfig.SHARED_REFERENCES.getBoolean(stopBroadcast.question_id, false)) {
                    // The flag is read from shared preferences under the question id, with false
                    // as the default. When it is not set, the user sees a zero-score view just as
                    // with a null submit response.
                    feature.showVoteScoreRewardView(null, 0, 0);
                }
                // The answer-star list is only used for right-answer types with at least one
                // ranked user. 2001 is still sent in small classes, which return before
                // showStarOfAnswerView.
                if (voteRankResults.size() > 0 && !VoteType.NO_RIGHT_CHOICE_MULTI.equals(type) && !VoteType.NO_RIGHT_CHOICE.equals(type)) {
                    //小班不显示答题之星
                    CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                    if (LiveCourseGlobalConfig.isSmallClass()) {
                        return;
                    }
                    feature.showStarOfAnswerView(voteRankResults);
                }
                break;
            case VOTE_NO_FINISH_P2P:
                // 收到投票未结束消息时的回调
                LiveLog.i("KVO::VoteFeatureObserver", "VOTE_NO_FINISH_P2P Handler");
                // This message is decoded as a VoteStartBroadcast, so a vote still running when
                // the user joins is handled like a start. It adds no statistics, though, and it
                // calls startAnswerForSearch rather than startAnswerForBD.
                ResponseMessage.VoteStartBroadcast voteBroadcast = SocketSupport.fixedValue(object, ResponseMessage.VoteStartBroadcast.class);
                if (voteBroadcast == null) {
                    return;
                }
                SocketHeaderTimeSupport.INSTANCE.logTime(data);
                //跨屏暖场不做处理
                if (voteBroadcast.vote_scene_type == VoteSceneType.VOTE_SCENE_ATMOSPHERE) {
                    //跨屏暖场不做处理
                    return;
                }
                VoteType resumeType = VoteType.fromValue(voteBroadcast.type);
                if (VoteType.SIGNLE_RIGHT_FOUR_CHOICE.equals(resumeType) || VoteType.SIGNLE_RIGHT_MULTIPLE_CHOICE.equals(resumeType)
                        || VoteType.MULTIPLE_CHOICE.equals(resumeType)) {
                    //选择题响应打点
                    startAnswerForSearch(1);
                }
                // Surveys get their own view here, while both start broadcasts always use the vote
                // view.
                if (VoteType.NO_RIGHT_SURVEY.equals(VoteType.fromValue(voteBroadcast.type))) {
                    feature.showSurvyView(voteBroadcast);
                } else {
                    feature.showVoteView(voteBroadcast);
                }
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                break;
            case PUSH_USER_AND_GROUP_INFO_P2P:
                LiveLog.i("KVO::VoteFeatureObserver", "PUSH_USER_AND_GROUP_INFO_P2P Handler");
                if (feature != null && object != null) {
                    // Cast directly instead of through SocketSupport.fixedValue. This branch only
                    // switches PK on when the status is in-progress; it never switches it off,
                    // which is left to STOP_PK_BROADCAST.
                    UserAndGroupInfo userAndGroupInfo = (UserAndGroupInfo) object;
                    GroupPKInfo groupPKInfo = userAndGroupInfo.group_pk_info;
                    if (groupPKInfo != null) {
                        if (GroupPKStatus.GROUP_PK_HAS_IN_PROCESSING == groupPKInfo.pk_status) {
                            //长连接返回正在PK
                            feature.updateForPKStart(true);
                        }
                    }
                }
                break;
            case START_PK_BROADCAST:
                LiveLog.i("KVO::VoteFeatureObserver", "START_PK_BROADCAST Handler");
                // The PK broadcasts carry no payload that is read; they only toggle the feature's
                // PK state on or off.
                if (feature != null) {
                    //收到PK开始广播
                    feature.updateForPKStart(true);
                }
                break;
            case STOP_PK_BROADCAST:
                LiveLog.i("KVO::VoteFeatureObserver", "STOP_PK_BROADCAST Handler");
                if (feature != null) {
                    //收到PK结束广播
                    feature.updateForPKStart(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMessage(int arg1, VoteFeature feature, Object object, MessageData<Integer> data) {
        // The base class handles the event first; this override only adds layout updates for the
        // two full-screen codes bound in bindingObserver.
        super.handleMessage(arg1, feature, object, data);
        switch (arg1) {
            case CourseMessageEvent.ENTER_MASTER_FULL_SCREEN:
                LiveLog.i("KVO::VoteFeatureObserver", "ENTER_MASTER_FULL_SCREEN Handler");
                // Entering and exiting full screen each log once and run
                // setSmallClassVoteLayoutParmets once.
                feature.setSmallClassVoteLayoutParmets();
                break;
            case CourseMessageEvent.EXIT_MASTER_FULL_SCREEN:
                LiveLog.i("KVO::VoteFeatureObserver", "EXIT_MASTER_FULL_SCREEN Handler");
                feature.setSmallClassVoteLayoutParmets();
                break;
        }
    }
}
