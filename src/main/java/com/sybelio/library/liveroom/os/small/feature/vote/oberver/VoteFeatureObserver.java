/*
 * Routes vote and group-PK socket messages, plus two numeric events, to a VoteFeature subject.
 * bindingObserver subscribes them, and the base class then calls the handleMessage overload that
 * matches each delivery. A vote start resets a per-question boolean in SHARED_REFERENCES to false
 * and shows the vote view. A vote stop removes that view and shows an empty reward view only while
 * the flag is still false, so a start should come before a stop for the same question_id.
 * processSubmitResponse is called separately with the submit reply and picks the reward view to
 * show.
 */
package com.sybelio.library.liveroom.os.small.feature.vote.oberver;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.entity.meta.CourseVideoType;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.message.MessageNotify;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.feature.base.IAnswerReportBase;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.small.feature.vote.VoteFeature;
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
 * Observes a VoteFeature keyed by MsgType; startAnswerForBD, stopAnswerForBD, startAnswerForSearch
 * and reportAnswer come from IAnswerReportBase.
 */
public class VoteFeatureObserver extends IAnswerReportBase<VoteFeature,MsgType> {

    /**
     * The base keeps this subject as iSubject, which processSubmitResponse uses because it is not
     * handed a subject per call.
     */
    public VoteFeatureObserver(VoteFeature iSubject) {
        super(iSubject);
    }

    @Override
    public void bindingObserver(Context context) {
        // A new case in the MsgType switch below also needs its type listed here, or it is not
        // subscribed.
        bindingMsgType( MsgType.VOTE_START_BROADCAST,
                        MsgType.VOTE_START_NEW_BROADCAST,
                        MsgType.VOTE_STOP_BROADCAST,
                        MsgType.VOTE_NO_FINISH_P2P,
                        MsgType.PUSH_USER_AND_GROUP_INFO_P2P,
                        MsgType.START_PK_BROADCAST,
                        MsgType.STOP_PK_BROADCAST
                   );
        bindingNotify();
        // enter / exit master full screen
        bindingEvent(
                CourseMessageEvent.ENTER_MASTER_FULL_SCREEN,
                CourseMessageEvent.EXIT_MASTER_FULL_SCREEN
        );
    }

    /**
     * Notifications bound by bindingNotify arrive here and are ignored.
     */
    @Override
    public void handleMessage(Class<? extends MessageNotify> type, VoteFeature subject, Object v, MessageData<Class<? extends MessageNotify>> messageData) {

    }

    @Override
    public void handleMessage(MsgType type, VoteFeature subject, Message<?, ?> v, MessageData<MsgType> messageData) {
        switch (type) {
            case VOTE_START_BROADCAST:
                LiveLog.i("KVO::VoteFeatureObserver", "VOTE_START_BROADCAST Handler");
                // fixedValue turns the raw wire message into the typed class; a null result drops
                // the message before any logging or UI work.
                ResponseMessage.VoteStartBroadcast voteStartBroadcast = SocketSupport.fixedValue(
                        v,
                        ResponseMessage.VoteStartBroadcast.class);
                if (voteStartBroadcast == null) {
                    break;
                }
                // Timing is logged before the atmosphere filter, so atmosphere votes are still
                // timed even though they are not shown.
                SocketHeaderTimeSupport.INSTANCE.logTime(messageData);
                if (voteStartBroadcast.vote_scene_type == VoteSceneType.VOTE_SCENE_ATMOSPHERE) {
                    break;// 过滤现场气氛
                }
                //回放列表的时候过滤到少记录这个
                if (CourseVideoType.OPEN_CLASS_PLAYBACK != LiveCourseGlobalConfig.getCourseVideoType()) {
                    // Missing source or scene falls back to the teach values, so getValue is never
                    // called on null; a broadcast with neither field reports VOTE_FROM_TEACH and
                    // VOTE_SCENE_TEACH.
                    VoteSourceFrom voteSourceFrom=(voteStartBroadcast.vote_source_from==null?VoteSourceFrom.VOTE_FROM_TEACH : voteStartBroadcast.vote_source_from);
                    VoteSceneType voteSceneType=(voteStartBroadcast.vote_scene_type==null? VoteSceneType.VOTE_SCENE_TEACH: voteStartBroadcast.vote_scene_type);
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("choice_ques_receive", voteStartBroadcast.question_id,voteSourceFrom.getValue(),voteSceneType.getValue());
                }
                // Clearing the flag here is what lets the later VOTE_STOP_BROADCAST for the same
                // question_id show the empty reward view.
                LiveCourseGlobalConfig.SHARED_REFERENCES.putBoolean(voteStartBroadcast.question_id,false);//重置状态
                subject.showVoteView(voteStartBroadcast);
                // Like the new broadcast below, this older start message begins answer reporting
                // only for the scored choice types, which the stop handler ends.
                VoteType startType = VoteType.fromValue(voteStartBroadcast.type);
                if (VoteType.SIGNLE_RIGHT_FOUR_CHOICE.equals(startType) || VoteType.SIGNLE_RIGHT_MULTIPLE_CHOICE.equals(startType)
                        || VoteType.MULTIPLE_CHOICE.equals(startType)) {
                    startAnswerForBD(1);
                }
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                break;
            case VOTE_START_NEW_BROADCAST:
                LiveLog.i("KVO::VoteFeatureObserver", "VOTE_START_NEW_BROADCAST Handler");
                ResponseMessage.VoteStartNewBroadcast voteStartNewBroadcast = SocketSupport.fixedValue(
                        v,
                        ResponseMessage.VoteStartNewBroadcast.class);
                if (voteStartNewBroadcast == null) {
                    break;
                }
                SocketHeaderTimeSupport.INSTANCE.logTime(messageData);
                if (voteStartNewBroadcast.vote_scene_type == VoteSceneType.VOTE_SCENE_ATMOSPHERE) {
                    break;// 过滤现场气氛
                }
                //回放列表的时候过滤到少记录这个
                if (CourseVideoType.OPEN_CLASS_PLAYBACK != LiveCourseGlobalConfig.getCourseVideoType()) {
                    // Same default rule as the older broadcast: null source and scene become the
                    // teach values before the statistics event.
                    VoteSourceFrom voteSourceFrom=(voteStartNewBroadcast.vote_source_from==null?VoteSourceFrom.VOTE_FROM_TEACH : voteStartNewBroadcast.vote_source_from);
                    VoteSceneType voteSceneType=(voteStartNewBroadcast.vote_scene_type==null? VoteSceneType.VOTE_SCENE_TEACH: voteStartNewBroadcast.vote_scene_type);
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("choice_ques_receive", voteStartNewBroadcast.question_id,voteSourceFrom.getValue(),voteSceneType.getValue());
                }
                LiveCourseGlobalConfig.SHARED_REFERENCES.putBoolean(voteStartNewBroadcast.question_id,false);//重置状态
                subject.showVoteView(voteStartNewBroadcast);
                // Only the three scored choice types start answer reporting; survey and unscored
                // choices are shown but not reported.
                if (VoteType.SIGNLE_RIGHT_FOUR_CHOICE.equals(voteStartNewBroadcast.type)
                        || VoteType.SIGNLE_RIGHT_MULTIPLE_CHOICE.equals(voteStartNewBroadcast.type)
                        || VoteType.MULTIPLE_CHOICE.equals(voteStartNewBroadcast.type)) {
                    startAnswerForBD(1);
                }
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                break;
            case VOTE_STOP_BROADCAST:
                LiveLog.i("KVO::VoteFeatureObserver", "VOTE_STOP_BROADCAST Handler");
                // The view is removed and exclus runs before parsing, so a stop closes the vote
                // even when its payload is null or is an atmosphere vote.
                subject.removeVoteView();
                subject.exclus();
                ResponseMessage.VoteStopBroadcast voteStopBroadcast = SocketSupport.fixedValue(
                        v,
                        ResponseMessage.VoteStopBroadcast.class);
                if (voteStopBroadcast == null) {
                    break;
                }
                if (voteStopBroadcast.vote_scene_type == VoteSceneType.VOTE_SCENE_ATMOSPHERE) {
                    break;// 过滤现场气氛
                }
                List<ResponseMessage.VoteUserRank> rankList = voteStopBroadcast.rank_list;
                com.sybelio.library.liveroom.os.socket.kodec.VoteType votetype = voteStopBroadcast.type;
                // 不计分的课堂小问题统计结果
                if (VoteType.NO_RIGHT_SURVEY.equals(votetype)) {
                    break;
                }
                // Answer reporting is stopped only for the same three scored types that started
                // it.
                if (VoteType.SIGNLE_RIGHT_FOUR_CHOICE.equals(votetype)
                        || VoteType.SIGNLE_RIGHT_MULTIPLE_CHOICE.equals(votetype)
                        || VoteType.MULTIPLE_CHOICE.equals(votetype)) {
                    stopAnswerForBD(voteStopBroadcast.question_id);
                }
                // The flag was set false on start; if nothing has set it true since, the user gets
                // a reward view with no response and zero scores.
                if (!LiveCourseGlobalConfig.SHARED_REFERENCES.getBoolean(voteStopBroadcast.question_id,false)) {
                    subject.showVoteScoreRewardView(null, 0, 0, 0);
                }
                // Star-of-answer handling needs at least one ranked user and a type other than the
                // two unscored choice types; small classes get the dispatch event but not the star
                // view.
                if (rankList.size() > 0
                        && !VoteType.NO_RIGHT_CHOICE_MULTI
                        .equals(votetype)
                        && !VoteType.NO_RIGHT_CHOICE
                        .equals(votetype)) {
                    CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                    if (LiveCourseGlobalConfig.isSmallClass()) {
                        break;
                    } else {
                        subject.showStarOfAnswerView(rankList);
                        break;
                    }
                }
                break;
            case VOTE_NO_FINISH_P2P:
                LiveLog.i("KVO::VoteFeatureObserver", "VOTE_NO_FINISH_P2P Handler");
                // The P2P message reuses the VoteStartBroadcast shape, but unlike the broadcasts
                // it neither logs the statistics event nor resets the SHARED_REFERENCES flag.
                ResponseMessage.VoteStartBroadcast voteStartBroadcastP2p = SocketSupport.fixedValue(
                        v,
                        ResponseMessage.VoteStartBroadcast.class);
                if (voteStartBroadcastP2p == null) {
                    break;
                }
                SocketHeaderTimeSupport.INSTANCE.logTime(messageData);
                if (voteStartBroadcastP2p.vote_scene_type == VoteSceneType.VOTE_SCENE_ATMOSPHERE) {
                    break;// 过滤现场气氛
                }
                VoteType resumeType = VoteType.fromValue(voteStartBroadcastP2p.type);
                if (VoteType.SIGNLE_RIGHT_FOUR_CHOICE.equals(resumeType)
                        || VoteType.SIGNLE_RIGHT_MULTIPLE_CHOICE.equals(resumeType)
                        || VoteType.MULTIPLE_CHOICE.equals(resumeType)) {
                    // P2P delivery reports through startAnswerForSearch rather than
                    // startAnswerForBD.
                    startAnswerForSearch(1);
                }
		// A survey opens the survey view; every other type opens the normal vote view.
		if (VoteType.NO_RIGHT_SURVEY.equals(VoteType.fromValue(voteStartBroadcastP2p.type))) {
                    subject.showSurvyView(voteStartBroadcastP2p);
                } else {
                    subject.showVoteView(voteStartBroadcastP2p);
                }
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                break;
            case PUSH_USER_AND_GROUP_INFO_P2P:
                LiveLog.i("KVO::VoteFeatureObserver", "PUSH_USER_AND_GROUP_INFO_P2P Handler");
                // The subject and payload are null-checked here, while the vote cases above
                // dereference the subject without a check.
                if (subject == null) {
                    break;
                }
                if (v == null) {
                    break;
                }
                // The payload is cast directly instead of going through fixedValue, so it must
                // already be a UserAndGroupInfo.
                UserAndGroupInfo userAndGroupInfo = (UserAndGroupInfo) v;
                GroupPKInfo groupPKInfo = userAndGroupInfo.group_pk_info;
                if (groupPKInfo == null) {
                    break;
                }
                // This message only turns PK mode on, when a PK is already in progress; it never
                // turns it off.
                if (GroupPKStatus.GROUP_PK_HAS_IN_PROCESSING == groupPKInfo.pk_status) {
                    subject.updateForPKStart(true);
                }
                break;
            case START_PK_BROADCAST:
                LiveLog.i("KVO::VoteFeatureObserver", "START_PK_BROADCAST Handler");
                if (subject == null) {
                    break;
                }
                // PK start and stop broadcasts toggle the subject's PK mode without reading their
                // payload.
                subject.updateForPKStart(true);
                break;
            case STOP_PK_BROADCAST:
                LiveLog.i("KVO::VoteFeatureObserver", "STOP_PK_BROADCAST Handler");
                if (subject == null) {
                    break;
                }
                subject.updateForPKStart(false);
                break;
            default:
                break;

        }
    }

    /**
     * Handles the server reply to a vote submit; a null reply means no response arrived, which
     * shows a zero reward view and still reports the answer.
     */
    public void processSubmitResponse(Message submitResponse) {
        if (submitResponse != null) {
            ResponseMessage.VoteSubmitRes voteSubmitRes = SocketSupport.fixedValue(submitResponse, ResponseMessage.VoteSubmitRes.class);
            if (voteSubmitRes == null) {
                return;
            }

            // Surveys carry no score, so nothing is reported or shown.
            if (VoteType.NO_RIGHT_SURVEY.equals(voteSubmitRes.type)) {
                return;
            }

            // Answer reporting runs before the reward branches, for scored choice types only.
            if (VoteType.SIGNLE_RIGHT_FOUR_CHOICE.equals(voteSubmitRes.type)
                    || VoteType.SIGNLE_RIGHT_MULTIPLE_CHOICE.equals(voteSubmitRes.type)
                    || VoteType.MULTIPLE_CHOICE.equals(voteSubmitRes.type)) {
                reportAnswer();
            }

            // The boxed counts from the reply are turned into plain ints for the comparisons and
            // the view call below.
            int rewardScore = CourseToolSupport.changeIntegerToInt(voteSubmitRes.reward_count);
            int petRewardScore = CourseToolSupport.changeIntegerToInt(voteSubmitRes.pet_reward_count);
            int energy = CourseToolSupport.changeIntegerToInt(voteSubmitRes.energy);
            VoteType voteType = voteSubmitRes.type;

            // In new playback, an unscored choice only gets the async confirmation text; any
            // positive reward is logged as an error and not shown, e.g. rewardScore 3 on
            // NO_RIGHT_CHOICE shows no reward view.
            if (LiveCourseGlobalConfig.isNewPlayback() && (VoteType.NO_RIGHT_CHOICE.equals(voteType) || VoteType.NO_RIGHT_CHOICE_MULTI.equals(voteType))) {
                CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "提交成功");
                if (rewardScore > 0 || petRewardScore > 0) {
                    LiveLog.e("vote", "NO_RIGHT_CHOICE or NO_RIGHT_CHOICE_MULTI VoteSubmitRes.reward > 0");
                }
            } else if (rewardScore > 0) {
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                iSubject.showVoteScoreRewardView(voteSubmitRes, rewardScore, petRewardScore, energy);
            } else {
                // A zero or negative reward is passed as 0, while the pet reward and energy are
                // kept, e.g. reward -1, pet 2 gives (res, 0, 2, energy).
                iSubject.showVoteScoreRewardView(voteSubmitRes, 0, petRewardScore, energy);
            }

        } else {
            iSubject.showVoteScoreRewardView(null, 0, 0, 0);
            reportAnswer();
        }
    }

    @Override
    public void handleMessage(int type, VoteFeature subject, Object o, MessageData<Integer> messageData) {
        // Base handling runs before this switch for every event, including numbers other than
        // 60201 and 60202.
        super.handleMessage(type, subject, o, messageData);
        switch (type) {
            case CourseMessageEvent.ENTER_MASTER_FULL_SCREEN:
                LiveLog.i("KVO::VoteFeatureObserver", "ENTER_MASTER_FULL_SCREEN Handler");
                subject.setSmallClassVoteLayoutParmets();
                break;
            case CourseMessageEvent.EXIT_MASTER_FULL_SCREEN:
                LiveLog.i("KVO::VoteFeatureObserver", "EXIT_MASTER_FULL_SCREEN Handler");
                subject.setSmallClassVoteLayoutParmets();
                break;
            default:break;

        }
    }
}
