/*
 * Runs the read-aloud scoring test of the live room. A start message sets the active question,
 * optionally loads a scoring graph, and then shows a scoring view. The view's result is submitted
 * over the socket or, in old playback, answered locally, and a successful reply shows a reward
 * view. mQuestionId ties these steps together, and graph-load and socket callbacks are posted to
 * mHandler before they touch views or state. Each report is cached per question, so closing its
 * reward view, or stopping while it is shown, can fire the open-mouth animation with the recorded
 * voice duration. Stop broadcasts, teacher-offline or stop status, and feature dismissal all tear
 * the views down, and stopped ids are remembered so a rejoin does not reopen them.
 */
package com.sybelio.library.liveroom.os.small.feature.voicescore;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType;
import com.sybelio.library.liveroom.entity.meta.LiveTeacherState;
import com.sybelio.library.liveroom.kvo.session.CourseLocalStatusChangeObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.common.config.PraiseHistorySP;
import com.sybelio.library.liveroom.os.common.utils.context.OpenMouthVoiceTypeUtils;
import com.sybelio.library.liveroom.os.entity.MsgPackage;
import com.sybelio.library.liveroom.os.feature.continueright.notify.TotalRightNotify;
import com.sybelio.library.liveroom.os.feature.continueright.notify.TotalRightNotifyData;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.small.feature.newreward.RewardDataBuilder;
import com.sybelio.library.liveroom.os.small.feature.newreward.data.RewardData;
import com.sybelio.library.liveroom.os.small.feature.newreward.data.VoiceScoreRewardData;
import com.sybelio.library.liveroom.os.small.feature.newreward.pop.BaseRewardPopView;
import com.sybelio.library.liveroom.os.small.feature.praise.PraiseFeatureKt;
import com.sybelio.library.liveroom.os.small.feature.voicescore.callback.IVoiceScoreFV;
import com.sybelio.library.liveroom.os.small.feature.voicescore.callback.IVoiceScoreRewardPopFV;
import com.sybelio.library.liveroom.os.small.feature.voicescore.observer.VoiceScoreFeatureObserver;
import com.sybelio.library.liveroom.os.small.feature.voicescore.view.OpenClassVoiceScoreView;
import com.sybelio.library.liveroom.os.small.feature.voicescore.view.newview.LiveRoomVoiceScoreView;
import com.sybelio.library.liveroom.os.socket.SocketSupport;
import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.RequestPackage;
import com.sybelio.library.liveroom.os.socket.kodec.Result;
import com.sybelio.library.liveroom.os.socket.kodec.VoiceQuestionType;
import com.sybelio.library.liveroom.os.socket.kodec.VoiceRead;
import com.sybelio.library.liveroom.os.socket.kodec.VoiceReadReport;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;
import com.sybelio.library.liveroom.os.utils.CourseVoiceGraphLoader;
import com.sybelio.library.liveroom.os.utils.FileLogTestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import annotations.Nullable2;

public class VoiceScoreFeature extends AbstractOpenFeature implements CourseLocalStatusChangeObserver, BaseRewardPopView.OnRewardViewClose {

    private static final String TAG = "VoiceScoreFeature";

    /**
     * 当前该学豆反馈的问题id
     */
    private String mQuestionId = "";

    /**
     * 保存返回上报时的数据
     */
    private HashMap<String, Boolean> mContinueRightCache = new HashMap<>();

    /**
     * 朗读测试展示数据，通过rewardView关闭时，发声动画用到时长数据
     */
    private HashMap<String, VoiceReadReport> mRewardDataCached = new HashMap<>();

    /**
     * Holds at most one graph loader, for the question its getMQuestionId() returns; stopGraph
     * stops it and nulls the field.
     */
    private CourseVoiceGraphLoader courseVoiceGraphLoader;

    /**
     * Ids of started questions flagged belong_total_right; they are removed again when a
     * successful reply arrives for them.
     */
    private ArrayList<String> mCacheTotalRight = new ArrayList<>();

    /**
     * Created in initialFeature and bound as an observer handler; used after a successful reply to
     * report the answer.
     */
    private VoiceScoreFeatureObserver mVoiceScoreFeatureObserver;

    /**
     * Every id passed to receiveVoiceStopBroadcast is appended here, and startVoiceForReJoin
     * ignores any id found in it.
     */
    private List<String> mStoppedQuestion = new ArrayList<>();

    /**
     * Created during field initialization, so it posts to the looper of the thread that constructs
     * the feature; graph-load and socket callbacks are routed through it.
     */
    private Handler mHandler = new Handler();

    public VoiceScoreFeature(Context context, FeatureEnum feature) {
        super(context, feature);
    }

    public VoiceScoreFeature(Context context, FeatureEnum feature, int style) {
        super(context, feature, style);
    }

    /**
     * Views are released, which also force-stops any graph load, before the base class dismisses
     * the feature.
     */
    @Override
    public void dismissFeatureView(boolean byUser) {
        releaseAllView();
        super.dismissFeatureView(byUser);
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.VOICE_SCORE_BOARD;
    }

    @Override
    public void onCloseView(BaseObserverView voiceScoreHandleView, @Nullable2 String questionId) {
        // The closed view is removed first; the animation is sent only if showRewardView cached a
        // report for this question, using that report's voice_duration, and nothing is sent for a
        // null id or a missing report.
        LiveLog.i(TAG, "onCloseView() -> questionId = " + questionId);
        removeSpecificView(voiceScoreHandleView);
        if (questionId != null) {
            VoiceReadReport report = mRewardDataCached.get(questionId);
            long timeNum = 1;
            if (report != null) {
                timeNum = CourseToolSupport.changeLongTolong(report.voice_duration);
                sendOpenMouthVoiceAnimMsg(timeNum);
            }
        }
    }

    @Override
    public void onCourseLocalStatusChange() {
        // 老师离开或直播结束时，销毁所有view
        if (LiveTeacherState.OFFLINE.equals(LiveCourseGlobalConfig.LIVE_INFO.teacherState) || LiveStatus.LIVE_STATUS_STOP
                .equals(LiveCourseGlobalConfig.LIVE_INFO.liveStatus)) {
            // releaseAllView force-stops the graph loader whatever question it serves, then
            // removes every current view.
            releaseAllView();
        }
    }

    /**
     * 接收到朗读测试开始通知
     */
    public void startVoice(VoiceRead voiceRead) {
        // If the incoming id equals the active mQuestionId, the message is a repeat and is
        // dropped; if a different question is still active, the stop path tears its views down
        // before the new question takes over.
        LiveLog.i(TAG, "startVoice()#voiceRead = " + voiceRead + "mQuestionId = " + mQuestionId + " voiceRead.question_id=  " + voiceRead.question_id);
        if (!TextUtils.isEmpty(mQuestionId)) {
            if (mQuestionId.equals(voiceRead.question_id)) {
                return;
            } else {
                receiveVoiceStopBroadcast(mQuestionId);
            }
        }
        // Stops a loader still tied to the previous mQuestionId, or one whose own id is null,
        // before mQuestionId is overwritten.
        stopGraph(mQuestionId, false);
        mQuestionId = voiceRead.question_id;
        if (mQuestionId != null) {
            // The continue-right flag is stored per question and removed again when that
            // question's reward view is shown.
            mContinueRightCache.put(mQuestionId, CourseToolSupport.changeBooleanToBool(voiceRead.belong_continue_right));
            if (CourseToolSupport.changeBooleanToBool(voiceRead.belong_total_right)) {
                mCacheTotalRight.add(voiceRead.question_id);//缓存朗读测试的总连对消息
            }
        }
        // With local scoring, the graph is loaded first and the scoring view starts only from the
        // load callback; otherwise it starts at once with null verification data.
        boolean isUseLocalScore = CourseToolSupport.changeBooleanToBool(voiceRead.is_local_score_enabled);
        if (isUseLocalScore) {
            courseVoiceGraphLoader = new CourseVoiceGraphLoader(voiceRead.question_id, voiceRead.graph_addr, new CourseVoiceGraphLoader.Callback() {
                @Override
                public void finished(final String graphContent, String path, boolean success, String errorMessage) {
                    // Each outcome is logged with its own status string: success, failure with a
                    // message, failure with empty content, or failure with content. In all four
                    // cases the view is still started with whatever graphContent came back.
                    if (success) {
                        LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VOICE_LOAD_GRAPH, voiceRead.question_id, voiceRead.graph_addr, "2", errorMessage == null ? "" : errorMessage);
                    } else {
                        if (!StringUtil.isEmpty(errorMessage)) {
                            LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VOICE_LOAD_GRAPH, voiceRead.question_id, voiceRead.graph_addr, "1", errorMessage);
                        } else {
                            boolean empty = StringUtil.isEmpty(graphContent);
                            if (empty) {
                                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VOICE_LOAD_GRAPH, voiceRead.question_id, voiceRead.graph_addr, "3", "");
                            } else {
                                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VOICE_LOAD_GRAPH, voiceRead.question_id, voiceRead.graph_addr, "0", "");
                            }
                        }
                    }
                    // Starting the view is posted to mHandler so it runs on the handler's thread
                    // whatever thread delivers the callback.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            realStartVoice(voiceRead, graphContent);
                        }
                    });
                }
            });
            courseVoiceGraphLoader.loadGraph();
        } else {
            realStartVoice(voiceRead, null);
        }
    }

    public void realStartVoice(VoiceRead voiceRead, String verificationData) {
        // The view is shown only if the question is still the active one, which discards a graph
        // load that finished after a newer start or after a stop cleared mQuestionId.
        // LiveRoomVoiceScoreView is chosen in playback, or while living with new voice scoring on;
        // every other case uses OpenClassVoiceScoreView. Both receive the graph content as
        // verificationData.
        LiveLog.i(TAG, "realStartVoice() -> questionId = " + voiceRead.question_id);
        if (voiceRead.question_id != null && voiceRead.question_id.equals(mQuestionId)) {
            if ((LiveCourseGlobalConfig.isUseNewVoiceScore() && LiveCourseGlobalConfig.isLiving()) || LiveCourseGlobalConfig.isPlayback()) {
                LiveRoomSdkStatisticsManager.onEventAnyInfo("VOICE_TEST_MESSAGE_START", LiveCourseGlobalConfig.COURSE_DATA.liveId, voiceRead.question_id);
                LiveRoomVoiceScoreView liveRoomVoiceScoreView = new LiveRoomVoiceScoreView(parent.getContext(), this);
                addView(liveRoomVoiceScoreView);
                liveRoomVoiceScoreView.showReadyGo(voiceRead, verificationData);
            } else {
                OpenClassVoiceScoreView scoreView = new OpenClassVoiceScoreView(parent.getContext(), this);
                addView(scoreView);
                scoreView.showReadyGo(voiceRead, verificationData);
            }

        }
    }


    /**
     * 释放所有的view
     */
    private void releaseAllView() {
        // Unlike the stop path, this force-stops the loader regardless of its question and leaves
        // mQuestionId unchanged.
        stopGraph(mQuestionId, true);
        // Walks a copy of currents so removing views inside the loop cannot shift the indices
        // being iterated; every entry must be a ViewGroup, or the cast throws.
        List<View> tempViews = new ArrayList<>(super.currents);
        int index, size;
        size = tempViews.size();
        for (index = 0; index < size; index++) {
            ViewGroup tempView = (ViewGroup) tempViews.get(index);
            // Views that accept stop broadcasts are told the active question ended before they are
            // detached; BaseObserverView instances also get releaseView through
            // removeSpecificView.
            if (tempView instanceof IVoiceScoreFV) {
                ((IVoiceScoreFV) tempView).receiveVoiceStopBroadcast(mQuestionId);
            }
            if (tempView instanceof BaseObserverView) {
                removeSpecificView((BaseObserverView) tempView);
            } else {
                removeView(tempView);
            }
        }
        tempViews.clear();
    }

    /**
     * 接受到结束广播时，释放所有的view
     */
    private void releaseViewForStop() {
        // Same teardown as releaseAllView, but the graph is not stopped here, and reward pop views
        // first fire the open-mouth animation from their cached report. mQuestionId is cleared at
        // the end, so the next start is not taken for a repeat.
        LiveLog.i(TAG, "releaseViewForStop() --> ");
        List<View> tempViews = new ArrayList<>(super.currents);
        int size = tempViews.size();
        for (int index = 0; index < size; index++) {
            ViewGroup tempView = (ViewGroup) tempViews.get(index);
            if (tempView instanceof IVoiceScoreFV) {
                ((IVoiceScoreFV) tempView).receiveVoiceStopBroadcast(mQuestionId);
            }
            checkNeedSendOpenMouth(tempView);
            if (tempView instanceof BaseObserverView) {
                removeSpecificView((BaseObserverView) tempView);
            } else {
                removeView(tempView);
            }
        }
        tempViews.clear();
        mQuestionId = "";
    }

    public void receiveVoiceStopBroadcast(final String questionId) {
        //关闭语音页
        LiveLog.i(TAG, "receiveVoiceStopBroadcast() -> questionId = " + questionId);
        // Remembering the id keeps a later rejoin message for the same question from reopening it.
        mStoppedQuestion.add(questionId);
        if ((LiveCourseGlobalConfig.isUseNewVoiceScore() && LiveCourseGlobalConfig.isLiving())) {
            LiveRoomSdkStatisticsManager.onEventAnyInfo("VOICE_TEST_MESSAGE_END", questionId, LiveCourseGlobalConfig.COURSE_DATA.liveId);
        }
        // Only a loader for this question, or one with a null id, is stopped; every current view
        // is then torn down and the active question cleared.
        stopGraph(questionId, false);
        releaseViewForStop();
    }

    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);

        /*
         * 互斥业务
         */
        exclusiveFeature(FeatureEnum.CONNECT_MIC_BOARD, FeatureEnum.VOICE_READ_BOARD, FeatureEnum.SUBJECTIVE_VOICE_BOARD, FeatureEnum.RECOMMEND_BOARD);
        // Two observer handlers are bound after base initialization: a common session observer,
        // and the voice score observer kept in mVoiceScoreFeatureObserver for reportAnswer.
        CourseCommonSessionObserver observer = new CourseCommonSessionObserver(this);
        bingingObserverHandler(observer);

        mVoiceScoreFeatureObserver = new VoiceScoreFeatureObserver(this);
        bingingObserverHandler(mVoiceScoreFeatureObserver);
    }

    @Override
    public void releaseFeature() {
        // Clears the per-question continue-right and report caches before the base release.
        mContinueRightCache.clear();
        mRewardDataCached.clear();
        super.releaseFeature();
    }

    public void removeSpecificView(BaseObserverView targetView) {
        // Frees the view's own resources before detaching it; every BaseObserverView removal in
        // this class goes through here.
        targetView.releaseView();
        removeView(targetView);
    }

    public void sendOpenMouthVoiceAnimMsg(long timeNum) {
        // Integer division truncates before the payload is built, so timeNum 3500 gives 3 and 800
        // gives 0; the result goes out as event 60175.
        CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.STUDENT_OPEN_MOUTH_ANIMATION, OpenMouthVoiceTypeUtils.getSingleTimeAndTotalCount(timeNum / 1000));
    }

    public void startVoiceForReJoin(VoiceRead read) {
        LiveLog.i(TAG, "startVoiceForReJoin() -> voiceRead = " + read);
        // A rejoin message is ignored when it repeats the active question or names one already
        // stopped; otherwise it takes the normal start path.
        if (mQuestionId != null && mQuestionId.equals(read.question_id)) {
            return;
        }
        if (mStoppedQuestion.contains(read.question_id)) {
            return;
        }
        startVoice(read);
    }

    /**
     * 检查是否需要发送张嘴动画
     */
    private boolean checkNeedSendOpenMouth(ViewGroup view) {
        // Only reward pop views count; true is returned for them even when the id is null or no
        // report is cached, and in that case no animation is sent.
        if (view instanceof IVoiceScoreRewardPopFV) {
            LiveLog.i(TAG, "checkNeedSendOpenMouth() --> ");
            String tempQuestionId = ((IVoiceScoreRewardPopFV) view).getQuestionId();
            if (tempQuestionId != null) {
                VoiceReadReport report = mRewardDataCached.get(tempQuestionId);
                if (report != null) {
                    sendOpenMouthVoiceAnimMsg(CourseToolSupport.changeLongTolong(report.voice_duration));
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 关闭奖励页
     */
    private void dismissVoiceReadRewardView() {
        LiveLog.i(TAG, "dismissVoiceReadRewardView() --> ");
        // Every current view is removed, not only reward views, and reward pop views fire their
        // open-mouth animation first. Unlike the stop path, no stop broadcast is sent and
        // mQuestionId is kept.
        List<View> tempViews = new ArrayList<>(super.currents);
        int index;
        int size;
        size = tempViews.size();
        for (index = 0; index < size; index++) {
            ViewGroup tempView = (ViewGroup) tempViews.get(index);
            checkNeedSendOpenMouth(tempView);
            if (tempView instanceof BaseObserverView) {
                removeSpecificView((BaseObserverView) tempView);
            } else {
                removeView(tempView);
            }
        }
        tempViews.clear();
    }

    public void stopGraph(String stopQuestionId, boolean forceStop) {
        LiveLog.i(TAG, "stopGraph()#questionId = " + stopQuestionId + " release = " + forceStop);
        // The loader is stopped when forced, when it has no id, or when its id equals
        // stopQuestionId. For example, with a loader for "q1", stopGraph("q2", false) leaves it
        // running, while stopGraph("q1", false) stops it and drops it.
        if (courseVoiceGraphLoader != null) {
            String currentStr = courseVoiceGraphLoader.getMQuestionId();
            if (forceStop || currentStr == null || currentStr.equals(stopQuestionId)) {
                LiveLog.i(TAG, "stopGraph()#courseVoiceGraphLoader = " + courseVoiceGraphLoader + ">>> stopLoad()");
                courseVoiceGraphLoader.stopLoad();
                courseVoiceGraphLoader = null;
            }
        }
    }

    public void submitVoiceScoreResult(BaseObserverView voiceScoreView, VoiceRead voiceRead, String question_id, int question_type, String student_answer, int voice_len, String
            voice_url, long voice_duration, int voice_score_type, String graph_content, VoiceQuestionType voiceQuestionType) {
        LiveLog.i(TAG, "submitVoiceScoreResult() -> VoiceRead = " + voiceRead);
        // Any graph load for the question is stopped and the scoring view removed before the
        // result is sent. In old playback no request is made: a report with code 0, score 0, level
        // 1 and the given voice_duration is built and passed straight to submitVoiceScoreResponse
        // on the calling thread.
        stopGraph(voiceRead.question_id, false);
        removeSpecificView(voiceScoreView);
        if (LiveCourseGlobalConfig.isOldPlayback()) {
            VoiceReadReport.Builder builder = new VoiceReadReport.Builder();
            builder.question_id(question_id);
            builder.code(0);
            builder.message("");
            builder.original_score(5);
            builder.voice_url("");
            builder.level(1);
            builder.score(0);
            builder.voice_duration(voice_duration);
            builder.is_local_score_enabled(false);
            builder.pet_reward_count(0);
            builder.voice_score_type(voice_score_type);
            VoiceReadReport report = builder.build();
            MsgPackage msgPackage = new MsgPackage();
            msgPackage.setResult(new Result.Builder().code(0).build());
            msgPackage.setResponse(report);
            submitVoiceScoreResponse(question_id, msgPackage);
        } else {
            // Outside old playback, the answer goes over the socket, with the 1v1 flag taken from
            // the start message.
            boolean isSmallClass1v1 = CourseToolSupport.changeBooleanToBool(voiceRead.is_small_class_1v1);
            LiveSocketManager.INSTANCE.voiceReadReport(question_id, question_type, student_answer, voice_len, voice_url, voice_duration, voice_score_type, graph_content, isSmallClass1v1, voiceQuestionType, new LiveSocketManager.SocketCallback() {
                @Override
                public void onResponse(@Nullable2 MsgType msgtype, @Nullable2 Message<?, ?> sendmsg, @Nullable2 MsgPackage msgPackage) {
                    FileLogTestUtil.getInstance().writeLog("submitVoiceScoreResult()-> " + new Gson().toJson(msgPackage));
                    LiveLog.i("LiveRoomVoiceScoreView", "submitVoiceScoreResult()-> " + new Gson().toJson(msgPackage) + "thread -> " + Thread.currentThread());
                    // The reply is handled on mHandler's thread, and mQuestionId is cleared only
                    // after the response is processed and only while it still names this
                    // question, so a later start for the same question is not treated as a repeat.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            submitVoiceScoreResponse(question_id, msgPackage);
                            if (question_id != null && question_id.equals(mQuestionId)) {
                                mQuestionId = "";
                            }
                        }
                    });
                }

                @Override
                public void onRequestReady(@Nullable2 RequestPackage requestPackage) {
                }
            });
        }
    }

    public void submitVoiceScoreResponse(String question_id, final MsgPackage msgPackage) {
        // A reply fails when the package or its Result is missing, or when the code is nonzero.
        // resultCode stays 0 unless a Result exists, so a missing Result is caught by the null
        // checks rather than by the code. Failures are only logged, and only when new voice
        // scoring is on; nothing is shown.
        LiveLog.i(TAG, "submitVoiceScoreResponse() -> questionId = " + question_id);
        boolean useNewVoiceScore = LiveCourseGlobalConfig.isUseNewVoiceScore();
        int resultCode = 0;
        if (msgPackage != null && msgPackage.getResult() != null) {
            resultCode = CourseToolSupport.changeIntegerToInt(msgPackage.getResult().code);
        }
        if (msgPackage == null || msgPackage.getResult() == null
                || resultCode != 0) {
            if (useNewVoiceScore) {
                LiveRoomSdkStatisticsManager.onEventAnyInfo("VOICE_TEST_SUBMIT_RESULT", question_id, LiveCourseGlobalConfig.COURSE_DATA.liveId, 2, resultCode, "");
            }
            return;
        }
        // A response that converts to null ends handling without any log or view.
        VoiceReadReport report = SocketSupport.fixedValue(msgPackage.getResponse(), VoiceReadReport.class);
        if (report == null) {
            return;
        }
        // remove returns true only if the id was cached at start, so the total-right notify goes
        // out once for each cached question.
        if (mCacheTotalRight.remove(report.question_id)) {
            CourseMessageDispatch.withNotify().sendMessage(TotalRightNotify.class, new TotalRightNotifyData(VoiceScoreFeature.class.getSimpleName()));
        }
        if (useNewVoiceScore) {
            LiveRoomSdkStatisticsManager.onEventAnyInfo("VOICE_TEST_SUBMIT_RESULT", question_id, LiveCourseGlobalConfig.COURSE_DATA.liveId, 1, resultCode, new Gson
                    ().toJson(report));
        }
        // For small-class 1v1 replies, handling stops after the statistics unless this is new
        // playback; no praise record, reward view or event 2001 follows.
        if (CourseToolSupport.changeBooleanToBool(report.is_small_class_1v1) && !LiveCourseGlobalConfig.isNewPlayback()) {
            return;
        }
        LiveLog.i("LiveRoomVoiceScoreView", "submitVoiceScoreResponse()-> " + new Gson().toJson(report));
        // 本地缓存点赞记录
        if (getActivity() != null && CourseToolSupport.changeIntegerToInt(report.level) > 0) {
            // A level above 0 marks the question as praised under its answer key; this is skipped
            // when there is no activity to reach the preferences.
            PraiseHistorySP.getInstance().putBoolean(getActivity(), PraiseFeatureKt.generatePraiseSpKey(question_id, "answer"), true);
        }
        // Old playback closes the test through the stop path and plays the animation directly
        // instead of showing a reward view. Live and new playback show the reward and report the
        // answer through the observer, and both branches send event 2001.
        if (LiveCourseGlobalConfig.isOldPlayback()) {
            receiveVoiceStopBroadcast(report.question_id);
            sendOpenMouthVoiceAnimMsg(CourseToolSupport.changeLongTolong(report.voice_duration));
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
        } else {
            voiceReadRewardRes(report);
            //语音练习测评成功，回传
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
            if (mVoiceScoreFeatureObserver != null) {
                mVoiceScoreFeatureObserver.reportAnswer();
            }
        }
    }

    public void voiceReadRewardRes(@NonNull VoiceReadReport report) {
        // Returns at once in old playback; otherwise every current view is cleared and a reward
        // view is shown, marked answered and not forced great.
        LiveLog.i(TAG, "voiceReadRewardRes() --> " + new Gson().toJson(report));
        boolean useNewVoiceScore = LiveCourseGlobalConfig.isUseNewVoiceScore();
        if (LiveCourseGlobalConfig.isOldPlayback()) {
            return;
        }
        if (useNewVoiceScore) {
            LiveRoomSdkStatisticsManager.onEventAnyInfo("VOICE_TEST_ANSWER_PAGE_START", report.question_id, LiveCourseGlobalConfig.COURSE_DATA.liveId, report.score);
        }
        //评测显示reward数据前，先释放正在展开的跟朗读测试相关的rewardView
        dismissVoiceReadRewardView();
        showRewardView(report, true, false);
    }

    private void showRewardView(@NonNull VoiceReadReport report, boolean ifAnswered, boolean forceGreat) {
        LiveLog.i(TAG, "showRewardView() --> ");
        // The continue-right entry is dropped and the report cached even when parent is null and
        // no view is built; onCloseView and checkNeedSendOpenMouth read the voice duration from
        // this cache. A null question_id becomes an empty id on the reward data, while the report
        // is stored under the null key, which HashMap allows.
        String tempQuestionId = report.question_id;
        if (tempQuestionId != null) {
            mContinueRightCache.remove(tempQuestionId);
        }
        mRewardDataCached.put(report.question_id, report);
        if (parent != null) {
            RewardData rewardData = RewardDataBuilder.voiceScore(parent.getContext());
            VoiceScoreRewardData voiceScoreRewardData = (VoiceScoreRewardData) rewardData.questionId(report.question_id == null ? "" : report.question_id);
            // Integer fields of the report pass through changeIntegerToInt before reaching the
            // builder, and the view gets this feature as its close listener, which leads back to
            // onCloseView.
            addView(((VoiceScoreRewardData) voiceScoreRewardData.rewardCount(CourseToolSupport.changeIntegerToInt(report.score)).petCount(CourseToolSupport.changeIntegerToInt(report.pet_reward_count)).energyCount(CourseToolSupport.changeIntegerToInt(report.energy))
                    .ifAnswered(ifAnswered).forceGreat(forceGreat).originScore(CourseToolSupport.changeIntegerToInt(report.original_score)).level(CourseToolSupport.changeIntegerToInt(report.level)).rewardViewClose(this)).build());
        }
    }
}
