/*
 * Turns vote, survey and group-PK socket messages and two full-screen events into calls on a
 * VoteFeature. Start and resume messages show a vote or survey view, reset a per-question flag in
 * shared preferences and begin answer tracking. Stop messages remove the view and end tracking,
 * and they show an empty score view when the flag is still false. Submit responses go to
 * processSubmitResponse, which picks a score or reward view from the vote type, the playback mode
 * and the reward count. PK messages only toggle the subject's PK-started state.
 */
package com.sybelio.library.liveroom.os.three.feature.vote.oberver;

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
import com.sybelio.library.liveroom.os.three.feature.vote.VoteFeature;

import java.util.List;

/**
 * Observer bound to one VoteFeature, which the handlers call as subject or iSubject, with
 * answer-reporting helpers from IAnswerReportBase.
 */
public class VoteFeatureObserver extends IAnswerReportBase<VoteFeature, MsgType> {


    /**
     * Keeps the feature as the subject that every handler below acts on.
     */
    public VoteFeatureObserver(VoteFeature subject) {
        super(subject);
    }

    /**
     * Subscribes to the eight socket message types handled in the MsgType switch and to the two
     * screen events handled in the int overload; a type missing here never reaches its case.
     */
    @Override
    public void bindingObserver(Context context) {
        bindingMsgType(
                MsgType.VOTE_START_BROADCAST,
                MsgType.VOTE_START_NEW_BROADCAST,
                MsgType.VOTE_STOP_BROADCAST,
                MsgType.VOTE_NO_FINISH_P2P,
                MsgType.SUBMIT_VOTE_RES,
                MsgType.PUSH_USER_AND_GROUP_INFO_P2P,
                MsgType.START_PK_BROADCAST,
                MsgType.STOP_PK_BROADCAST
        );
        // ENTER_MASTER_FULL_SCREEN: 进入主讲全屏, EXIT_MASTER_FULL_SCREEN: 退出主讲全屏
        bindingEvent(CourseMessageEvent.ENTER_MASTER_FULL_SCREEN, CourseMessageEvent.EXIT_MASTER_FULL_SCREEN);
    }


    /**
     * Notify-class messages are subscribed to but left unhandled.
     */
    @Override
    public void handleMessage(Class<? extends MessageNotify> nClass, VoteFeature subject, Object message, final MessageData<Class<? extends MessageNotify>> data) {

    }

    //统计
    public void processSubmitResponse(Message message){
        // A null message still closes the flow: it shows an empty score view (all counts 0) and
        // reports the answer.
        if (message != null) {
            ResponseMessage.VoteSubmitRes res = SocketSupport.fixedValue(message, ResponseMessage.VoteSubmitRes.class);
            // Stops here if the payload cannot be read as VoteSubmitRes, so no view is shown at
            // all.
            if (res == null) {
                return;
            }
            // Surveys have no score, so neither the answer report nor the score view runs for
            // them.
            if (VoteType.NO_RIGHT_SURVEY.equals(res.type)) {
                return;
            }

            // Only the three graded choice types report an answer here.
            if (VoteType.SIGNLE_RIGHT_FOUR_CHOICE.equals(res.type)
                    || VoteType.SIGNLE_RIGHT_MULTIPLE_CHOICE.equals(res.type)
                    || VoteType.MULTIPLE_CHOICE.equals(res.type)) {
                reportAnswer();
            }
            int reward = CourseToolSupport.changeIntegerToInt(res.reward_count);
            int pet_reward = CourseToolSupport.changeIntegerToInt(res.pet_reward_count);
            int energy = CourseToolSupport.changeIntegerToInt(res.energy);
            VoteType voteType = res.type;
            // In new playback, no-right choice votes show no score view; a reward on them is only
            // logged as an error.
            if (LiveCourseGlobalConfig.isNewPlayback() && (VoteType.NO_RIGHT_CHOICE.equals(voteType) || VoteType.NO_RIGHT_CHOICE_MULTI.equals(voteType))) {
                CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST,"提交成功");
                if(reward > 0 || pet_reward >0){
                    LiveLog.e("vote", "NO_RIGHT_CHOICE or NO_RIGHT_CHOICE_MULTI VoteSubmitRes.reward > 0");
                }
            }else if (reward > 0) {
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                iSubject.showVoteScoreRewardView(res, reward, pet_reward, energy);
            } else {
                iSubject.showVoteScoreRewardView(res, 0, pet_reward, energy);
            }
        } else {
            iSubject.showVoteScoreRewardView(null, 0, 0, 0);
            reportAnswer();
        }
    }

    /**
     * Socket message entry point; each case parses its payload through SocketSupport.fixedValue
     * and returns early when that gives null.
     */
    @Override
    public void handleMessage(MsgType nClass, VoteFeature subject, Message<?, ?> message, MessageData<MsgType> data) {

        switch (nClass) {
            case VOTE_START_BROADCAST:
                LiveLog.i("KVO::VoteFeatureObserver", "VOTE_START_BROADCAST Handler");
                ResponseMessage.VoteStartBroadcast voteStartBroadcast = SocketSupport.fixedValue(message, ResponseMessage.VoteStartBroadcast.class);
                if (voteStartBroadcast == null) {
                    return;
                }
                SocketHeaderTimeSupport.INSTANCE.logTime(data);
                // Atmosphere-scene votes return before statistics, the flag reset and the view, so
                // they leave no trace on this side.
                if (voteStartBroadcast.vote_scene_type == VoteSceneType.VOTE_SCENE_ATMOSPHERE) {
                    return;
                }
                // The receive statistic is skipped for open-class playback; a missing source or
                // scene is reported as the teaching default.
                if (CourseVideoType.OPEN_CLASS_PLAYBACK != LiveCourseGlobalConfig.getCourseVideoType()) {
                    VoteSourceFrom type = voteStartBroadcast.vote_source_from == null ? VoteSourceFrom.VOTE_FROM_TEACH : voteStartBroadcast.vote_source_from;
                    VoteSceneType sceneType = voteStartBroadcast.vote_scene_type == null ? VoteSceneType.VOTE_SCENE_TEACH : voteStartBroadcast.vote_scene_type;
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("choice_ques_receive", voteStartBroadcast.question_id, type.getValue(),sceneType.getValue());
                }
                // Marks this question as not yet scored; the stop handler reads the same key and
                // shows an empty score view while it is still false.
                LiveCourseGlobalConfig.SHARED_REFERENCES.putBoolean(voteStartBroadcast.question_id, false);
                subject.showVoteView(voteStartBroadcast);
                // Like the new broadcast below, the old start broadcast begins answer tracking only
                // for the graded choice types, which the stop handler ends.
                VoteType startType = VoteType.fromValue(voteStartBroadcast.type);
                if (VoteType.SIGNLE_RIGHT_FOUR_CHOICE.equals(startType) || VoteType.SIGNLE_RIGHT_MULTIPLE_CHOICE.equals(startType)
                        || VoteType.MULTIPLE_CHOICE.equals(startType)) {
                    startAnswerForBD(1);
                }
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                break;
            case VOTE_START_NEW_BROADCAST:
                LiveLog.i("KVO::VoteFeatureObserver", "VOTE_START_NEW_BROADCAST Handler");
                ResponseMessage.VoteStartNewBroadcast voteStartNewBroadcast = SocketSupport.fixedValue(message, ResponseMessage.VoteStartNewBroadcast.class);
                if (voteStartNewBroadcast == null) {
                    return;
                }
                SocketHeaderTimeSupport.INSTANCE.logTime(data);
                if (voteStartNewBroadcast.vote_scene_type == VoteSceneType.VOTE_SCENE_ATMOSPHERE) {
                    return;
                }
                if (CourseVideoType.OPEN_CLASS_PLAYBACK != LiveCourseGlobalConfig.getCourseVideoType()) {
                    VoteSourceFrom type = voteStartNewBroadcast.vote_source_from == null ? VoteSourceFrom.VOTE_FROM_TEACH : voteStartNewBroadcast.vote_source_from;
                    VoteSceneType sceneType = voteStartNewBroadcast.vote_scene_type == null ? VoteSceneType.VOTE_SCENE_TEACH : voteStartNewBroadcast.vote_scene_type;
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("choice_ques_receive", voteStartNewBroadcast.question_id, type.getValue(),sceneType.getValue());
                }
                LiveCourseGlobalConfig.SHARED_REFERENCES.putBoolean(voteStartNewBroadcast.question_id, false);
                subject.showVoteView(voteStartNewBroadcast);

                // Only graded choice types start answer tracking for the new broadcast, matching
                // the check in the stop handler.
                if (VoteType.SIGNLE_RIGHT_FOUR_CHOICE.equals(voteStartNewBroadcast.type)
                        || VoteType.SIGNLE_RIGHT_MULTIPLE_CHOICE.equals(voteStartNewBroadcast.type)
                        || VoteType.MULTIPLE_CHOICE.equals(voteStartNewBroadcast.type)) {
                    startAnswerForBD(1);
                }
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                break;
            case VOTE_STOP_BROADCAST:
                LiveLog.i("KVO::VoteFeatureObserver", "VOTE_STOP_BROADCAST Handler");
                // The view is removed and exclusion applied before parsing, so even an unreadable
                // stop message clears the screen.
                subject.removeVoteView();
                //这里是调用排他
                subject.exclus();
                ResponseMessage.VoteStopBroadcast voteStopBroadcast = SocketSupport.fixedValue(message, ResponseMessage.VoteStopBroadcast.class);
                if (voteStopBroadcast == null) {
                    return;
                }
                if (voteStopBroadcast.vote_scene_type == VoteSceneType.VOTE_SCENE_ATMOSPHERE) {
                    //如果是气氛组，不处理结束消息
                    return;
                }
                List<ResponseMessage.VoteUserRank> rewardList = voteStopBroadcast.rank_list;
                VoteType voteType = voteStopBroadcast.type;
                // Survey stops end here, after the view is removed but before tracking or score
                // handling.
                if (VoteType.NO_RIGHT_SURVEY.equals(voteType)) {
                    return;
                }

                if (VoteType.SIGNLE_RIGHT_FOUR_CHOICE.equals(voteType)
                        || VoteType.SIGNLE_RIGHT_MULTIPLE_CHOICE.equals(voteType)
                        || VoteType.MULTIPLE_CHOICE.equals(voteType)) {
                    // Ends tracking under the question id only for the graded types that started
                    // it.
                    stopAnswerForBD(voteStopBroadcast.question_id);
                }
                // The default of false means a question whose flag was never written is also
                // treated as not yet scored.
                if (!LiveCourseGlobalConfig.SHARED_REFERENCES.getBoolean(voteStopBroadcast.question_id, false)) {
                    subject.showVoteScoreRewardView(null, 0, 0, 0);
                }
                // Event 2001 is sent only when the rank list has entries and the vote is not a
                // no-right choice type.
                if (rewardList.size() > 0 && !(VoteType.NO_RIGHT_CHOICE_MULTI.equals(voteType) || VoteType.NO_RIGHT_CHOICE.equals(voteType))) {
                    CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                    LiveCourseGlobalConfig.isSmallClass();
                }
                break;
            case VOTE_NO_FINISH_P2P:
                LiveLog.i("KVO::VoteFeatureObserver", "VOTE_NO_FINISH_P2P Handler");
                // The resume message is read with the same payload class as a start broadcast.
                ResponseMessage.VoteStartBroadcast resumeBroadcast = SocketSupport.fixedValue(message, ResponseMessage.VoteStartBroadcast.class);
                if (resumeBroadcast == null) {
                    return;
                }
                SocketHeaderTimeSupport.INSTANCE.logTime(data);
                if (resumeBroadcast.vote_scene_type == VoteSceneType.VOTE_SCENE_ATMOSPHERE) {
                    //如果是气氛组，不处理该消息
                    return;
                }

                VoteType resumeType = VoteType.fromValue(resumeBroadcast.type);
                if (VoteType.SIGNLE_RIGHT_FOUR_CHOICE.equals(resumeType)
                        || VoteType.SIGNLE_RIGHT_MULTIPLE_CHOICE.equals(resumeType)
                        || VoteType.MULTIPLE_CHOICE.equals(resumeType)) {
                    // A resumed graded vote starts tracking through the search variant rather than
                    // the broadcast one.
                    startAnswerForSearch(1);
                }
                // A resumed survey gets the survey view; every other type gets the vote view.
                if (VoteType.NO_RIGHT_SURVEY.equals(VoteType.fromValue(resumeBroadcast.type))) {
                    subject.showSurvyView(resumeBroadcast);
                } else {
                    subject.showVoteView(resumeBroadcast);
                }
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                break;
            case SUBMIT_VOTE_RES:
                LiveLog.i("KVO::VoteFeatureObserver", "SUBMIT_VOTE_RES Handler");
                //去显示答题分数控件
                processSubmitResponse(message);
                break;
            case PUSH_USER_AND_GROUP_INFO_P2P:
                LiveLog.i("KVO::VoteFeatureObserver", "PUSH_USER_AND_GROUP_INFO_P2P Handler");
                //处理pkinfo
                if (subject != null && message != null) {
                    GroupPKInfo pkInfo = ((UserAndGroupInfo) message).group_pk_info;
                    // Only an in-progress PK switches the PK state on; any other status leaves the
                    // current state unchanged.
                    if (pkInfo != null && GroupPKStatus.GROUP_PK_HAS_IN_PROCESSING == pkInfo.pk_status) {
                        subject.updateForPKStart(true);
                    }
                }
                break;
            case START_PK_BROADCAST:
                LiveLog.i("KVO::VoteFeatureObserver", "START_PK_BROADCAST Handler");
                //开始pk对战了
                if (subject != null) {
                    // A PK start broadcast sets the state to true whatever the earlier state was;
                    // the stop broadcast below sets it back to false.
                    subject.updateForPKStart(true);
                }
                break;
            case STOP_PK_BROADCAST:
                LiveLog.i("KVO::VoteFeatureObserver", "STOP_PK_BROADCAST Handler");
                //结束pk小组对战了
                if (subject != null) {
                    subject.updateForPKStart(false);
                }
                break;

        }
    }

    @Override
    public void handleMessage(int what, VoteFeature subject, Object message, MessageData<Integer> data) {
        // The base class handles the event first, and then the layout is updated.
        super.handleMessage(what, subject, message, data);
        switch (what) {
            // Both events reset the small-class vote layout through the same subject call.
            case CourseMessageEvent.ENTER_MASTER_FULL_SCREEN:
                LiveLog.i("KVO::VoteFeatureObserver", "ENTER_MASTER_FULL_SCREEN Handler");
                subject.setSmallClassVoteLayoutParmets();
                break;
            case CourseMessageEvent.EXIT_MASTER_FULL_SCREEN:
                LiveLog.i("KVO::VoteFeatureObserver", "EXIT_MASTER_FULL_SCREEN Handler");
                subject.setSmallClassVoteLayoutParmets();
                break;
        }
    }


}
