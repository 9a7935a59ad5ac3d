/*
 * Turns incoming course socket messages and one local event into changes of the feature's haixing
 * count. bindingObserver registers the message types and the event id this observer listens to.
 * Each delivery then reaches one of the two handleMessage overloads, which read reward fields from
 * the decoded protobuf and pass a number to NativeHaixingNumFeature. Most message types funnel
 * into a single updateHaixingNum call at the end. The come-to-class reward, the reward query and
 * the initial user info each use their own feature method. The feature is the only state touched;
 * the observer keeps no fields of its own.
 */
package com.sybelio.library.liveroom.os.three.feature.haixing;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.feature.event.NativeHaixingUpdateEvent;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.DoRushRewardRes;
import com.sybelio.library.liveroom.os.socket.kodec.GetSmallClassPKRewardRes;
import com.sybelio.library.liveroom.os.socket.kodec.GroupCompetitionRewardStudentBroadcast;
import com.sybelio.library.liveroom.os.socket.kodec.HandwritingCollectSubmitRes;
import com.sybelio.library.liveroom.os.socket.kodec.InteractiveQuestionSubmitRes;
import com.sybelio.library.liveroom.os.socket.kodec.LotteryType;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.NoteDisplaySubmitRes;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.socket.kodec.RewardIndividual;
import com.sybelio.library.liveroom.os.socket.kodec.UserAndGroupInfo;
import com.sybelio.library.liveroom.os.socket.kodec.VoiceReadReport;

import java.util.List;

public class NativeHaixingObserver extends AbstractCourseObserverAll<NativeHaixingNumFeature, MsgType> {

    public NativeHaixingObserver(NativeHaixingNumFeature feature) {
        super(feature);
    }

    @Override
    public void bindingObserver(Context context) {
        // This array lists the message types that the protobuf overload's branches expect. A new
        // reward message needs both an entry here and a branch below.
        bindingMsgType(new MsgType[]{
                MsgType.PUSH_USER_AND_GROUP_INFO_P2P,
                MsgType.SUBMIT_VOTE_RES,
                MsgType.REWARD_INDIVIDUAL_P2P,
                MsgType.COME_TO_CLASS_REWARD_P2P,
                MsgType.VOICE_READ_REPORT_RES,
                MsgType.LOTTERY_BROADCAST,
                MsgType.REPORT_EXAMINATION_RESULT_RES,
                MsgType.COURSEWARE_QUESTION_REPORT_RES,
                MsgType.DO_RUSH_REWARD_RES,
                MsgType.GET_SMALL_CLASS_PK_REWARD_RES,
                MsgType.REWARD_QUERY_RES,
                MsgType.GROUP_COMPETITION_REWARD_STUDENT_BROADCAST,
                MsgType.INTERACTIVE_QUESTION_SUBMIT_RES,
                MsgType.HANDWRITING_COLLECT_SUBMIT_RES,
                MsgType.NOTE_DISPLAY_SUBMIT_RES
        });
        // native starfish count update event
        bindingEvent(CourseMessageEvent.EVENT_NATIVE_HAIXING_UPDATE);
    }

    /**
     * Handles int-keyed events, and only 10004 is acted on. Its count is forwarded as it stands,
     * with the same true flag that the message path passes.
     */
    @Override
    public void handleMessage(int type, NativeHaixingNumFeature feature, Object data, MessageData<Integer> messageData) {
        // Both overloads return early on a null feature, so a delivery without a feature is
        // dropped without any update.
        if (feature == null) {
            return;
        }

        if (type == CourseMessageEvent.EVENT_NATIVE_HAIXING_UPDATE) {
            NativeHaixingUpdateEvent event = (NativeHaixingUpdateEvent) data;
            LiveLog.i("KVO::NativeHaixingObserver", "EVENT_NATIVE_HAIXING_UPDATE Handler =" + event.count);

            feature.updateHaixingNum(event.count, true);
        }

    }

    /**
     * Works out how much a reward message adds and applies it. number starts at 0 and each branch
     * either assigns it or adds to it.
     */
    @Override
    public void handleMessage(MsgType msgType, NativeHaixingNumFeature feature, Message<?, ?> protobufMessage, MessageData<MsgType> messageData) {
        if (feature == null || protobufMessage == null) {
            return;
        }

        int number = 0;

        // The come-to-class and reward-query results are handled before the switch and return
        // early. They never reach the final updateHaixingNum call and use dedicated feature
        // methods instead.
        if (MsgType.COME_TO_CLASS_REWARD_P2P == msgType) {
            LiveLog.i("KVO::NativeHaixingObserver", "COME_TO_CLASS_REWARD_P2P Handler");

            number = CourseToolSupport.changeIntegerToInt(((ResponseMessage.Come2ClassReward) protobufMessage).reward_count);

            feature.updateHaixingNumForCome2Class(number);
            return;
        }

        if (MsgType.REWARD_QUERY_RES == msgType) {
            LiveLog.i("KVO::NativeHaixingObserver", "REWARD_QUERY_RES Handler");

            // Unlike the switch branches, this one checks the runtime type before casting, and a
            // message of another class is ignored.
            if (protobufMessage instanceof ResponseMessage.RewardQueryRes) {
                feature.updateHaixingByRewardQuery(((ResponseMessage.RewardQueryRes) protobufMessage).user_count);
            }

            return;
        }

        switch (msgType) {
            case PUSH_USER_AND_GROUP_INFO_P2P:
                LiveLog.i("KVO::NativeHaixingObserver", "PUSH_USER_AND_GROUP_INFO_P2P Handler");
                // The initial info goes to initHaixingNum. Because number stays 0 here, execution
                // still reaches updateHaixingNum(0, true) after the switch.
                feature.initHaixingNum(((UserAndGroupInfo) protobufMessage).starfish_count);
                break;
            case SUBMIT_VOTE_RES:
                LiveLog.i("KVO::NativeHaixingObserver", "SUBMIT_VOTE_RES Handler");
                // Branches that use += sum two reward fields. For example, reward_count 3 and
                // pet_reward_count 2 give a number of 5.
                number += CourseToolSupport.changeIntegerToInt(((ResponseMessage.VoteSubmitRes) protobufMessage).reward_count);
                number += CourseToolSupport.changeIntegerToInt(((ResponseMessage.VoteSubmitRes) protobufMessage).pet_reward_count);
                break;

            case REWARD_INDIVIDUAL_P2P:
                LiveLog.i("KVO::NativeHaixingObserver", "REWARD_INDIVIDUAL_P2P Handler");
                number = CourseToolSupport.changeIntegerToInt(((RewardIndividual) protobufMessage).count);
                break;

            case VOICE_READ_REPORT_RES:
                LiveLog.i("KVO::NativeHaixingObserver", "VOICE_READ_REPORT_RES Handler");

                // Here the score field itself is counted, together with the pet reward.
                number += CourseToolSupport.changeIntegerToInt(((VoiceReadReport) protobufMessage).score);
                number += CourseToolSupport.changeIntegerToInt(((VoiceReadReport) protobufMessage).pet_reward_count);
                break;

            case LOTTERY_BROADCAST:
                LiveLog.i("KVO::NativeHaixingObserver", "LOTTERY_BROADCAST Handler");

                final List<String> list = ((ResponseMessage.LotteryBroadcast) protobufMessage).user_list;
                if (list != null && !list.isEmpty()) {
                    // A lottery counts only when the current user's id is in user_list and the
                    // lottery type is LOTTERY_REWARD. A null or empty list, another user or
                    // another lottery type leaves number at 0.
                    if (list.contains(LiveCourseGlobalConfig.COURSE_DATA.userId) && ((ResponseMessage.LotteryBroadcast) protobufMessage).lottery_type == LotteryType.LOTTERY_REWARD) {
                        number = CourseToolSupport.changeIntegerToInt(((ResponseMessage.LotteryBroadcast) protobufMessage).reward_count);
                    }
                }
                break;
            case REPORT_EXAMINATION_RESULT_RES:
                LiveLog.i("KVO::NativeHaixingObserver", "REPORT_EXAMINATION_RESULT_RES Handler");

                number += CourseToolSupport.changeIntegerToInt(((ResponseMessage.ReportExaminationResultRes) protobufMessage).reward_count);
                number += CourseToolSupport.changeIntegerToInt(((ResponseMessage.ReportExaminationResultRes) protobufMessage).pet_reward_count);
                break;
            case COURSEWARE_QUESTION_REPORT_RES:
                LiveLog.i("KVO::NativeHaixingObserver", "COURSEWARE_QUESTION_REPORT_RES Handler");

                number += CourseToolSupport.changeIntegerToInt(((ResponseMessage.CoursewareQuestionReportRes) protobufMessage).reward_count);
                number += CourseToolSupport.changeIntegerToInt(((ResponseMessage.CoursewareQuestionReportRes) protobufMessage).pet_reward_count);
                break;
            case INTERACTIVE_QUESTION_SUBMIT_RES:
                LiveLog.i("KVO::NativeHaixingObserver", "INTERACTIVE_QUESTION_SUBMIT_RES Handler");
                number += CourseToolSupport.changeIntegerToInt(((InteractiveQuestionSubmitRes) protobufMessage).starfish_reward);
                number += CourseToolSupport.changeIntegerToInt(((InteractiveQuestionSubmitRes) protobufMessage).handwriting_starfish_reward);
                break;
            case HANDWRITING_COLLECT_SUBMIT_RES:
                LiveLog.i("KVO::NativeHaixingObserver", "HANDWRITING_COLLECT_SUBMIT_RES Handler");
                number += CourseToolSupport.changeIntegerToInt(((HandwritingCollectSubmitRes) protobufMessage).starfish_reward);
                number += CourseToolSupport.changeIntegerToInt(((HandwritingCollectSubmitRes) protobufMessage).handwriting_starfish_reward);
                break;
            case NOTE_DISPLAY_SUBMIT_RES:
                LiveLog.i("KVO::NativeHaixingObserver", "NOTE_DISPLAY_SUBMIT_RES Handler");
                number += CourseToolSupport.changeIntegerToInt(((NoteDisplaySubmitRes) protobufMessage).starfish_reward);
                number += CourseToolSupport.changeIntegerToInt(((NoteDisplaySubmitRes) protobufMessage).handwriting_starfish_reward);
                break;
            case DO_RUSH_REWARD_RES:
                LiveLog.i("KVO::NativeHaixingObserver", "DO_RUSH_REWARD_RES Handler");
                // Only rush_reward_taken is added for this response.
                number += CourseToolSupport.changeIntegerToInt(((DoRushRewardRes) protobufMessage).rush_reward_taken);
                break;
            case GET_SMALL_CLASS_PK_REWARD_RES:
                LiveLog.i("KVO::NativeHaixingObserver", "GET_SMALL_CLASS_PK_REWARD_RES Handler");
                GetSmallClassPKRewardRes getSmallClassPKRewardRes = (GetSmallClassPKRewardRes) protobufMessage;
                // The PK reward counts only when reward_type converts to 1; any other type leaves
                // number at 0.
                if (CourseToolSupport.changeIntegerToInt(getSmallClassPKRewardRes.reward_type) == 1) {
                    number = CourseToolSupport.changeIntegerToInt(getSmallClassPKRewardRes.reward_count);
                }
                break;
            case GROUP_COMPETITION_REWARD_STUDENT_BROADCAST:
                LiveLog.i("KVO::NativeHaixingObserver", "GROUP_COMPETITION_REWARD_STUDENT_BROADCAST Handler");
                number += CourseToolSupport.changeIntegerToInt(((GroupCompetitionRewardStudentBroadcast) protobufMessage).reward_count);
                break;

            // Unmatched types, and branches whose conditions fail, still reach updateHaixingNum
            // with 0.
            default:
                break;
        }

        // This is the single exit for every switch branch, and it uses the same true flag as the
        // event path.
        feature.updateHaixingNum(number, true);
    }
}
