/*
 * Routes courseware and voice-game traffic to a CourseWareFeature and decides which view or report
 * call each arrival triggers. bindingObserver registers three kinds of input: socket message
 * types, integer event codes and one notify class. Each kind then reaches its own handleMessage
 * overload, which switches on it. Pushed start broadcasts and pulled status checks build a
 * CourseWareData and open either the voice game (type "SAYANDCLEAR") or the courseware view.
 * Report responses and stop broadcasts update rewards, the answer counters inherited from
 * IAnswerReportBase and the global live info. In small classes a voice-game status check is parked
 * in mCheckCourseDataMap until the matching CHECK_VOICE_GAME_RES arrives.
 */
package com.sybelio.library.liveroom.os.green.feature.courseware.observer;

import android.content.Context;
import android.text.TextUtils;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.message.MessageNotify;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.course.LiveCourseInfo;
import com.sybelio.library.liveroom.os.green.feature.courseware.AnswerQuestionBean;
import com.sybelio.library.liveroom.os.green.feature.courseware.CourseWareData;
import com.sybelio.library.liveroom.os.green.feature.courseware.CourseWareFeature;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.feature.base.IAnswerReportBase;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.notify.VoiceGameAudioPermissionFailNotify;
import com.sybelio.library.liveroom.os.socket.SocketHeaderTimeSupport;
import com.sybelio.library.liveroom.os.socket.SocketSupport;
import com.sybelio.library.liveroom.os.socket.kodec.CheckCoursewareExerciseStatusRes;
import com.sybelio.library.liveroom.os.socket.kodec.CheckVoiceGameRes;
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareQuestion;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.socket.kodec.VoiceGameAnswerBroadcast;
import com.sybelio.library.liveroom.os.socket.kodec.VoiceGameAnswerRes;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Generic arguments bind this observer to CourseWareFeature as the target passed to every handler,
 * and to MsgType as the socket message key.
 */
public class CourseWareObserver extends IAnswerReportBase<CourseWareFeature, MsgType> {

    private static final String TAG = "CourseWareObserver";

    public CourseWareObserver(CourseWareFeature target) {
        super(target);
    }

    /**
     * Registers every input the switches below handle; a new case in any handleMessage overload
     * also needs its type, code or notify class listed here.
     */
    @Override
    public void bindingObserver(Context context) {
        bindingMsgType(
                MsgType.COURSEWARE_EXERCISE_START_BROADCAST,
                MsgType.COURSEWARE_QUESTION_REPORT_RES,
                MsgType.COURSEWARE_EXERCISE_STOP_BROADCAST,
                MsgType.CHECK_COURSEWARE_EXERCISE_STATUS_RES,
                MsgType.VOICE_GAME_ANSWER_BROADCAST,
                MsgType.VOICE_GAME_ANSWER_RES,
                MsgType.CHECK_VOICE_GAME_RES
        );

        bindingEvent(
                CourseMessageEvent.REACTIVE_INIT_FINISHED,
                CourseMessageEvent.COMPLETION_PLAYER,
                CourseMessageEvent.PLAYBACK_COURSEWARE_ANSWER_RIGHT,
                CourseMessageEvent.COURSEWARE_ANSWER_FINISH,
                CourseMessageEvent.COURSEWAR_ANSWER_REQ,
                CourseMessageEvent.PLAYBACK_COURSEWARE_ANSWER_ERROR,
                CourseMessageEvent.REACTIVE_CLIMB_START_RECORD,
                CourseMessageEvent.REACTIVE_MULTIPLE_START_RECORD,
                CourseMessageEvent.REACTIVE_STOP_RECORD,
                CourseMessageEvent.KEY_BOARD_SHOW,
                CourseMessageEvent.KEY_BOARD_HIDE
        );

        bindingNotify(
                VoiceGameAudioPermissionFailNotify.class
        );
    }

    /**
     * Every socket case first converts the wire message with SocketSupport.fixedValue and stops on
     * null. The three courseware cases also stop when is_small_class_1v1 is set, so those messages
     * change no state here.
     */
    @Override
    public void handleMessage(MsgType msgType, CourseWareFeature target, Message<?, ?> message, MessageData<MsgType> messageData) {
        LiveLog.d(TAG, "handleMessage: what: " + msgType.getValue());
        switch (msgType) {
            case COURSEWARE_EXERCISE_START_BROADCAST: {
                LiveLog.i("KVO::CourseWareObserver", "COURSEWARE_EXERCISE_START_BROADCAST Handler");
                ResponseMessage.CoursewareExerciseStartBroadcast startBroadcast = SocketSupport.fixedValue(message, ResponseMessage.CoursewareExerciseStartBroadcast.class);
                if (startBroadcast == null) {
                    return;
                }

                if (startBroadcast.is_small_class_1v1) {
                    return;
                }

                // Old data and view are cleared before the url check, so a start broadcast with an
                // empty url still closes any earlier exercise and opens nothing new.
                target.resetCourseWareData();
                target.dismissCourseWareView();
                if (!TextUtils.isEmpty(startBroadcast.courseware_url)) {
                    SocketHeaderTimeSupport.INSTANCE.logTime(messageData);
                    CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                    LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.COURSEWARE_GETMSG_PUSH, startBroadcast.courseware_url, startBroadcast.courseware_exercise_id);
                    // A pushed start means nothing is answered yet, so both counters start at
                    // zero, unlike the status-check path, which restores them from
                    // answered_questions.
                    CourseWareData courseWareData = CourseWareData.buildCourseData(startBroadcast);
                    courseWareData.answerNum = 0;
                    courseWareData.questionIndex = 0;

                    // The exercise type alone picks the view: "SAYANDCLEAR" opens the voice game,
                    // anything else the courseware view, both getting belong_total_right.
                    if (courseWareData.matchCurrentType("SAYANDCLEAR")) {
                        LiveRoomSdkStatisticsManager.onEventInfo("VOICE_CLEANINGUP_MESSAGE_START", courseWareData.courseware_exercise_id, LiveCourseGlobalConfig.COURSE_DATA.liveId);
                        target.showVoiceGameView(courseWareData, startBroadcast.belong_total_right);
                    } else {
                        target.showCourseWareView(courseWareData, startBroadcast.belong_total_right);
                    }

                    target.setBelongContinueRight(
                            CourseToolSupport.changeBooleanToBool(startBroadcast.belong_continue_right));
                    // The question count starts the base-class answer tracking, for example 5
                    // questions passes 5; a null list skips tracking altogether.
                    List<CoursewareQuestion> courseware_questions = startBroadcast.courseware_questions;
                    if (courseware_questions != null) {
                        startAnswerForBD(courseware_questions.size());
                    }
                }
                break;
            }
            case COURSEWARE_QUESTION_REPORT_RES: {
                LiveLog.i("KVO::CourseWareObserver", "COURSEWARE_QUESTION_REPORT_RES Handler");
                // In old playback the response body is not read at all; the result is only
                // forwarded to the page script.
                if (LiveCourseGlobalConfig.isOldPlayback()) {
                    target.reportResultToJs();
                    return;
                }
                ResponseMessage.CoursewareQuestionReportRes coursewareQuestionReportRes = SocketSupport.fixedValue(message, ResponseMessage.CoursewareQuestionReportRes.class);
                if (coursewareQuestionReportRes == null) {
                    return;
                }

                if (coursewareQuestionReportRes.is_small_class_1v1) {
                    return;
                }
                target.saveTotalRightData(coursewareQuestionReportRes);
                target.setBelongContinueRight(CourseToolSupport.changeBooleanToBool(
                        coursewareQuestionReportRes.belong_continue_right));

                // Boxed wire fields are turned into primitives through CourseToolSupport before
                // use in the reward calls.
                int rightReward = CourseToolSupport.changeIntegerToInt(coursewareQuestionReportRes.reward_count);
                int pet_reward_count = CourseToolSupport.changeIntegerToInt(coursewareQuestionReportRes.pet_reward_count);
                int index = CourseToolSupport.changeIntegerToInt(coursewareQuestionReportRes.question_index);
                int level = CourseToolSupport.changeIntegerToInt(coursewareQuestionReportRes.level);
                boolean isRight = CourseToolSupport.changeBooleanToBool(coursewareQuestionReportRes.is_right);

                // isVoiceGame stays false when no current CourseWareData exists, so the response
                // then takes the courseware reward path.
                boolean isVoiceGame = false;
                CourseWareData courseWareData = target.getCourseWareData();
                if (courseWareData != null) {
                    courseWareData.questionIndex = index;
                    isVoiceGame = courseWareData.matchCurrentType("SAYANDCLEAR");
                }
                if (isVoiceGame) {
                    target.showVoiceGameReward(rightReward, pet_reward_count, isRight, level);
                    LiveRoomSdkStatisticsManager.onEventInfo("VOICE_CLEANINGUP_SUBMIT_RESULT", courseWareData.courseware_exercise_id, LiveCourseGlobalConfig.COURSE_DATA.liveId);
                } else {
                    target.showCourseWareReward(rightReward, pet_reward_count, index);
                    target.reportResultToJs();
                }

                // reportAnswer advances the inherited answered count; once it equals the total set
                // at start (for example the 5th report of 5), the global isCourseWareShow flag is
                // cleared.
                reportAnswer();
                if (getAnsweredNumber() == getTotalNumber()) {
                    LiveCourseGlobalConfig.LIVE_INFO.isCourseWareShow = false;
                }
                break;
            }
            case COURSEWARE_EXERCISE_STOP_BROADCAST: {
                LiveLog.i("KVO::CourseWareObserver", "COURSEWARE_EXERCISE_STOP_BROADCAST Handler");
                LiveCourseInfo liveInfo = LiveCourseGlobalConfig.LIVE_INFO;
                // The answer flag is cleared before parsing, so it is reset even when the message
                // is null or belongs to a 1v1 class.
                liveInfo.setCourseWareAnswer(false);

                ResponseMessage.CoursewareExerciseStopBroadcast coursewareExerciseStopBroadcast = SocketSupport.fixedValue(message, ResponseMessage.CoursewareExerciseStopBroadcast.class);
                if (coursewareExerciseStopBroadcast == null) {
                    return;
                }

                if (coursewareExerciseStopBroadcast.is_small_class_1v1) {
                    return;
                }

                // Totals are accumulated for every accepted stop, before the branch picks how to
                // close the exercise.
                target.accumulateTotalRight();
                CourseWareData courseWareData = target.getCourseWareData();
                // Branch order matters: a running voice game is stopped first; otherwise a pending
                // answer report only records the stop; an open reward view or old playback closes
                // the views; only the last branch builds results.
                if (courseWareData != null && courseWareData.matchCurrentType("SAYANDCLEAR")) {
                    target.reportStopVoiceGame();
                } else if (target.getReportAnswerStatu()) {
                    target.setStopAnswerStatu(true);
                } else if (target.isShowRewardView() || LiveCourseGlobalConfig.isOldPlayback()) {
                    target.dismissRewardView();
                    target.dismissCourseWareView();
                    if (liveInfo.petEnable) {
                        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.ABU_VIEW_SHOW);
                    }
                } else {
                    // Without a current question list nothing is shown and stopAnswerForBD is
                    // skipped.
                    if (target.getCurrentQuestionList() == null) {
                        return;
                    }
                    // Questions and user answers are copied into new synchronized lists, so the
                    // reward view receives its own lists instead of the feature's.
                    List<CoursewareQuestion> questionList = Collections.synchronizedList(new ArrayList<CoursewareQuestion>());
                    questionList.addAll(0, target.getCurrentQuestionList());
                    List<AnswerQuestionBean> answerList = Collections.synchronizedList(new ArrayList<AnswerQuestionBean>());
                    answerList.addAll(0, target.getUserAnswerListList());
                    target.showRewardView(true, questionList, answerList);

                    // Answer tracking is stopped only on this branch, with the exercise id from
                    // the stop broadcast.
                    stopAnswerForBD(coursewareExerciseStopBroadcast.courseware_exercise_id);
                }
                break;
            }
            case CHECK_COURSEWARE_EXERCISE_STATUS_RES:
                LiveLog.i("KVO::CourseWareObserver", "CHECK_COURSEWARE_EXERCISE_STATUS_RES Handler");
                CheckCoursewareExerciseStatusRes checkCoursewareExerciseStatusRes = SocketSupport.fixedValue(message, CheckCoursewareExerciseStatusRes.class);
                if (checkCoursewareExerciseStatusRes == null) {
                    return;
                }

                if (checkCoursewareExerciseStatusRes.is_small_class_1v1) {
                    return;
                }

                // A status reply without a url or without questions means no exercise is running,
                // so any open courseware view is closed.
                if (TextUtils.isEmpty(checkCoursewareExerciseStatusRes.courseware_url) || checkCoursewareExerciseStatusRes.courseware_questions == null) {
                    target.dismissCourseWareView();
                    return;
                }
                if (!TextUtils.isEmpty(checkCoursewareExerciseStatusRes.courseware_url)) {
                    int answerNum = 0;
                    int questionIndex = 0;
                    // Progress is restored from answered_questions: 2 answered of 5 gives
                    // answerNum 2 and questionIndex 1. When all 5 are answered, the reward state
                    // is shown and no view is opened.
                    if (checkCoursewareExerciseStatusRes.answered_questions != null && checkCoursewareExerciseStatusRes.answered_questions.size() != 0) {
                        answerNum = checkCoursewareExerciseStatusRes.answered_questions.size();
                        questionIndex = checkCoursewareExerciseStatusRes.answered_questions.size() - 1;
                        if (answerNum == checkCoursewareExerciseStatusRes.courseware_questions.size()) {
                            target.hasRewardShow();
                            return;
                        }
                    }

                    SocketHeaderTimeSupport.INSTANCE.logTime(messageData);
                    CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                    LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.COURSEWARE_GETMSG_PULL, checkCoursewareExerciseStatusRes.courseware_url, checkCoursewareExerciseStatusRes.courseware_exercise_id);
                    CourseWareData courseWareData1 = CourseWareData.reBuildCourseData(checkCoursewareExerciseStatusRes);
                    courseWareData1.answerNum = answerNum;
                    courseWareData1.questionIndex = questionIndex;

                    // In a small class the voice game is not shown yet; its data is parked by
                    // exercise id and voiceGameResume asks the server for the game state, answered
                    // by CHECK_VOICE_GAME_RES. An empty exercise id parks nothing and sends no
                    // request.
                    if (courseWareData1.matchCurrentType("SAYANDCLEAR")) {
                        if (LiveCourseGlobalConfig.isSmallClass()) {
                            if (mCheckCourseDataMap == null) {
                                mCheckCourseDataMap = new HashMap<>();
                            }
                            if (!TextUtils.isEmpty(checkCoursewareExerciseStatusRes.courseware_exercise_id)) {
                                mCheckCourseDataMap.put(checkCoursewareExerciseStatusRes.courseware_exercise_id, courseWareData1);
                                LiveSocketManager.INSTANCE.voiceGameResume(checkCoursewareExerciseStatusRes.courseware_exercise_id, questionIndex);
                            }
                        } else {
                            target.showVoiceGameView(courseWareData1, checkCoursewareExerciseStatusRes.belong_total_right);
                        }
                    } else {
                        target.showCourseWareView(courseWareData1, checkCoursewareExerciseStatusRes.belong_total_right);
                    }
                    // Tracking counts only the remaining questions, for example 5 questions with 2
                    // answered passes 3; this also runs when the voice game view is still waiting
                    // on the resume reply.
                    startAnswerForSearch(checkCoursewareExerciseStatusRes.courseware_questions.size() - answerNum);
                }
                break;
            case VOICE_GAME_ANSWER_BROADCAST:
                LiveLog.i("KVO::CourseWareObserver", "VOICE_GAME_ANSWER_BROADCAST Handler");
                VoiceGameAnswerBroadcast voiceGameAnswerBroadcast = SocketSupport.fixedValue(message, VoiceGameAnswerBroadcast.class);
                // Voice-game answers are forwarded only when the broadcast names an exercise.
                if (voiceGameAnswerBroadcast != null && !TextUtils.isEmpty(voiceGameAnswerBroadcast.courseware_exercise_id)) {
                    target.onReceiveVoiceGameRead(voiceGameAnswerBroadcast.answers);
                }
                break;
            case VOICE_GAME_ANSWER_RES:
                LiveLog.i("KVO::CourseWareObserver", "VOICE_GAME_ANSWER_RES Handler");
                VoiceGameAnswerRes voiceGameAnswerRes = SocketSupport.fixedValue(message, VoiceGameAnswerRes.class);
                if (voiceGameAnswerRes == null) {
                    return;
                }
                TextUtils.isEmpty(voiceGameAnswerRes.courseware_exercise_id);
                break;
            case CHECK_VOICE_GAME_RES:
                LiveLog.i("KVO::CourseWareObserver", "CHECK_VOICE_GAME_RES Handler");
                CheckVoiceGameRes checkVoiceGameRes = SocketSupport.fixedValue(message, CheckVoiceGameRes.class);
                if (checkVoiceGameRes == null) {
                    return;
                }
                // Only a reply whose exercise id was parked by the status-check path is acted on;
                // replies for unknown ids are ignored.
                if (!TextUtils.isEmpty(checkVoiceGameRes.courseware_exercise_id)) {
                    if (mCheckCourseDataMap != null && mCheckCourseDataMap.containsKey(checkVoiceGameRes.courseware_exercise_id)) {
                        CourseWareData courseware_db = mCheckCourseDataMap.get(checkVoiceGameRes.courseware_exercise_id);
                        if (courseware_db == null) {
                            return;
                        }

                        courseware_db.checkVoiceGameRes = checkVoiceGameRes;
                        // A non-positive exists_time (treated as expired) sends a report for the
                        // parked data; a positive one opens the voice game view with
                        // belong_total_right set to false.
                        if (CourseToolSupport.changeIntegerToInt(checkVoiceGameRes.exists_time) <= 0) {
                            target.reportCheckVoiceGame(courseware_db);
                        } else {
                            target.showVoiceGameView(courseware_db, false);
                        }
                        // The parked entry is removed after either path, so a repeated reply for
                        // the same id does nothing; a null entry returns early and stays in the
                        // map.
                        mCheckCourseDataMap.remove(checkVoiceGameRes.courseware_exercise_id);
                    }
                }
                break;
        }
    }

    /**
     * Event codes arrive with a loosely typed message whose type depends on the code; unknown
     * codes fall to default and are ignored.
     */
    @Override
    public void handleMessage(int msgEvent, CourseWareFeature target, Object message, MessageData<Integer> messageData) {
        switch (msgEvent) {
            case CourseMessageEvent.COMPLETION_PLAYER:
                LiveLog.i("KVO::CourseWareObserver", "COMPLETION_PLAYER Handler");
                target.dismissCourseWareView();
                break;
            //网络请求 领取奖励
            case CourseMessageEvent.COURSEWAR_ANSWER_REQ:
                LiveLog.i("KVO::CourseWareObserver", "COURSEWAR_ANSWER_REQ Handler");
                target.produceUserAnswerData();
                break;
            //课件领取完成
            case CourseMessageEvent.COURSEWARE_ANSWER_FINISH:
                LiveLog.i("KVO::CourseWareObserver", "COURSEWARE_ANSWER_FINISH Handler");
                // The message is expected to carry the coin count as text. Text that is null or
                // not a number makes Long.valueOf throw, the exception is caught, and exCoin stays
                // 0, so "abc" leads to setFinishView(0).
                String msg = (String) message;
                long exCoin = 0;
                try {
                    exCoin = Long.valueOf(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                target.setFinishView(exCoin);
                break;
            //课件领取失败
            case CourseMessageEvent.PLAYBACK_COURSEWARE_ANSWER_ERROR:
                LiveLog.i("KVO::CourseWareObserver", "PLAYBACK_COURSEWARE_ANSWER_ERROR Handler");
                target.showVoteErrorView();
                break;
            case CourseMessageEvent.PLAYBACK_COURSEWARE_ANSWER_RIGHT:
                LiveLog.i("KVO::CourseWareObserver", "PLAYBACK_COURSEWARE_ANSWER_RIGHT Handler");
                target.showPlaybackAnswerSuccessView();
                break;
            case CourseMessageEvent.REACTIVE_INIT_FINISHED:
                LiveLog.i("KVO::CourseWareObserver", "REACTIVE_INIT_FINISHED Handler");
                target.onJSPageLoadFinished();
                break;
            case CourseMessageEvent.KEY_BOARD_SHOW:
                LiveLog.i("KVO::CourseWareObserver", "KEY_BOARD_SHOW Handler");
                target.nativeKeyboardShow(true);
                break;
            case CourseMessageEvent.KEY_BOARD_HIDE:
                LiveLog.i("KVO::CourseWareObserver", "KEY_BOARD_HIDE Handler");
                target.nativeKeyboardShow(false);
                break;
            case CourseMessageEvent.REACTIVE_MULTIPLE_START_RECORD:
                LiveLog.i("KVO::CourseWareObserver", "REACTIVE_MULTIPLE_START_RECORD Handler");
                // The event message carries the exercise id; mode 1 is used for multiple
                // recording, while climb recording below uses mode 2.
                String attcheckExerciseId = (String) message;
                target.startVoiceRecord(1, attcheckExerciseId);
                break;
            case CourseMessageEvent.REACTIVE_CLIMB_START_RECORD:
                LiveLog.i("KVO::CourseWareObserver", "REACTIVE_CLIMB_START_RECORD Handler");
                String voiceExerciseId = (String) message;
                target.startVoiceRecord(2, voiceExerciseId);
                break;
            case CourseMessageEvent.REACTIVE_STOP_RECORD:
                LiveLog.i("KVO::CourseWareObserver", "REACTIVE_STOP_RECORD Handler");
                target.stopVoiceRecord();
                break;
            default:
                break;
        }
    }

    /**
     * 游戏检测map
     */
    private HashMap<String, CourseWareData> mCheckCourseDataMap = null;

    /**
     * The base handler runs first, then the audio-permission failure is forwarded to the feature
     * only for VoiceGameAudioPermissionFailNotify.
     */
    @Override
    public void handleMessage(Class<? extends MessageNotify> notifyType, CourseWareFeature target, Object message, MessageData<Class<? extends MessageNotify>> messageData) {
        super.handleMessage(notifyType, target, message, messageData);
        if (VoiceGameAudioPermissionFailNotify.class.equals(notifyType)) {
            target.audioPermissionFail();
        }
    }
}
