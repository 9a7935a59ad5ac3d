/*
 * Routes course-exercise socket replies and broadcasts, integer UI and page events, and one
 * audio-permission notification to the CourseWareFeature passed into each call, which owns the
 * views and answer state. Each socket message is decoded with SocketSupport.fixedValue and then
 * opens, updates or closes the exercise view. A push start and a status-check reply both open an
 * exercise, report replies show rewards and progress, and the stop broadcast either closes the
 * views or shows a summary. Small-class "SAYANDCLEAR" exercises take two steps: the status reply
 * parks rebuilt data in mCheckCourseDataMap and asks the socket layer to resume, then
 * CHECK_VOICE_GAME_RES picks it up by exercise id. Answer counting goes through the inherited
 * startAnswerForBD, startAnswerForSearch, reportAnswer and stopAnswerForBD.
 */
package com.sybelio.library.liveroom.os.three.feature.courseware.observer;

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
import com.sybelio.library.liveroom.os.three.feature.courseware.CourseWareData;
import com.sybelio.library.liveroom.os.three.feature.courseware.CourseWareFeature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no view state of its own; the feature arrives as an argument on every callback, and the
 * only field is the map that bridges the two steps of a small-class voice-game resume.
 */
public class CourseWareObserver extends IAnswerReportBase<CourseWareFeature, MsgType> {

    public CourseWareObserver(CourseWareFeature feature) {
        super(feature);
    }

    /**
     * Subscription list: a message type, event code or notify class not registered here never
     * reaches the matching handleMessage, so a new switch case must also be added to these calls.
     */
    @Override
    public void bindingObserver(Context context) {
        bindingMsgType(MsgType.COURSEWARE_EXERCISE_START_BROADCAST,
                MsgType.COURSEWARE_QUESTION_REPORT_RES,
                MsgType.COURSEWARE_EXERCISE_STOP_BROADCAST,
                MsgType.CHECK_COURSEWARE_EXERCISE_STATUS_RES,
                MsgType.VOICE_GAME_ANSWER_BROADCAST,
                MsgType.VOICE_GAME_ANSWER_RES,
                MsgType.CHECK_VOICE_GAME_RES);

        // Each code listed here has a case in the integer handleMessage below, and that method has
        // no other cases.
        bindingEvent(CourseMessageEvent.REACTIVE_INIT_FINISHED,
                CourseMessageEvent.COMPLETION_PLAYER,
                CourseMessageEvent.PLAYBACK_COURSEWARE_ANSWER_RIGHT,
                CourseMessageEvent.COURSEWARE_ANSWER_FINISH,
                CourseMessageEvent.COURSEWAR_ANSWER_REQ,
                CourseMessageEvent.PLAYBACK_COURSEWARE_ANSWER_ERROR,
                CourseMessageEvent.REACTIVE_CLIMB_START_RECORD,
                CourseMessageEvent.REACTIVE_MULTIPLE_START_RECORD,
                CourseMessageEvent.REACTIVE_STOP_RECORD,
                CourseMessageEvent.KEY_BOARD_SHOW,
                CourseMessageEvent.KEY_BOARD_HIDE);

        bindingNotify(VoiceGameAudioPermissionFailNotify.class);
    }

    /**
     * Every branch decodes the payload first and returns with no effect when decoding gives null.
     * The exercise branches also return when is_small_class_1v1 is set, so one-to-one small-class
     * messages change nothing here.
     */
    @Override
    public void handleMessage(MsgType msgType, CourseWareFeature feature, Message<?, ?> message, MessageData<MsgType> messageData) {
        LiveLog.d(TAG, "handleMessage: what: " + msgType.getValue());
        switch (msgType) {
            case COURSEWARE_EXERCISE_START_BROADCAST:
                LiveLog.i("KVO::CourseWareObserver", "COURSEWARE_EXERCISE_START_BROADCAST Handler");
                ResponseMessage.CoursewareExerciseStartBroadcast coursewareExerciseStartBroadCast = SocketSupport.fixedValue(message, ResponseMessage.CoursewareExerciseStartBroadcast.class);
                if (coursewareExerciseStartBroadCast == null) {
                    return;
                }
                if (coursewareExerciseStartBroadCast.is_small_class_1v1) {
                    return;
                }

                // Reset and dismiss run before the url check, so a start broadcast with an empty
                // courseware_url still clears the previous exercise and leaves no courseware view
                // shown.
                feature.resetCourseWareData();
                feature.dismissCourseWareView();
                if (!TextUtils.isEmpty(coursewareExerciseStartBroadCast.courseware_url)) {
                    SocketHeaderTimeSupport.INSTANCE.logTime(messageData);
                    CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                    LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.COURSEWARE_GETMSG_PUSH, coursewareExerciseStartBroadCast.courseware_url, coursewareExerciseStartBroadCast.courseware_exercise_id);
                    CourseWareData data = CourseWareData.buildCourseData(coursewareExerciseStartBroadCast);
                    // A pushed start always begins at zero answered and the first question,
                    // whatever buildCourseData filled in; the status-check path below instead
                    // restores these from the server's answered list.
                    data.answerNum = 0;
                    data.questionIndex = 0;
                    // The type check picks the view: "SAYANDCLEAR" exercises open the voice-game
                    // view and all others open the generic courseware view, and both receive
                    // belong_total_right.
                    if (data.matchCurrentType("SAYANDCLEAR")) {
                        LiveRoomSdkStatisticsManager.onEventInfo("VOICE_CLEANINGUP_MESSAGE_START", data.courseware_exercise_id, LiveCourseGlobalConfig.COURSE_DATA.liveId);
                        feature.showVoiceGameView(data, coursewareExerciseStartBroadCast.belong_total_right);
                    } else {
                        feature.showCourseWareView(data, coursewareExerciseStartBroadCast.belong_total_right);
                    }
                    feature.setBelongContinueRight(CourseToolSupport.changeBooleanToBool(coursewareExerciseStartBroadCast.belong_continue_right));
                    List<CoursewareQuestion> coursewareQuestions = coursewareExerciseStartBroadCast.courseware_questions;
                    // A null question list skips starting the answer count entirely, while an
                    // empty list starts it with a count of 0.
                    if (coursewareQuestions != null) {
                        startAnswerForBD(coursewareQuestions.size());
                    }
                }
                break;

            case COURSEWARE_QUESTION_REPORT_RES:
                LiveLog.i("KVO::CourseWareObserver", "COURSEWARE_QUESTION_REPORT_RES Handler");
                // In old playback the reply is not decoded at all: only the result is pushed to
                // the page, with no reward view, no index update and no answer counting.
                if (LiveCourseGlobalConfig.isOldPlayback()) {
                    feature.reportResultToJs();
                    break;
                }
                ResponseMessage.CoursewareQuestionReportRes report_res = SocketSupport.fixedValue(message, ResponseMessage.CoursewareQuestionReportRes.class);
                if (report_res == null) {
                    return;
                }
                if (report_res.is_small_class_1v1) {
                    return;
                }
                feature.saveTotalRightData(report_res);
                feature.setBelongContinueRight(CourseToolSupport.changeBooleanToBool(report_res.belong_continue_right));
                int rewardCount = CourseToolSupport.changeIntegerToInt(report_res.reward_count);
                int petCount = CourseToolSupport.changeIntegerToInt(report_res.pet_reward_count);
                int energyNum = CourseToolSupport.changeIntegerToInt(report_res.energy);
                int questionIndex = CourseToolSupport.changeIntegerToInt(report_res.question_index);
                int challengeTimes = CourseToolSupport.changeIntegerToInt(report_res.level);
                boolean isRight = CourseToolSupport.changeBooleanToBool(report_res.is_right);
                boolean isVoice = false;
                // With no current exercise, isVoice stays false, so the generic reward path runs
                // using the index from the reply. The voice branch may dereference courseWareData
                // because isVoice can only become true when it is non-null.
                CourseWareData courseWareData = feature.getCourseWareData();
                if (courseWareData != null) {
                    courseWareData.questionIndex = questionIndex;
                    isVoice = courseWareData.matchCurrentType("SAYANDCLEAR");
                }
                if (isVoice) {
                    feature.showVoiceGameReward(rewardCount, petCount, energyNum, isRight, challengeTimes);
                    LiveRoomSdkStatisticsManager.onEventInfo("VOICE_CLEANINGUP_SUBMIT_RESULT", courseWareData.courseware_exercise_id, LiveCourseGlobalConfig.COURSE_DATA.liveId);
                } else {
                    feature.showCourseWareReward(rewardCount, petCount, energyNum, questionIndex);
                    //每答完一道题发送一次答错or答对结果
                    feature.reportResultToJs();
                }

                // reportAnswer runs once per accepted report reply. The global isCourseWareShow
                // flag is cleared only once the inherited answered count equals the total for this
                // exercise.
                reportAnswer();
                if (getAnsweredNumber() == getTotalNumber()) {
                    LiveCourseGlobalConfig.LIVE_INFO.isCourseWareShow = false;
                }
                break;

            case COURSEWARE_EXERCISE_STOP_BROADCAST:
                LiveLog.i("KVO::CourseWareObserver", "COURSEWARE_EXERCISE_STOP_BROADCAST Handler");
                LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
                // The answering flag is cleared before decoding, so even a null or one-to-one stop
                // broadcast turns it off on the shared LIVE_INFO.
                liveCourseInfo.setCourseWareAnswer(false);
                ResponseMessage.CoursewareExerciseStopBroadcast exercise_stop_broadcast = SocketSupport.fixedValue(message, ResponseMessage.CoursewareExerciseStopBroadcast.class);
                if (exercise_stop_broadcast == null) {
                    return;
                }
                if (exercise_stop_broadcast.is_small_class_1v1) {
                    return;
                }
                // Total-right accumulation happens for every accepted stop, voice games included,
                // before any early exit below.
                feature.accumulateTotalRight();
                //口语游戏关闭相关逻辑
                CourseWareData stopCourseWareData = feature.getCourseWareData();
                // Voice games end here through reportStopVoiceGame and never reach the reward or
                // summary handling that follows.
                if (stopCourseWareData != null && stopCourseWareData.matchCurrentType("SAYANDCLEAR")) {
                    feature.reportStopVoiceGame();
                    break;
                }
                // While an answer report is still in flight, the stop is only recorded with
                // setStopAnswerStatu and the views are left as they are; stopAnswerForBD is not
                // called on this path.
                if (feature.getReportAnswerStatu()) {
                    feature.setStopAnswerStatu(true);
                    return;
                }
                // When a reward view is already up, or in old playback, both views close, and
                // event 70012 is sent asynchronously only when pets are enabled. Otherwise a
                // summary reward view is built from the current questions and user answers.
                if (feature.isShowRewardView() || (LiveCourseGlobalConfig.isOldPlayback())) {
                    feature.dismissRewardView();
                    feature.dismissCourseWareView();
                    if (liveCourseInfo.petEnable) {
                        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.ABU_VIEW_SHOW);
                    }
                } else {
                    // Without a current question list the stop ends here, with no summary view and
                    // no stopAnswerForBD call.
                    if (feature.getCurrentQuestionList() == null) return;
                    // The questions and user answers are copied into new synchronized lists, so
                    // later changes to the feature's own lists do not alter what showRewardView
                    // received; addAll at index 0 of an empty list simply appends.
                    List currentQuestionlist = Collections.synchronizedList(new ArrayList<>());
                    currentQuestionlist.addAll(0, feature.getCurrentQuestionList());
                    List currentUserList = Collections.synchronizedList(new ArrayList<>());
                    currentUserList.addAll(0, feature.getUserAnswerListList());
                    feature.showRewardView(true, currentQuestionlist, currentUserList);

                    stopAnswerForBD(exercise_stop_broadcast.courseware_exercise_id);
                }
                break;

            case CHECK_COURSEWARE_EXERCISE_STATUS_RES:
                LiveLog.i("KVO::CourseWareObserver", "CHECK_COURSEWARE_EXERCISE_STATUS_RES Handler");
                CheckCoursewareExerciseStatusRes checkRes = SocketSupport.fixedValue(message, CheckCoursewareExerciseStatusRes.class);
                if (checkRes == null) {
                    return;
                }
                if (checkRes.is_small_class_1v1) {
                    return;
                }

                //没有课件url或题目时隐藏课件
                if (TextUtils.isEmpty(checkRes.courseware_url) || checkRes.courseware_questions == null) {
                    feature.dismissCourseWareView();
                    return;
                }

                String item_courseware_url = TextUtils.isEmpty(checkRes.courseware_url) ? "" : checkRes.courseware_url;
                if (TextUtils.isEmpty(item_courseware_url)) {
                    break;
                }
                // Progress is rebuilt from the server's answered list. For example, 2 answered out
                // of 5 questions gives answered_num 2, questionIndex_res 1 (the index of the last
                // answered question) and a later startAnswerForSearch(3). With all 5 answered,
                // hasRewardShow is called and no view is reopened.
                int answered_num = 0;
                int questionIndex_res = 0;
                List<CheckCoursewareExerciseStatusRes.CoursewareExerciseUserAnswer> answeredList = checkRes.answered_questions;
                if (answeredList != null && answeredList.size() != 0) {
                    answered_num = checkRes.answered_questions.size(); // 已经回答的题目的数目
                    questionIndex_res = checkRes.answered_questions.size() - 1; //课件题目的index
                    if (answered_num == checkRes.courseware_questions.size()) {
                        //所有题已经回答，不再开启课件界面
                        feature.hasRewardShow();
                        return;
                    }
                }

                // Uses the same timing log and event 2001 as the push start path, but unlike that
                // path it calls neither resetCourseWareData nor dismissCourseWareView before
                // opening.
                SocketHeaderTimeSupport.INSTANCE.logTime(messageData);
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);

                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.COURSEWARE_GETMSG_PULL, checkRes.courseware_url, checkRes.courseware_exercise_id);
                CourseWareData courseWareDataSync = CourseWareData.reBuildCourseData(checkRes);
                courseWareDataSync.answerNum = answered_num;
                courseWareDataSync.questionIndex = questionIndex_res;
                if (courseWareDataSync.matchCurrentType("SAYANDCLEAR")) {
                    // In small classes the voice-game view is not opened yet. The data is parked
                    // under its exercise id and the socket layer is asked to resume from the last
                    // answered index, and the view opens only when the matching
                    // CHECK_VOICE_GAME_RES arrives. With an empty exercise id nothing is parked or
                    // resumed, yet counting below still starts.
                    if (LiveCourseGlobalConfig.isSmallClass()) {
                        // The map is created lazily, so it stays null until the first small-class
                        // voice-game status reply, and CHECK_VOICE_GAME_RES drops every reply
                        // while it is null.
                        if (mCheckCourseDataMap == null) {
                            mCheckCourseDataMap = new HashMap<>();
                        }

                        if (!TextUtils.isEmpty(checkRes.courseware_exercise_id)) {
                            mCheckCourseDataMap.put(checkRes.courseware_exercise_id, courseWareDataSync);
                            LiveSocketManager.INSTANCE.voiceGameResume(checkRes.courseware_exercise_id, questionIndex_res);
                        }
                    } else {
                        feature.showVoiceGameView(courseWareDataSync, checkRes.belong_total_right);
                    }
                } else {
                    feature.showCourseWareView(courseWareDataSync, checkRes.belong_total_right);
                }

                // Only the questions still unanswered are counted, as the total minus those
                // already answered.
                startAnswerForSearch(checkRes.courseware_questions.size() - answered_num);

                break;

            case VOICE_GAME_ANSWER_BROADCAST:
                LiveLog.i("KVO::CourseWareObserver", "VOICE_GAME_ANSWER_BROADCAST Handler");

                // The answers go to the feature whenever the exercise id is non-empty; the id is
                // not compared with the exercise currently shown.
                VoiceGameAnswerBroadcast voiceGameStart = SocketSupport.fixedValue(message, VoiceGameAnswerBroadcast.class);
                if (voiceGameStart == null || TextUtils.isEmpty(voiceGameStart.courseware_exercise_id)) {
                    return;
                }
                feature.onReceiveVoiceGameRead(voiceGameStart.answers);
                break;
            case VOICE_GAME_ANSWER_RES:
                LiveLog.i("KVO::CourseWareObserver", "VOICE_GAME_ANSWER_RES Handler");
                VoiceGameAnswerRes answer = SocketSupport.fixedValue(message, VoiceGameAnswerRes.class);
                if (answer != null && !TextUtils.isEmpty(answer.courseware_exercise_id)) {
                }
                break;
            case CHECK_VOICE_GAME_RES:
                LiveLog.i("KVO::CourseWareObserver", "CHECK_VOICE_GAME_RES Handler");

                CheckVoiceGameRes check = SocketSupport.fixedValue(message, CheckVoiceGameRes.class);
                // Only replies whose exercise id was parked by a small-class status reply are
                // handled; all others are dropped.
                if (check == null || TextUtils.isEmpty(check.courseware_exercise_id) || mCheckCourseDataMap == null || !mCheckCourseDataMap.containsKey(check.courseware_exercise_id)) {
                    return;
                }
                CourseWareData checkCourseData = mCheckCourseDataMap.get(check.courseware_exercise_id);
                if (checkCourseData == null) {
                    return;
                }
                checkCourseData.checkVoiceGameRes = check;
                // A non-positive exists_time sends the parked data to reportCheckVoiceGame instead
                // of showing anything; a positive one opens the voice-game view with
                // belong_total_right false. The reply is stored on the data first, so both paths
                // see it.
                if (CourseToolSupport.changeIntegerToInt(check.exists_time) <= 0) {
                    feature.reportCheckVoiceGame(checkCourseData);
                } else {
                    feature.showVoiceGameView(checkCourseData, false);
                }
                // The entry is removed after either outcome, so a second reply for the same
                // exercise id is ignored.
                mCheckCourseDataMap.remove(check.courseware_exercise_id);
                break;
            default:
                break;
        }
    }

    /**
     * Integer events carry a loosely typed payload. The record-start events cast it to String, and
     * per their log labels the mode argument is 1 for the multiple variant and 2 for the climb
     * variant.
     */
    @Override
    public void handleMessage(int event, CourseWareFeature feature, Object object, MessageData<Integer> messageData) {
        switch (event) {
            case CourseMessageEvent.REACTIVE_MULTIPLE_START_RECORD:
                LiveLog.i("KVO::CourseWareObserver", "REACTIVE_MULTIPLE_START_RECORD Handler");
                feature.startVoiceRecord(1, (String) object);
                break;
            case CourseMessageEvent.REACTIVE_CLIMB_START_RECORD:
                LiveLog.i("KVO::CourseWareObserver", "REACTIVE_CLIMB_START_RECORD Handler");
                feature.startVoiceRecord(2, (String) object);
                break;
            case CourseMessageEvent.REACTIVE_STOP_RECORD:
                LiveLog.i("KVO::CourseWareObserver", "REACTIVE_STOP_RECORD Handler");
                feature.stopVoiceRecord();
                break;

            case CourseMessageEvent.REACTIVE_INIT_FINISHED:
                LiveLog.i("KVO::CourseWareObserver", "REACTIVE_INIT_FINISHED Handler");
                LiveLog.d("courseWare", "msg=REACTIVE_INIT_FINISHED ");
                feature.onJSPageLoadFinished();
                break;
            case CourseMessageEvent.COMPLETION_PLAYER:
                LiveLog.i("KVO::CourseWareObserver", "COMPLETION_PLAYER Handler");
                LiveLog.d("courseWare", "msg= COMPLETION_PLAYER ");
                feature.dismissCourseWareView();
                break;

            case CourseMessageEvent.COURSEWAR_ANSWER_REQ:
                LiveLog.i("KVO::CourseWareObserver", "COURSEWAR_ANSWER_REQ Handler");
                feature.produceUserAnswerData();
                break;

            case CourseMessageEvent.COURSEWARE_ANSWER_FINISH:
                LiveLog.i("KVO::CourseWareObserver", "COURSEWARE_ANSWER_FINISH Handler");
                // The payload is parsed as a long, so "3" gives 3. A non-numeric string, a null or
                // a non-String payload throws, the exception is caught, and setFinishView receives
                // 0.
                long type = 0;
                try {
                    type = Long.valueOf((String) object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                feature.setFinishView(type);
                break;

            case CourseMessageEvent.PLAYBACK_COURSEWARE_ANSWER_ERROR:
                LiveLog.i("KVO::CourseWareObserver", "PLAYBACK_COURSEWARE_ANSWER_ERROR Handler");
                feature.showVoteErrorView();
                break;

            case CourseMessageEvent.PLAYBACK_COURSEWARE_ANSWER_RIGHT:
                LiveLog.i("KVO::CourseWareObserver", "PLAYBACK_COURSEWARE_ANSWER_RIGHT Handler");
                feature.showPlaybackAnswerSuccessView();
                break;

            case CourseMessageEvent.KEY_BOARD_SHOW:
                LiveLog.i("KVO::CourseWareObserver", "KEY_BOARD_SHOW Handler");
                feature.nativeKeyboardShow(true);
                break;

            case CourseMessageEvent.KEY_BOARD_HIDE:
                LiveLog.i("KVO::CourseWareObserver", "KEY_BOARD_HIDE Handler");
                feature.nativeKeyboardShow(false);
                break;


        }
    }

    /**
     * The base class handles the notify first, and only VoiceGameAudioPermissionFailNotify adds
     * the feature's audio-permission failure handling on top of it.
     */
    @Override
    public void handleMessage(Class<? extends MessageNotify> messageNotify, CourseWareFeature feature, Object object, MessageData<Class<? extends MessageNotify>> messageData) {
        super.handleMessage(messageNotify, feature, object, messageData);
        if (VoiceGameAudioPermissionFailNotify.class.equals(messageNotify)) {
            feature.audioPermissionFail();
        }
    }

    /**
     * Tag for the debug line at the top of the socket handler; the other log calls in this class
     * pass their own literal tags.
     */
    private static final String TAG = "CourseWareObserver";

    /**
     * Keyed by courseware_exercise_id, this map holds small-class voice-game data between the
     * status-check reply and CHECK_VOICE_GAME_RES. Entries are removed only when consumed, and a
     * second status reply for the same id overwrites the parked data.
     */
    private HashMap<String, CourseWareData> mCheckCourseDataMap = null;


}
