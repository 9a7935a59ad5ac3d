/*
 * Routes small-class courseware traffic to the CourseWareFeature it observes. The traffic is
 * socket messages (exercise start and stop, answer reports, status checks and voice-game replies),
 * numeric events from the page and player, and a microphone-permission notify. bindingObserver
 * registers all three groups, and each handleMessage overload switches on one group. Most socket
 * cases decode the payload with SocketSupport.fixedValue and drop null payloads. They also drop
 * 1v1 small-class payloads unless new playback is active. They then build a CourseWareData and
 * choose either the voice-game view or the normal courseware view. The only state held here is
 * mCheckCourseDataMap, which carries pulled voice-game data from
 * CHECK_COURSEWARE_EXERCISE_STATUS_RES to the matching CHECK_VOICE_GAME_RES.
 */
package com.sybelio.library.liveroom.os.small.feature.courseware.observer;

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
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.feature.base.IAnswerReportBase;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.notify.VoiceGameAudioPermissionFailNotify;
import com.sybelio.library.liveroom.os.small.feature.courseware.AnswerQuestionBean;
import com.sybelio.library.liveroom.os.small.feature.courseware.CourseWareData;
import com.sybelio.library.liveroom.os.small.feature.courseware.CourseWareFeature;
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
 * 课件相关消息监听（小班课）
 */
public class CourseWareObserver extends IAnswerReportBase<CourseWareFeature, MsgType> {
    private static final String TAG = "CourseWareObserver";

    // 小班课拉取到的语音游戏课件数据，按 courseware_exercise_id 暂存，等待 CHECK_VOICE_GAME_RES 校验
    private HashMap<String, CourseWareData> mCheckCourseDataMap = null;

    public CourseWareObserver(CourseWareFeature observed) {
        super(observed);
    }

    /**
     * Each message type, event id and notify class listed here has a matching case in one of the
     * three handleMessage overloads below, so a change to a list needs the matching change to its
     * switch.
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
        // These ids are handled by the int overload.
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
     * Each case decodes obj into its own response class. A return inside a case and a break both
     * end handling of the message, because nothing follows the switch.
     */
    @SuppressWarnings("all")
    @Override
    public void handleMessage(MsgType what, CourseWareFeature observed, Message<?, ?> obj, MessageData<MsgType> metaData) {
        LiveLog.d(TAG, "handleMessage: what: " + what.getValue());
        switch (what) {
            case VOICE_GAME_ANSWER_BROADCAST: {
                LiveLog.i("KVO::CourseWareObserver", "VOICE_GAME_ANSWER_BROADCAST Handler");
                VoiceGameAnswerBroadcast voiceGameAnswerBroadcast = SocketSupport.fixedValue(obj, VoiceGameAnswerBroadcast.class);
                // A null payload or an empty exercise id drops the broadcast; only the answers
                // list is forwarded to the feature.
                if (voiceGameAnswerBroadcast == null
                        || TextUtils.isEmpty(voiceGameAnswerBroadcast.courseware_exercise_id)) {
                    return;
                }
                observed.onReceiveVoiceGameRead(voiceGameAnswerBroadcast.answers);
            }
            break;

            case VOICE_GAME_ANSWER_RES: {
                LiveLog.i("KVO::CourseWareObserver", "VOICE_GAME_ANSWER_RES Handler");
                VoiceGameAnswerRes voiceGameAnswerRes = SocketSupport.fixedValue(obj, VoiceGameAnswerRes.class);
                if (voiceGameAnswerRes == null) {
                    return;
                }
                String courseware_exercise_id = voiceGameAnswerRes.courseware_exercise_id;
                if (TextUtils.isEmpty(courseware_exercise_id)) {
                    return;
                }

            }
            break;

            // Completes the pull path started in CHECK_COURSEWARE_EXERCISE_STATUS_RES. A reply
            // whose exercise id was never cached, or whose entry was already removed, is ignored.
            case CHECK_VOICE_GAME_RES: {
                LiveLog.i("KVO::CourseWareObserver", "CHECK_VOICE_GAME_RES Handler");
                CheckVoiceGameRes checkVoiceGameRes = SocketSupport.fixedValue(obj, CheckVoiceGameRes.class);
                if (checkVoiceGameRes == null || TextUtils.isEmpty(checkVoiceGameRes.courseware_exercise_id)) {
                    return;
                }

                if (mCheckCourseDataMap != null && mCheckCourseDataMap.containsKey(checkVoiceGameRes.courseware_exercise_id)) {
                    CourseWareData courseWareData = mCheckCourseDataMap.get(checkVoiceGameRes.courseware_exercise_id);
                    if (courseWareData == null) {
                        return;
                    }

                    // The reply is attached to the cached data before either branch hands that
                    // data to the feature.
                    courseWareData.checkVoiceGameRes = checkVoiceGameRes;

                    int existsTime = CourseToolSupport.changeIntegerToInt(checkVoiceGameRes.exists_time);
                    // An exists_time of 0 or less sends the data to reportCheckVoiceGame. Any
                    // positive value, for example 30, reopens the game view with
                    // belong_total_right passed as false.
                    if (existsTime <= 0) {
                        observed.reportCheckVoiceGame(courseWareData);
                    } else {
                        observed.showVoiceGameView(courseWareData, false);
                    }
                    // Removing the entry means each pulled voice game is resolved once, and a
                    // repeated reply for the same id finds nothing.
                    mCheckCourseDataMap.remove(checkVoiceGameRes.courseware_exercise_id);
                }
            }
            break;

            case COURSEWARE_EXERCISE_START_BROADCAST: {
                LiveLog.i("KVO::CourseWareObserver", "COURSEWARE_EXERCISE_START_BROADCAST Handler");
                ResponseMessage.CoursewareExerciseStartBroadcast response = SocketSupport.fixedValue(obj, ResponseMessage.CoursewareExerciseStartBroadcast.class);
                if (response == null) {
                    return;
                }
                // 回放小班课不展示 => 靠 is_small_class_1v1
                if (response.is_small_class_1v1 && !LiveCourseGlobalConfig.isNewPlayback()) {
                    return;
                }
                // The old data and view are cleared before the URL check, so a start broadcast
                // with an empty URL still closes the current courseware.
                observed.resetCourseWareData();
                observed.dismissCourseWareView();
                String url = response.courseware_url;
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // The timing log, event 2001 and the push statistic are sent only once a non-empty
                // URL is known.
                SocketHeaderTimeSupport.INSTANCE.logTime(metaData);
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                String coursewareExerciseId = response.courseware_exercise_id;
                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.COURSEWARE_GETMSG_PUSH, url, coursewareExerciseId);
                CourseWareData courseWareData = CourseWareData.buildCourseData(response);
                // A pushed start always begins at 0 answers and question 0, unlike the pull path,
                // which resumes from answered_questions.
                courseWareData.answerNum = 0;
                courseWareData.questionIndex = 0;
                // 多课件游戏
                if (courseWareData.matchCurrentType("SAYANDCLEAR")) {
                    // SAYANDCLEAR data opens the voice-game view and every other type opens the
                    // normal courseware view; both pass the server's belong_total_right.
                    LiveRoomSdkStatisticsManager.onEventInfo("VOICE_CLEANINGUP_MESSAGE_START", courseWareData.courseware_exercise_id, LiveCourseGlobalConfig.COURSE_DATA.liveId);
                    observed.showVoiceGameView(courseWareData, response.belong_total_right);
                } else {
                    observed.showCourseWareView(courseWareData, response.belong_total_right);
                }
                // 刷新连对
                observed.setBelongContinueRight(CourseToolSupport.changeBooleanToBool(response.belong_continue_right));

                //SDK进入答题数据统计
                List<CoursewareQuestion> questions = response.courseware_questions;
                // Answer statistics start with the full question count, and a null question list
                // skips them.
                if (questions != null) {
                    startAnswerForBD(questions.size());
                }
            }
            break;

            case COURSEWARE_QUESTION_REPORT_RES: {
                LiveLog.i("KVO::CourseWareObserver", "COURSEWARE_QUESTION_REPORT_RES Handler");
                // 旧回放只把结果回传给 JS
                if (LiveCourseGlobalConfig.isOldPlayback()) {
                    observed.reportResultToJs();
                    // Old playback leaves here without decoding, so its totals, rewards and
                    // LIVE_INFO visibility flag are not touched.
                    break;
                }
                ResponseMessage.CoursewareQuestionReportRes response = SocketSupport.fixedValue(obj, ResponseMessage.CoursewareQuestionReportRes.class);
                if (response == null) {
                    return;
                }
                // 回放小班课不处理 => 靠 is_small_class_1v1
                if (response.is_small_class_1v1 && !LiveCourseGlobalConfig.isNewPlayback()) {
                    return;
                }
                // Running totals and the consecutive-right flag are updated before any reward,
                // even when no current CourseWareData exists.
                observed.accumulateTotalRight(response);
                observed.setBelongContinueRight(CourseToolSupport.changeBooleanToBool(response.belong_continue_right));
                // Nullable numeric and boolean fields are converted through CourseToolSupport
                // before use.
                int rewardCount = CourseToolSupport.changeIntegerToInt(response.reward_count);
                int petRewardCount = CourseToolSupport.changeIntegerToInt(response.pet_reward_count);
                int energy = CourseToolSupport.changeIntegerToInt(response.energy);
                int questionIndex = CourseToolSupport.changeIntegerToInt(response.question_index);
                int level = CourseToolSupport.changeIntegerToInt(response.level);
                boolean isRight = CourseToolSupport.changeBooleanToBool(response.is_right);
                CourseWareData courseWareData = observed.getCourseWareData();
                boolean isVoiceGame = false;
                // The server's question_index is written back to the current data. With no current
                // data, isVoiceGame stays false and the report takes the normal courseware reward
                // path.
                if (courseWareData != null) {
                    courseWareData.questionIndex = questionIndex;
                    isVoiceGame = courseWareData.matchCurrentType("SAYANDCLEAR");
                }
                if (isVoiceGame) {
                    observed.showVoiceGameReward(rewardCount, petRewardCount, energy, isRight, level);
                    LiveRoomSdkStatisticsManager.onEventInfo("VOICE_CLEANINGUP_SUBMIT_RESULT", courseWareData.courseware_exercise_id, LiveCourseGlobalConfig.COURSE_DATA.liveId);
                } else {
                    observed.showCourseWareReward(rewardCount, petRewardCount, energy, questionIndex);
                    observed.reportResultToJs();
                }
                // reportAnswer runs once per report. When getAnsweredNumber() equals
                // getTotalNumber(), for example 5 and 5, the courseware is marked as no longer
                // shown in LIVE_INFO.
                reportAnswer();
                // 全部题目答完，课件不再显示
                if (getAnsweredNumber() == getTotalNumber()) {
                    LiveCourseGlobalConfig.LIVE_INFO.isCourseWareShow = false;
                }
            }
            break;

            case COURSEWARE_EXERCISE_STOP_BROADCAST: {
                LiveLog.i("KVO::CourseWareObserver", "COURSEWARE_EXERCISE_STOP_BROADCAST Handler");
                // The answering flag is cleared before decoding, so even a null or filtered
                // payload ends answering in LIVE_INFO.
                LiveCourseGlobalConfig.LIVE_INFO.setCourseWareAnswer(false);
                ResponseMessage.CoursewareExerciseStopBroadcast response = SocketSupport.fixedValue(obj, ResponseMessage.CoursewareExerciseStopBroadcast.class);
                if (response == null) {
                    return;
                }
                // 回放小班课不处理 => 靠 is_small_class_1v1
                if (response.is_small_class_1v1 && !LiveCourseGlobalConfig.isNewPlayback()) {
                    return;
                }
                // 多课件游戏
                CourseWareData courseWareData = observed.getCourseWareData();
                // A running voice game only reports its stop; no reward dialog is built and no
                // view is dismissed here.
                if (courseWareData != null && courseWareData.matchCurrentType("SAYANDCLEAR")) {
                    observed.reportStopVoiceGame();
                    return;
                }

                // 答题流程中，普通课件退出流程
                if (observed.getReportAnswerStatu()) {
                    // While an answer report is in progress, the stop is only flagged, and nothing
                    // is dismissed or shown.
                    observed.setStopAnswerStatu(true);
                    return;
                }
                // 课件答题结束业务处理
                boolean isShowRewardView = observed.isShowRewardView();
                // 奖励视图已显示时，或者回放时，去隐藏弹窗布局
                if (isShowRewardView || LiveCourseGlobalConfig.isOldPlayback()) {
                    observed.dismissRewardView();
                    observed.dismissCourseWareView();
                    // 处理宠物相关信息的问题
                    if (LiveCourseGlobalConfig.LIVE_INFO.petEnable) {
                        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.ABU_VIEW_SHOW);
                    }
                } else { // 奖励视图未显示时，展示奖励视图
                    List<CoursewareQuestion> coursewareQuestions = observed.getCurrentQuestionList();
                    // A null question list returns without showing the dialog and without calling
                    // stopAnswerForBD.
                    if (coursewareQuestions == null) {
                        return;
                    }
                    List<AnswerQuestionBean> userAnswerList = observed.getUserAnswerListList();
                    // The questions and answers are copied into new synchronized lists, so the
                    // dialog gets containers separate from the feature's. Inserting at index 0 of
                    // an empty list has the same effect as a plain addAll.
                    List<CoursewareQuestion> tempQuestions = Collections.synchronizedList(new ArrayList<CoursewareQuestion>());
                    tempQuestions.addAll(0, coursewareQuestions);
                    List<AnswerQuestionBean> tempAnswers = Collections.synchronizedList(new ArrayList<AnswerQuestionBean>());
                    tempAnswers.addAll(0, userAnswerList);
                    // 展示普通课件奖励视图弹窗
                    observed.showRewardView(true, tempQuestions, tempAnswers);
                    // Answer statistics close with this exercise id only on the path that shows
                    // the reward dialog.
                    stopAnswerForBD(response.courseware_exercise_id);
                }
            }
            break;

            case CHECK_COURSEWARE_EXERCISE_STATUS_RES: {
                LiveLog.i("KVO::CourseWareObserver", "CHECK_COURSEWARE_EXERCISE_STATUS_RES Handler");

                CheckCoursewareExerciseStatusRes response = SocketSupport.fixedValue(obj, CheckCoursewareExerciseStatusRes.class);
                if (response == null) {
                    return;
                }
                // 回放小班课不处理 => 靠 is_small_class_1v1
                if (response.is_small_class_1v1 && !LiveCourseGlobalConfig.isNewPlayback()) {
                    return;
                }

                // A missing URL or a null question list closes any open courseware and ends
                // handling, so the code below can rely on both.
                if (TextUtils.isEmpty(response.courseware_url) || response.courseware_questions == null) {
                    observed.dismissCourseWareView();
                    return;
                }
                if (TextUtils.isEmpty(response.courseware_url)) {
                    return;
                }
                // 如果用户答过题，则过滤掉已经答过的题目列表
                int answerNum = 0, questionIndex = 0;
                // With n answered questions, answerNum is n and questionIndex is n - 1, the last
                // answered index. For example, 3 answered out of 5 gives 3 and 2. If n equals the
                // question count, only hasRewardShow runs.
                if (!(response.answered_questions == null || response.answered_questions.size() == 0)) {
                    answerNum = response.answered_questions.size();
                    questionIndex = response.answered_questions.size() - 1;
                    // 全部答完了
                    if (answerNum == response.courseware_questions.size()) {
                        observed.hasRewardShow();
                        return;
                    }
                }
                SocketHeaderTimeSupport.INSTANCE.logTime(metaData);
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                String coursewareExerciseId = response.courseware_exercise_id;
                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.COURSEWARE_GETMSG_PULL, response.courseware_url, coursewareExerciseId);
                // Rebuilt data carries the resume position, unlike the push path, which sets both
                // values to 0.
                CourseWareData courseData = CourseWareData.reBuildCourseData(response);
                courseData.answerNum = answerNum;
                courseData.questionIndex = questionIndex;
                if (courseData.matchCurrentType("SAYANDCLEAR")) {
                    // 拉流处理语音交互游戏
                    if (LiveCourseGlobalConfig.isSmallClass()) {
                        // 暂存课件数据，等待语音游戏状态校验结果
                        if (mCheckCourseDataMap == null) {
                            // The map is created lazily on the first pulled voice game and reused
                            // after that.
                            mCheckCourseDataMap = new HashMap<>();
                        }
                        // An empty exercise id caches nothing and sends no check, so that voice
                        // game is never opened by this path.
                        if (!TextUtils.isEmpty(response.courseware_exercise_id)) {
                            mCheckCourseDataMap.put(response.courseware_exercise_id, courseData);
                            // 校验多课件游戏状态
                            LiveSocketManager.INSTANCE.voiceGameResume(response.courseware_exercise_id, questionIndex);
                        }
                    } else {
                        observed.showVoiceGameView(courseData, response.belong_total_right);
                    }
                } else {
                    observed.showCourseWareView(courseData, response.belong_total_right);
                }
                //                 SDK进入答题数据统计
                startAnswerForSearch(response.courseware_questions.size() - answerNum);
            }
            break;

            default:
                break;
        }
    }

    /**
     * Handles numeric event ids from the page and player. obj is read as a String for 60176, 2015
     * and 2016 and is ignored for the other ids.
     */
    @Override
    public void handleMessage(int msgId, CourseWareFeature observed, Object obj, MessageData<Integer> metaData) {

        switch (msgId) {
            case CourseMessageEvent.REACTIVE_INIT_FINISHED:
                LiveLog.i("KVO::CourseWareObserver", "REACTIVE_INIT_FINISHED Handler");
                observed.onJSPageLoadFinished();
                break;

            case CourseMessageEvent.COMPLETION_PLAYER:
                LiveLog.i("KVO::CourseWareObserver", "COMPLETION_PLAYER Handler");
                observed.dismissCourseWareView();
                break;

            case CourseMessageEvent.PLAYBACK_COURSEWARE_ANSWER_RIGHT:
                LiveLog.i("KVO::CourseWareObserver", "PLAYBACK_COURSEWARE_ANSWER_RIGHT Handler");
                observed.showPlaybackAnswerSuccessView();
                break;

            case CourseMessageEvent.PLAYBACK_COURSEWARE_ANSWER_ERROR:
                LiveLog.i("KVO::CourseWareObserver", "PLAYBACK_COURSEWARE_ANSWER_ERROR Handler");
                observed.showVoteErrorView();
                break;

            case CourseMessageEvent.COURSEWAR_ANSWER_REQ:
                LiveLog.i("KVO::CourseWareObserver", "COURSEWAR_ANSWER_REQ Handler");
                observed.produceUserAnswerData();
                break;

            case CourseMessageEvent.COURSEWARE_ANSWER_FINISH:
                LiveLog.i("KVO::CourseWareObserver", "COURSEWARE_ANSWER_FINISH Handler");
                long time = 0;
                try {
                    // A null, non-numeric or non-String obj is caught and leaves time at 0, and
                    // setFinishView still runs with that 0.
                    time = Long.valueOf((String) obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                observed.setFinishView(time);
                break;

            case CourseMessageEvent.KEY_BOARD_SHOW:// 监听键盘弹出
                LiveLog.i("KVO::CourseWareObserver", "KEY_BOARD_SHOW Handler");
                // Keyboard show and hide both go to nativeKeyboardShow, which differs only in the
                // boolean passed.
                observed.nativeKeyboardShow(true);
                break;

            case CourseMessageEvent.KEY_BOARD_HIDE:// 监听键盘隐藏
                LiveLog.i("KVO::CourseWareObserver", "KEY_BOARD_HIDE Handler");
                observed.nativeKeyboardShow(false);
                break;

            case CourseMessageEvent.REACTIVE_MULTIPLE_START_RECORD:
                LiveLog.i("KVO::CourseWareObserver", "REACTIVE_MULTIPLE_START_RECORD Handler");
                String againText = (String) obj;
                // The multiple-record event passes mode 1 and the climb event passes mode 2; in
                // both, the String obj is forwarded as the text argument.
                observed.startVoiceRecord(1, againText);
                break;

            case CourseMessageEvent.REACTIVE_CLIMB_START_RECORD:
                LiveLog.i("KVO::CourseWareObserver", "REACTIVE_CLIMB_START_RECORD Handler");
                String againText2 = (String) obj;
                observed.startVoiceRecord(2, againText2);
                break;

            case CourseMessageEvent.REACTIVE_STOP_RECORD:
                LiveLog.i("KVO::CourseWareObserver", "REACTIVE_STOP_RECORD Handler");
                // Stopping needs no payload, so obj is not read here.
                observed.stopVoiceRecord();
                break;

            default:
                break;
        }


    }

    /**
     * The base handler runs first for every notify; only the audio-permission failure notify is
     * then routed to the feature.
     */
    @SuppressWarnings("Unchecked")
    @Override
    public void handleMessage(Class<? extends MessageNotify> what, CourseWareFeature observed, Object obj, MessageData<Class<? extends MessageNotify>> metaData) {
        super.handleMessage(what, observed, obj, metaData);
        if (VoiceGameAudioPermissionFailNotify.class.equals(what)) {
            LiveLog.i("KVO::CourseWareObserver", "VoiceGameAudioPermissionFailNotify Handler");
            observed.audioPermissionFail();
        }
    }
}
