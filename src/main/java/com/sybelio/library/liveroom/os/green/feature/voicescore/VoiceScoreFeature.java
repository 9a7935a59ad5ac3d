/*
 * Runs a voice-reading score round in a live room. A VoiceRead command enters startVoice, which
 * records per-question flags in the caches. It may load a scoring graph in the background, then
 * posts to mHandler to build one of two scoring views. The view calls submitVoiceScoreResult,
 * which sends the score over the socket and posts the response to submitVoiceScoreResponse; that
 * may send a total-right notification and show a reward pop view. Closing or dismissing that pop
 * sends the open-mouth message from the cached report. mQuestionId marks the question in progress
 * and decides whether a late loader callback still builds a view.
 */
package com.sybelio.library.liveroom.os.green.feature.voicescore;

import android.content.Context;
import android.os.Handler;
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
import com.sybelio.library.liveroom.os.green.feature.newreward.RewardView;
import com.sybelio.library.liveroom.os.green.feature.newreward.pop.BaseRewardPopView;
import com.sybelio.library.liveroom.os.green.feature.praise.PraiseFeatureKt;
import com.sybelio.library.liveroom.os.green.feature.voicescore.callback.IVoiceScoreFV;
import com.sybelio.library.liveroom.os.green.feature.voicescore.callback.IVoiceScoreRewardPopFV;
import com.sybelio.library.liveroom.os.green.feature.voicescore.observer.VoiceScoreFeatureObserver;
import com.sybelio.library.liveroom.os.green.feature.voicescore.view.GreenScreenVoiceScoreView;
import com.sybelio.library.liveroom.os.green.feature.voicescore.view.newview.LiveRoomVoiceScoreView;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.SocketSupport;
import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.RequestPackage;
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

public class VoiceScoreFeature extends AbstractOpenFeature implements CourseLocalStatusChangeObserver,BaseRewardPopView.OnRewardViewClose {
    private static final String TAG = "VoiceScoreFeature";
    /**
     * Graph loader for the latest locally scored question; set to null by stopGraph once stopped,
     * so later stopGraph calls return early.
     */
    private CourseVoiceGraphLoader courseVoiceGraphLoader;
    /**
     * Id of the question in progress; realStartVoice only builds a view while the incoming id
     * still equals it.
     */
    private String mQuestionId = "";
    /**
     * Kept after initialFeature so a successful submit can call reportAnswer on it.
     */
    private VoiceScoreFeatureObserver mVoiceScoreFeatureObserver;
    //key:  VoiceRead的question_id, value: VoiceRead的belong_continue_right
    private HashMap<String, Boolean> mContinueRightCache = new HashMap<>();
    //key:  回传的VoiceScore提交的question_id.
    private HashMap<String, VoiceReadReport> mRewardDataCached = new HashMap<>();
    //key:  VoiceRead的question_id.
    private ArrayList<String> mCacheTotalRight = new ArrayList<>();
    /**
     * Ids that received a stop broadcast; startVoiceForReJoin skips them. Entries are only ever
     * added, and duplicates are kept.
     */
    private List<String> mStoppedQuestion = new ArrayList<>();
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds the
     * feature; loader and socket callbacks hop through it before touching views.
     */
    private Handler mHandler = new Handler();

    public VoiceScoreFeature(final Context context, final FeatureEnum featureEnum) {
        super(context, featureEnum);
    }

    public VoiceScoreFeature(final Context context, final FeatureEnum featureEnum, final int flag) {
        super(context, featureEnum, flag);
    }

    /**
     * Tears down this feature's views and graph loader before the base class dismisses.
     */
    @Override
    public void dismissFeatureView(boolean deleted) {
        releaseAllView();
        super.dismissFeatureView(deleted);
    }

    /**
     * 检查该视图是否为跟读奖励弹窗，是则按缓存的报告发送开麦消息.
     *
     * @param baseObserverView 待检查的View
     * @return true:该视图是跟读奖励弹窗.
     */
    private boolean checkNeedSendOpenMouth(ViewGroup baseObserverView) {
        // Returns true for any reward pop view, even when no report is cached for its id; the
        // callers in this class ignore the return value.
        if (baseObserverView instanceof IVoiceScoreRewardPopFV) {
            LiveLog.i(TAG, "checkNeedSendOpenMouth() --> ");
            String cacheQuestionId = ((IVoiceScoreRewardPopFV) baseObserverView).getQuestionId();
            if (cacheQuestionId != null) {
                VoiceReadReport voiceReadReport = mRewardDataCached.get(cacheQuestionId);
                if (voiceReadReport != null) {
                    // Uses the report cached by showRewardView; a pop whose question has no cached
                    // report sends nothing.
                    sendOpenMouthVoiceAnimMsg(CourseToolSupport.changeLongTolong(voiceReadReport.voice_duration));
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 1. 停止加载图
     * 2. 通知所有挂载的IVoiceScoreFV停止
     * 3. 移除当前所有View
     */
    private void releaseAllView() {
        // release is true, so the loader is stopped whatever question it belongs to.
        stopGraph(mQuestionId, true);
        //通知本地评测页面关闭
        ArrayList cacheList = new ArrayList<>(currents);
        int cacheListLength = cacheList.size();
        for (int i = 0; i < cacheListLength; i++) {
            ViewGroup viewGroup = (ViewGroup) cacheList.get(i);
            // Each scoring view gets the stop for mQuestionId before it is removed.
            if (viewGroup instanceof IVoiceScoreFV) {
                ((IVoiceScoreFV) viewGroup).receiveVoiceStopBroadcast(mQuestionId);
            }
            // BaseObserverView instances go through removeSpecificView so releaseView runs before
            // removal.
            if (viewGroup instanceof BaseObserverView) {
                removeSpecificView((BaseObserverView) viewGroup);
            } else {
                removeView(viewGroup);
            }
        }
        cacheList.clear();
    }

    /**
     * Like releaseAllView but leaves the graph loader alone and also sends the open-mouth message
     * for reward pops that have a cached report.
     */
    private void releaseViewForStop() {
        LiveLog.i(TAG, "releaseViewForStop() --> ");
        ArrayList cacheList = new ArrayList<>(currents);
        int cacheListLength = cacheList.size();
        for (int i = 0; i < cacheListLength; i++) {
            ViewGroup viewGroup = (ViewGroup) cacheList.get(i);
            if (viewGroup instanceof IVoiceScoreFV) {
                ((IVoiceScoreFV) viewGroup).receiveVoiceStopBroadcast(mQuestionId);
            }
            checkNeedSendOpenMouth(viewGroup);
            if (viewGroup instanceof BaseObserverView) {
                removeSpecificView((BaseObserverView) viewGroup);
            } else {
                removeView(viewGroup);
            }
        }
        cacheList.clear();
    }

    /**
     * Removes every current view, not only reward pops, and sends no stop broadcast; used before a
     * new reward pop is shown.
     */
    private void dismissVoiceReadRewardView() {
        LiveLog.i(TAG, "dismissVoiceReadRewardView() --> ");
        ArrayList cacheList = new ArrayList<>(currents);
        int cacheListLength = cacheList.size();
        for (int i = 0; i < cacheListLength; i++) {
            ViewGroup viewGroup = (ViewGroup) cacheList.get(i);
            checkNeedSendOpenMouth(viewGroup);
            if (viewGroup instanceof BaseObserverView) {
                removeSpecificView((BaseObserverView) viewGroup);
            } else {
                removeView(viewGroup);
            }
        }
        cacheList.clear();
    }

    /**
     * 展示跟读奖励
     *
     * @param voiceReadReport       配置数据
     * @param isAllowPop            是否显示弹窗
     * @param isPendingOperatePopUp 是否挂起操作弹窗
     */
    private void showRewardView(@NonNull VoiceReadReport voiceReadReport, boolean isAllowPop, boolean isPendingOperatePopUp) {
        LiveLog.i(TAG, "showRewardView() --> ");
        // Stays false when startVoice never recorded this question, or when the flag was already
        // used.
        boolean belongContinueRight = false;
        String questionId = voiceReadReport.question_id;
        if (questionId != null) {
            // remove consumes the flag, so a second report for the same id gets false. Example:
            // startVoice stores "q1" → true; the first report shows true, a later one shows false.
            Boolean belongContinue = mContinueRightCache.remove(questionId);
            if (belongContinue != null) {
                belongContinueRight = belongContinue;
            }
        }
        //缓存VoiceReadReport，弹窗关闭时用于发送开麦消息
        mRewardDataCached.put(voiceReadReport.question_id, voiceReadReport);
        // parent is only available after initialFeature, so nothing is shown before then.
        if (parent != null) {
            IVoiceScoreRewardPopFV rewardPopView =
                    RewardView.Companion.showVoiceScoreReward(parent.getContext(),
                            voiceReadReport.question_id == null ? "" : voiceReadReport.question_id,
                            CourseToolSupport.changeIntegerToInt(voiceReadReport.score),
                            CourseToolSupport.changeIntegerToInt(voiceReadReport.pet_reward_count),
                            isAllowPop, isPendingOperatePopUp,
                            CourseToolSupport.changeIntegerToInt(voiceReadReport.original_score),
                            CourseToolSupport.changeIntegerToInt(voiceReadReport.level),
                            belongContinueRight, this);
            // this is passed as the close listener, so closing the pop reaches onCloseView.
            addView(rewardPopView.getView());
        }
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.VOICE_SCORE_BOARD;
    }

    @Override
    public void initialFeature(final ViewGroup parent) {
        super.initialFeature(parent);
        exclusiveFeature(FeatureEnum.CONNECT_MIC_BOARD, FeatureEnum.VOICE_READ_BOARD, FeatureEnum.SUBJECTIVE_VOICE_BOARD,FeatureEnum.RECOMMEND_BOARD);
        // Both observers are bound after the base class has set up parent; the second is also kept
        // in a field for reportAnswer.
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        bingingObserverHandler(mVoiceScoreFeatureObserver = new VoiceScoreFeatureObserver(this));
    }

    /**
     * 关闭跟读奖励视图
     *
     * @param observerView 视图
     * @param questionId   题目
     */
    @Override
    public void onCloseView(BaseObserverView observerView, @Nullable2 String questionId) {
        LiveLog.i(TAG, "onCloseView() -> questionId = " + questionId);
        // The view is removed first; the open-mouth message follows only when a report is cached
        // for the id.
        removeSpecificView(observerView);
        if (questionId != null) {
            VoiceReadReport voiceReadReport = mRewardDataCached.get(questionId);
            if (voiceReadReport != null) {
                sendOpenMouthVoiceAnimMsg(CourseToolSupport.changeLongTolong(voiceReadReport.voice_duration));
            }
        }

    }

    @Override
    public void onCourseLocalStatusChange() {
        // A teacher going offline or the live stopping tears down all views and force-stops the
        // loader.
        if (LiveTeacherState.OFFLINE.equals(LiveCourseGlobalConfig.LIVE_INFO.teacherState) ||
                LiveStatus.LIVE_STATUS_STOP.equals(LiveCourseGlobalConfig.LIVE_INFO.liveStatus)) {
            releaseAllView();
        }
    }

    /**
     * 开始语音评测
     *
     * @param voiceRead voiceRead指令
     */
    public void startVoice(VoiceRead voiceRead) {
        LiveLog.i(TAG, "startVoice()#voiceRead = " + voiceRead);
        // When the incoming id differs from mQuestionId (including the initial empty string),
        // receiveVoiceStopBroadcast runs with the previous id. That records the id in
        // mStoppedQuestion and removes the current views.
        if (mQuestionId != null && !mQuestionId.equals(voiceRead.question_id)) {
            receiveVoiceStopBroadcast(mQuestionId);
        }
        // With release false, only a loader whose id is null or matches the previous question is
        // stopped.
        stopGraph(mQuestionId, false);
        mQuestionId = voiceRead.question_id;
        if (mQuestionId != null) {
            // Read and removed by showRewardView when the report for this question arrives.
            mContinueRightCache.put(mQuestionId, CourseToolSupport.changeBooleanToBool(voiceRead.belong_continue_right));
            // Queued so the matching successful report sends a TotalRightNotify exactly once.
            if (CourseToolSupport.changeBooleanToBool(voiceRead.belong_total_right)) {
                mCacheTotalRight.add(voiceRead.question_id);
            }
        }
        // Without local scoring no graph is loaded and the view starts at once with a null display
        // url.
        if (!CourseToolSupport.changeBooleanToBool(voiceRead.is_local_score_enabled)) {
            realStartVoice(voiceRead,null);
        } else {
            // The callback logs a load statistic, then always hands the graph to realStartVoice on
            // the handler thread.
            courseVoiceGraphLoader = new CourseVoiceGraphLoader(voiceRead.question_id, voiceRead.graph_addr, new CourseVoiceGraphLoader.Callback() {
                @Override
                public void finished(String graph, String graphAddr, boolean is_loaded, String errorMessage) {
                    // Status codes sent: "2" when loaded; otherwise "1" when there is an error
                    // message, "3" when the graph is empty, and "0" when a graph came back but is
                    // not marked loaded.
                    if (is_loaded) {
                        LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VOICE_LOAD_GRAPH, voiceRead.question_id, voiceRead.graph_addr, "2", errorMessage == null ? "" : errorMessage);
                    } else {
                        if (StringUtil.isEmpty(errorMessage)) {
                            if (StringUtil.isEmpty(graph)) {
                                //图为空
                                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VOICE_LOAD_GRAPH, voiceRead.question_id, voiceRead.graph_addr, "3", "");
                            } else {
                                //图不为空
                                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VOICE_LOAD_GRAPH, voiceRead.question_id, voiceRead.graph_addr, "0", "");
                            }
                        } else {
                            LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VOICE_LOAD_GRAPH, voiceRead.question_id, voiceRead.graph_addr, "1", errorMessage);
                        }
                    }
                    // Posted even when loading failed, so the view still starts with whatever
                    // graph value came back.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            realStartVoice(voiceRead,graph);
                        }
                    });
                }
            });
            // Loading starts only after the field is assigned, so stopGraph can reach this loader
            // while it runs.
            courseVoiceGraphLoader.loadGraph();
        }
    }

    public void startVoiceForReJoin(VoiceRead voiceRead) {
        LiveLog.i(TAG, "startVoiceForReJoin() -> voiceRead = " + voiceRead);
        // A rejoin for the question already in progress is ignored, so no second view is built.
        if (mQuestionId != null && mQuestionId.equals(voiceRead.question_id)) {
            return;
        }
        //已停止播放的语音测评页面不进入房间补做
        if (mStoppedQuestion.contains(voiceRead.question_id)){
            return;
        }
        startVoice(voiceRead);
    }

    public void realStartVoice(VoiceRead voiceRead,String displayUrl) {
        LiveLog.i(TAG, "realStartVoice() -> questionId = " + voiceRead.question_id);
        // Discards stale starts. Example: the loader for "q1" finishes after startVoice("q2") set
        // mQuestionId to "q2", so the ids differ and no view is added.
        if (mQuestionId != null && mQuestionId.equals(voiceRead.question_id)) {
            //如果是新版开口成绩
            if (LiveCourseGlobalConfig.isUseNewVoiceScore() && LiveCourseGlobalConfig.isLiving()) {
                LiveRoomSdkStatisticsManager.onEventAnyInfo("VOICE_TEST_MESSAGE_START", LiveCourseGlobalConfig.COURSE_DATA.liveId, voiceRead.question_id);
                // Needs parent, which initialFeature sets up.
                LiveRoomVoiceScoreView liveRoomVoiceScoreView = new LiveRoomVoiceScoreView(parent.getContext(), this);
                addView(liveRoomVoiceScoreView);
                liveRoomVoiceScoreView.showReadyGo(voiceRead, displayUrl);
            } else {
                GreenScreenVoiceScoreView greenScreenVoiceScoreView = new GreenScreenVoiceScoreView(parent.getContext(), this);
                addView(greenScreenVoiceScoreView);
                greenScreenVoiceScoreView.showReadyGo(voiceRead, displayUrl);
            }
        }
    }

    /**
     * 接受语音评测停止广播
     *
     * @param questionId 题目id
     */
    public void receiveVoiceStopBroadcast(String questionId) {
        LiveLog.i(TAG, "receiveVoiceStopBroadcast() -> questionId = " + questionId);
        // Added even when already present, so repeated stops create duplicates.
        mStoppedQuestion.add(questionId);
        if (LiveCourseGlobalConfig.isUseNewVoiceScore() && LiveCourseGlobalConfig.isLiving()) {
            LiveRoomSdkStatisticsManager.onEventAnyInfo("VOICE_TEST_MESSAGE_END", questionId, LiveCourseGlobalConfig.COURSE_DATA.liveId);
        }
        // With release false, this only stops a loader for this question or one with a null id.
        stopGraph(questionId, false);
        releaseViewForStop();
    }

    /**
     * 释放加载图Loader
     */
    public void stopGraph(String questionId, boolean release) {
        // release true always stops. Otherwise the loader stops only when its id is null or equals
        // questionId. Example: loader for "q1" with stopGraph("q2", false) keeps loading.
        LiveLog.i(TAG, "stopGraph()#questionId = " + questionId + " release = " + release);
        if (courseVoiceGraphLoader == null) {
            return;
        }
        String graphQuestionId = courseVoiceGraphLoader.getMQuestionId();
        if (release || graphQuestionId == null || graphQuestionId.equals(questionId)) {
            LiveLog.i(TAG, "stopGraph()#courseVoiceGraphLoader = " + courseVoiceGraphLoader + ">>> stopLoad()");
            courseVoiceGraphLoader.stopLoad();
            // Cleared so later calls return early and a new startVoice can create a fresh loader.
            courseVoiceGraphLoader = null;
        }
    }

    public void submitVoiceScoreResult(final BaseObserverView baseObserverView, final VoiceRead voiceRead,
                                       final String reportQuestionId, int score, String otherScore, int level,
                                       String url, final long duration, int student_index, String sessionId,
                                       VoiceQuestionType questionType) {
        LiveLog.i(TAG, "submitVoiceScoreResult() -> VoiceRead = " + voiceRead);
        // The loader and the scoring view are dropped before the report is sent, so the result is
        // not waited on.
        stopGraph(voiceRead.question_id, false);
        removeSpecificView(baseObserverView);
        boolean is_small_class_1v1 = CourseToolSupport.changeBooleanToBool(voiceRead.is_small_class_1v1);
        // The response may arrive on another thread; it is posted to mHandler before any view
        // work.
        LiveSocketManager.INSTANCE.voiceReadReport(reportQuestionId, score, otherScore, level, url, duration, student_index, sessionId, is_small_class_1v1, questionType, new LiveSocketManager.SocketCallback() {
            @Override
            public void onRequestReady(@Nullable2 RequestPackage requestPackage) {

            }

            @Override
            public void onResponse(@Nullable2 MsgType msgType, @Nullable2 Message<?, ?> request, @Nullable2 MsgPackage msgPackage) {
                FileLogTestUtil.getInstance().writeLog("submitVoiceScoreResult()-> " + new Gson().toJson(msgPackage));
                LiveLog.i("LiveRoomVoiceScoreView", "submitVoiceScoreResult()-> " + new Gson().toJson(msgPackage) + "thread -> " + Thread.currentThread());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // reportQuestionId is passed on, not voiceRead.question_id, so statistics
                        // and the praise key use the reported id.
                        submitVoiceScoreResponse(reportQuestionId, msgPackage);
                    }
                });
            }
        });
    }

    /**
     * 清空缓存并释放Feature
     */
    @Override
    public void releaseFeature() {
        // Clears the continue-right flags and cached reports before the base release.
        mContinueRightCache.clear();
        mRewardDataCached.clear();
        super.releaseFeature();
    }

    public void removeSpecificView(final BaseObserverView view) {
        view.releaseView();
        removeView(view);
    }

    public void sendOpenMouthVoiceAnimMsg(long voiceDuration) {
        // Integer division by 1000 drops the remainder: 2500 becomes 2, and anything under 1000
        // becomes 0.
        CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.STUDENT_OPEN_MOUTH_ANIMATION,
                OpenMouthVoiceTypeUtils.getSingleTimeAndTotalCount(voiceDuration / 1000));
    }


    /**
     * 处理语音评测成绩提交结果
     *
     * @param voiceQuestionId reportQuestionId
     * @param responseObj     MsgPackage
     */
    public void submitVoiceScoreResponse(String voiceQuestionId, MsgPackage responseObj) {
        LiveLog.i(TAG, "submitVoiceScoreResponse() -> questionId = " + voiceQuestionId);
        boolean isUseNewVoiceScore = LiveCourseGlobalConfig.isUseNewVoiceScore();
        // Only result code 0 counts as success; a null package or result falls to the failure
        // branch.
        if (responseObj != null && responseObj.getResult() != null
                && CourseToolSupport.changeIntegerToInt(responseObj.getResult().code) == 0) {
            // A response that cannot be converted ends handling silently, with no failure
            // statistic.
            VoiceReadReport voiceReadReport = SocketSupport.fixedValue(responseObj.getResponse(), VoiceReadReport.class);
            if (voiceReadReport == null) {
                return;
            }
            // remove returns true only once per queued id, so the notification is sent once even
            // if reports repeat.
            if (mCacheTotalRight.remove(voiceReadReport.question_id)) {
                CourseMessageDispatch.withNotify().sendMessage(TotalRightNotify.class, new TotalRightNotifyData(VoiceScoreFeature.class.getSimpleName()));
            }
            if (isUseNewVoiceScore) {
                LiveRoomSdkStatisticsManager.onEventAnyInfo("VOICE_TEST_SUBMIT_RESULT", voiceQuestionId, LiveCourseGlobalConfig.COURSE_DATA.liveId, 1, 0, new Gson().toJson(voiceReadReport));
            }
            // For a small-class 1v1 report, handling stops after the statistics unless this is the
            // new playback.
            if (CourseToolSupport.changeBooleanToBool(voiceReadReport.is_small_class_1v1) && !LiveCourseGlobalConfig.isNewPlayback()) {
                return;
            }
            LiveLog.i("LiveRoomVoiceScoreView", "submitVoiceScoreResponse()-> " + new Gson().toJson(voiceReadReport));
            // A level above 0 stores a praise flag keyed by the reported question id.
            if (getActivity() != null && CourseToolSupport.changeIntegerToInt(voiceReadReport.level) > 0) {
                PraiseHistorySP.getInstance().putBoolean(getActivity(), PraiseFeatureKt.generatePraiseSpKey(voiceQuestionId, "answer"), true);
            }
            // In old playback the views stop and the open-mouth message is sent at once; otherwise
            // it waits until the reward pop is dismissed or closed.
            if (LiveCourseGlobalConfig.isOldPlayback()) {
                receiveVoiceStopBroadcast(voiceReadReport.question_id);
                sendOpenMouthVoiceAnimMsg(CourseToolSupport.changeLongTolong(voiceReadReport.voice_duration));
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
            } else {
                voiceReadRewardRes(voiceReadReport);
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                if (this.mVoiceScoreFeatureObserver != null) {
                    this.mVoiceScoreFeatureObserver.reportAnswer();
                }
            }
        } else {
            // Falls back to 0 when the package or result is null, so the statistic cannot tell
            // that case from a missing code.
            int resultCode = responseObj != null && responseObj.getResult() != null ? CourseToolSupport.changeIntegerToInt(responseObj.getResult().code) : 0;
            if (isUseNewVoiceScore) {
                LiveRoomSdkStatisticsManager.onEventAnyInfo("VOICE_TEST_SUBMIT_RESULT", voiceQuestionId, LiveCourseGlobalConfig.COURSE_DATA.liveId, 2, resultCode, "");
            }

        }
    }

    /**
     * 自己作答跟读题后显示奖励弹窗
     *
     * @param voiceReadReport 跟读题报告
     */
    public void voiceReadRewardRes(@NonNull VoiceReadReport voiceReadReport) {
        LiveLog.i(TAG, "voiceReadRewardRes() --> " + new Gson().toJson(voiceReadReport));
        boolean isNewVoiceScore = LiveCourseGlobalConfig.isUseNewVoiceScore();
        //老版回放 什么都不干
        if (LiveCourseGlobalConfig.isOldPlayback()) {
            return;
        }
        if (isNewVoiceScore) {
            // Logged before the reward pop is built, with the score from the report.
            LiveRoomSdkStatisticsManager.onEventAnyInfo("VOICE_TEST_ANSWER_PAGE_START", voiceReadReport.question_id, LiveCourseGlobalConfig.COURSE_DATA.liveId, voiceReadReport.score);
        }
        // Existing views are cleared first, so at most one reward pop remains; each cleared pop
        // sends its own open-mouth message.
        dismissVoiceReadRewardView();
        showRewardView(voiceReadReport, true, false);
    }


}
