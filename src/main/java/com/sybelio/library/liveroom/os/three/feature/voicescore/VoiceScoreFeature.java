/*
 * Runs the voice scoring (sentence reading) flow in a live or playback course room. startVoice
 * records the question, optionally loads a scoring graph in the background, and then
 * realStartVoice adds either the new or the old scoring view. The view submits through
 * submitVoiceScoreResult, whose response comes back through mHandler to submitVoiceScoreResponse
 * and then shows a reward popup. A stop broadcast, a teacher going offline or the live stopping
 * tears down every current view. mQuestionId ties these steps together: late callbacks for a
 * question that is no longer current are dropped.
 */
package com.sybelio.library.liveroom.os.three.feature.voicescore;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import com.sybelio.library.liveroom.os.socket.SocketSupport;
import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.RequestPackage;
import com.sybelio.library.liveroom.os.socket.kodec.Result;
import com.sybelio.library.liveroom.os.socket.kodec.VoiceQuestionType;
import com.sybelio.library.liveroom.os.socket.kodec.VoiceRead;
import com.sybelio.library.liveroom.os.socket.kodec.VoiceReadReport;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;
import com.sybelio.library.liveroom.os.three.feature.newreward.RewardDataBuilder;
import com.sybelio.library.liveroom.os.three.feature.newreward.data.RewardData;
import com.sybelio.library.liveroom.os.three.feature.newreward.data.VoiceScoreRewardData;
import com.sybelio.library.liveroom.os.three.feature.newreward.pop.BaseRewardPopView;
import com.sybelio.library.liveroom.os.three.feature.praise.PraiseFeatureKt;
import com.sybelio.library.liveroom.os.three.feature.voicescore.callback.IVoiceScoreFV;
import com.sybelio.library.liveroom.os.three.feature.voicescore.callback.IVoiceScoreRewardPopFV;
import com.sybelio.library.liveroom.os.three.feature.voicescore.observer.VoiceScoreFeatureObserver;
import com.sybelio.library.liveroom.os.three.feature.voicescore.view.OpenClassVoiceScoreView;
import com.sybelio.library.liveroom.os.three.feature.voicescore.view.newview.LiveRoomVoiceScoreView;
import com.sybelio.library.liveroom.os.utils.CourseVoiceGraphLoader;
import com.sybelio.library.liveroom.os.utils.FileLogTestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 语音打分
 *
 * 平台做了兼容：
 * 老直播方式：老句评打分
 * 新直播方式：新句评打分
 */
public class VoiceScoreFeature extends AbstractOpenFeature implements CourseLocalStatusChangeObserver, BaseRewardPopView.OnRewardViewClose {

    /**
     * Log tag shared by every log line in this class except the two submit traces, which log under
     * the view's tag.
     */
    private static final String TAG = "VoiceScoreFeature";

    /**
     * Id of the question now being scored. It starts as an empty string, so the first startVoice
     * with a non-empty id takes the "different question" branch.
     */
    private String mQuestionId = "";

    /**
     * Continue-right flag per question id, written in startVoice and taken out again in
     * showRewardView.
     */
    private HashMap<String, Boolean> mContinueRightCache = new HashMap<>();
    /**
     * Latest score report per question id, stored when the reward popup is shown. The close and
     * teardown paths read voice_duration from it to send the open-mouth message.
     */
    private HashMap<String, VoiceReadReport> mRewardDataCached = new HashMap<>();
    /**
     * Ids of questions flagged belong_total_right that are still waiting for a successful submit.
     * Removing an id on success makes the total-right notice fire at most once per entry.
     */
    private ArrayList<String> mCacheTotalRight = new ArrayList<>();
    /**
     * Every id passed to receiveVoiceStopBroadcast. startVoiceForReJoin checks it so that a rejoin
     * does not restart a question that has already ended.
     */
    private List<String> mStoppedQuestion = new ArrayList<>();

    /**
     * Set only when local scoring is enabled. stopGraph stops it and sets it back to null, so a
     * non-null value means a load may still be running.
     */
    private CourseVoiceGraphLoader courseVoiceGraphLoader;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that created
     * this feature. Graph-load and socket callbacks are moved onto that thread before they touch
     * views.
     */
    private Handler mHandler = new Handler();
    /**
     * Kept in a field, not only bound, because a successful submit calls reportAnswer on it. It is
     * null until initialFeature runs.
     */
    private VoiceScoreFeatureObserver mVoiceScoreFeatureObserver;

    public VoiceScoreFeature(Context context, FeatureEnum featureEnum) {
        super(context, featureEnum);
    }

    public VoiceScoreFeature(Context context, FeatureEnum featureEnum, int level) {
        super(context, featureEnum, level);
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.VOICE_SCORE_BOARD;
    }

    /**
     * Binds the common session observer and the voice score observer, which deliver the messages
     * that drive this feature.
     */
    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);
        exclusiveFeature(FeatureEnum.CONNECT_MIC_BOARD, FeatureEnum.VOICE_READ_BOARD, FeatureEnum.SUBJECTIVE_VOICE_BOARD, FeatureEnum.ANSWER_PANEL, FeatureEnum.RECOMMEND_BOARD);
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        mVoiceScoreFeatureObserver = new VoiceScoreFeatureObserver(this);
        bingingObserverHandler(mVoiceScoreFeatureObserver);
    }

    /**
     * Only the two maps are cleared here, before the base release runs.
     */
    @Override
    public void releaseFeature() {
        mContinueRightCache.clear();
        mRewardDataCached.clear();
        super.releaseFeature();
    }

    /**
     * The graph load is force-stopped and the views are removed before the base class dismisses
     * the feature view.
     */
    @Override
    public void dismissFeatureView(boolean removeAfterDismiss) {
        releaseAllView();
        super.dismissFeatureView(removeAfterDismiss);
    }

    /**
     * Full teardown: the graph loader is stopped with force, whichever question it belongs to.
     * Unlike releaseViewForStop, no open-mouth message is sent for reward popups.
     */
    private void releaseAllView(){
        stopGraph(mQuestionId, true);
        // The loop works on a copy because removing a view changes currents while it is being
        // iterated.
        ArrayList<ViewGroup> vgs = new ArrayList<>(currents);
        for (int i = 0, n = vgs.size(); i < n; i++) {
            ViewGroup vg = vgs.get(i);
            if (vg instanceof IVoiceScoreFV) {
                ((IVoiceScoreFV) vg).receiveVoiceStopBroadcast(mQuestionId);
            }
            // Observer views go through removeSpecificView so that releaseView runs before they
            // are removed. Other views are only removed.
            if (vg instanceof BaseObserverView) {
                removeSpecificView(((BaseObserverView) vg));
                continue;
            }
            removeView(vg);
        }
        vgs.clear();
    }

    /**
     * 语音打分
     *
     * @param vr voice read data
     */
    public void startVoice(VoiceRead vr) {
        LiveLog.i(TAG, "startVoice()#voiceRead = " + vr);
        // When a different question arrives, the stop path runs first, so views still showing are
        // notified and removed before new ones are added. The id it passes, and so records as
        // stopped, is the previous one.
        if (mQuestionId != null && !mQuestionId.equals(vr.question_id)) {
            receiveVoiceStopBroadcast(mQuestionId);
        }
        // Stops the loader that belongs to the previous question before mQuestionId is
        // overwritten. A loader for a different id is left running.
        stopGraph(mQuestionId, false);
        mQuestionId = vr.question_id;
        if (mQuestionId != null) {
            // Both flags are cached only when the id is non-null, so a null question never appears
            // in the continue-right or total-right records.
            mContinueRightCache.put(mQuestionId, CourseToolSupport.changeBooleanToBool(vr.belong_continue_right));
            if (CourseToolSupport.changeBooleanToBool(vr.belong_total_right)) {
                mCacheTotalRight.add(vr.question_id);
            }
        }
        // With local scoring enabled, the graph is loaded first and the method returns.
        // realStartVoice runs later from the load callback with the loaded path. Otherwise it runs
        // now with a null path.
        if (CourseToolSupport.changeBooleanToBool(vr.is_local_score_enabled)) {
            courseVoiceGraphLoader = new CourseVoiceGraphLoader(vr.question_id, vr.graph_addr, new CourseVoiceGraphLoader.Callback() {
                @Override
                public void finished(String filePath, String voiceCompareFinalPath, boolean success, String failMsg) {
                    // The status sent in the load report depends on the branch: "2" on success,
                    // "1" on failure with a message, "0" on failure with no message but a file
                    // path, and "3" when both are empty.
                    if (success) {
                        LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VOICE_LOAD_GRAPH, new String[]{vr.question_id, vr.graph_addr, "2", failMsg == null ? "" : failMsg});
                    } else if (StringUtil.isEmpty(failMsg)) {
                        if (StringUtil.isEmpty(filePath)) {
                            LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VOICE_LOAD_GRAPH, new String[]{vr.question_id, vr.graph_addr, "3", ""});
                        } else {
                            LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VOICE_LOAD_GRAPH, new String[]{vr.question_id, vr.graph_addr, "0", ""});
                        }
                    } else {
                        LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VOICE_LOAD_GRAPH, new String[]{vr.question_id, vr.graph_addr, "1", failMsg});
                    }
                    // handler 处理
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            realStartVoice(vr, filePath);
                        }
                    });
                }
            });
            courseVoiceGraphLoader.loadGraph();
            return;
        }
        realStartVoice(vr, null);
    }

    /**
     * 真正开始语音打分
     *
     * @param vr       voice read object
     * @param filePath voice graph file path
     */
    public void realStartVoice(VoiceRead vr, String filePath) {
        LiveLog.i(TAG, "realStartVoice() -> questionId = " + vr.question_id);
        // Drops the start if another question became current while the graph was loading, so a
        // stale callback never adds a view.
        if (vr.question_id != null && vr.question_id.equals(mQuestionId)) {
            // The new LiveRoomVoiceScoreView is used when new voice scoring is configured during a
            // live, and for any playback. Every other case falls back to OpenClassVoiceScoreView.
            if ((LiveCourseGlobalConfig.isUseNewVoiceScore() && LiveCourseGlobalConfig.isLiving()) || LiveCourseGlobalConfig.isPlayback()) { // 正在直播，并配置了新语评方式 或 回放
                LiveRoomSdkStatisticsManager.onEventAnyInfo("VOICE_TEST_MESSAGE_START", LiveCourseGlobalConfig.COURSE_DATA.liveId, vr.question_id);
                LiveRoomVoiceScoreView view = new LiveRoomVoiceScoreView(parent.getContext(), this);
                addView(view);
                view.showReadyGo(vr, filePath);
            } else {
                OpenClassVoiceScoreView view = new OpenClassVoiceScoreView(parent.getContext(), this);
                addView(view);
                view.updateViewLayout();
                view.startVoice(vr, filePath);
            }
        }
    }

    /**
     * The id is recorded as stopped before any check, so even ids that never started cannot be
     * started later by a rejoin.
     */
    public void receiveVoiceStopBroadcast(String questionId) {
        LiveLog.i(TAG, "receiveVoiceStopBroadcast() -> questionId = " + questionId);
        mStoppedQuestion.add(questionId);
        if (LiveCourseGlobalConfig.isUseNewVoiceScore() && LiveCourseGlobalConfig.isLiving()) {// 正在直播，并配置了新语评方式
            LiveRoomSdkStatisticsManager.onEventAnyInfo("VOICE_TEST_MESSAGE_END", questionId, LiveCourseGlobalConfig.COURSE_DATA.liveId);
        }
        stopGraph(questionId, false);
        releaseViewForStop();
    }

    /**
     * Shows the reward popup for a report that scored successfully. Old playback is skipped
     * entirely here.
     */
    public void voiceReadRewardRes(@NonNull VoiceReadReport reportData) {
        LiveLog.i(TAG, "voiceReadRewardRes() --> " + new Gson().toJson(reportData));
        boolean useNewVoiceScore = LiveCourseGlobalConfig.isUseNewVoiceScore();
        if (LiveCourseGlobalConfig.isOldPlayback()) {
            return;
        }
        if (useNewVoiceScore) {
            LiveRoomSdkStatisticsManager.onEventAnyInfo("VOICE_TEST_ANSWER_PAGE_START", reportData.question_id, LiveCourseGlobalConfig.COURSE_DATA.liveId, reportData.score);
        }
        // Existing views are cleared first, which also sends the open-mouth message for any popup
        // still open, so only one reward popup shows at a time.
        dismissVoiceReadRewardView();
        showRewardView(reportData, true, false);
    }

    /**
     * 结束时通知语音打分视图并移除当前所有视图
     */
    private void releaseViewForStop() {
        LiveLog.i(TAG, "releaseViewForStop() --> ");
        ArrayList<ViewGroup> vgs = new ArrayList<>(currents);
        for (int i = 0, n = vgs.size(); i < n; i++) {
            ViewGroup vg = vgs.get(i);
            if (vg instanceof IVoiceScoreFV) {
                ((IVoiceScoreFV) vg).receiveVoiceStopBroadcast(mQuestionId);
            }
            checkNeedSendOpenMouth(vg);
            if (vg instanceof BaseObserverView) {
                removeSpecificView(((BaseObserverView) vg));
                continue;
            }
            removeView(vg);
        }
        vgs.clear();
    }

    /**
     * Returns true for any reward popup view, whether or not a cached report was found. The
     * message is sent only when the popup's question has a cached report.
     */
    private boolean checkNeedSendOpenMouth(ViewGroup vg) {
        if (vg instanceof IVoiceScoreRewardPopFV) {
            LiveLog.i(TAG, "checkNeedSendOpenMouth() --> ");
            String questionId = ((IVoiceScoreRewardPopFV) vg).getQuestionId();
            if (questionId != null) {
                VoiceReadReport rd = mRewardDataCached.get(questionId);
                if (rd != null) {
                    sendOpenMouthVoiceAnimMsg(CourseToolSupport.changeLongTolong(rd.voice_duration));
                }
            }
            return true;
        }
        return false;
    }

    private void dismissVoiceReadRewardView() {
        LiveLog.i(TAG, "dismissVoiceReadRewardView() --> ");
        ArrayList<ViewGroup> vgs = new ArrayList<>(currents);
        for (int i = 0, n = vgs.size(); i < n; i++) {
            ViewGroup vg = vgs.get(i);
            checkNeedSendOpenMouth(vg);
            if (vg instanceof BaseObserverView) {
                removeSpecificView(((BaseObserverView) vg));
                continue;
            }
            removeView(vg);
        }
        vgs.clear();
    }

    /**
     * Skipped when the question is already current, with a view shown or its graph loading, or
     * when it was stopped before. Otherwise it follows the normal start path.
     */
    public void startVoiceForReJoin(VoiceRead voiceRead) {
        LiveLog.i(TAG, "startVoiceForReJoin() -> voiceRead = " + voiceRead);
        // 有未结束的句评
        if (mQuestionId != null && mQuestionId.equals(voiceRead.question_id)) {
            return;
        }
        // 已经结束的句评
        if (mStoppedQuestion.contains(voiceRead.question_id)) {
            return;
        }
        startVoice(voiceRead);
    }

    /**
     * With force false, the loader is stopped only if it belongs to questionId or has no id.
     * Example: if the loader is for "q1", stopGraph("q2", false) leaves it loading, while
     * stopGraph("q2", true) stops it.
     */
    public void stopGraph(String questionId, boolean force) {
        LiveLog.i(TAG, "stopGraph()#questionId = " + questionId + " release = " + force);
        if (courseVoiceGraphLoader != null) {
            String cvQuestionId = courseVoiceGraphLoader.getMQuestionId();
            if (force || cvQuestionId == null || cvQuestionId.equals(questionId)) {
                LiveLog.i(TAG, "stopGraph()#courseVoiceGraphLoader = " + courseVoiceGraphLoader + ">>> stopLoad()");
                courseVoiceGraphLoader.stopLoad();
                courseVoiceGraphLoader = null;
            }
        }
    }

    /**
     * 提交语音打分结果
     */
    public void submitVoiceScoreResult(BaseObserverView v, VoiceRead voiceRead, final String questionId, int paperId, String answerText,
                                       int answerType, String filePath, long duration,
                                       int voice_score_type, String photo_url, VoiceQuestionType voiceQuestionType) {
        LiveLog.i(TAG, "submitVoiceScoreResult() -> VoiceRead = " + voiceRead);
        // The scoring view is removed as soon as its result is submitted, before any response
        // arrives.
        stopGraph(voiceRead.question_id, false);
        removeSpecificView(v);

        boolean testMessage = CourseToolSupport.changeBooleanToBool(voiceRead.is_small_class_1v1);
        // Playback without the new API makes no socket call. It builds a report locally with
        // result code 0 and feeds it into the same response handler, so the success path runs
        // right away on the calling thread.
        if (LiveCourseGlobalConfig.isPlayback() && !LiveCourseGlobalConfig.isPlaybackNewApi()) {
            VoiceReadReport.Builder builder = new VoiceReadReport.Builder();
            builder.question_id = questionId;
            builder.code = 0;
            builder.message = "";
            builder.original_score = 5;
            builder.voice_url = "";
            builder.level = 1;
            builder.score = 0;
            builder.voice_duration = duration;
            builder.is_local_score_enabled = false;
            builder.pet_reward_count = 0;
            builder.voice_score_type = voice_score_type;
            VoiceReadReport report = builder.build();
            MsgPackage msgPackage = new MsgPackage();
            msgPackage.setResult(new Result.Builder().code(0).build());
            msgPackage.setResponse(report);
            submitVoiceScoreResponse(questionId, msgPackage);
            return;
        }


        // The request is marked as a test message when the question belongs to a 1v1 small class.
        LiveSocketManager.INSTANCE.voiceReadReport(questionId, paperId, answerText, answerType, filePath, duration, voice_score_type, photo_url, testMessage, voiceQuestionType, new LiveSocketManager.SocketCallback() {
            @Override
            public void onRequestReady(@Nullable RequestPackage requestPackage) {

            }

            @Override
            public void onResponse(@Nullable MsgType msgType, @Nullable Message<?, ?> request, @Nullable final MsgPackage msgPackage) {
                FileLogTestUtil.getInstance().writeLog("submitVoiceScoreResult()-> " + new Gson().toJson(msgPackage));
                LiveLog.i("LiveRoomVoiceScoreView", "submitVoiceScoreResult()-> " +  new Gson().toJson(msgPackage) + "thread -> " + Thread.currentThread());
                // 交给 mHandler 所在线程处理结果
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        submitVoiceScoreResponse(questionId, msgPackage);
                    }
                });
            }
        });
    }

    public void submitVoiceScoreResponse(final String questionId, MsgPackage msgPack) {
        LiveLog.i(TAG, "submitVoiceScoreResponse() -> questionId = " + questionId);
        boolean useNewVoiceScore = LiveCourseGlobalConfig.isUseNewVoiceScore();
        // Success means a non-null package and result with code 0. A null report after conversion
        // ends handling without logging a failure.
        if (msgPack != null && msgPack.getResult() != null
                && CourseToolSupport.changeIntegerToInt(msgPack.getResult().code) == 0) {

            VoiceReadReport report = SocketSupport.fixedValue(msgPack.getResponse(), VoiceReadReport.class);
            if (report == null) {
                return;
            }
            // The total-right notice fires only for ids cached from belong_total_right. In
            // playback the id is also stored with value 1 in the playback total-right record.
            if (mCacheTotalRight.remove(report.question_id)) {
                if (LiveCourseGlobalConfig.isPlayback()) {
                    LiveCourseGlobalConfig.PAYBACK_INFO.TOTAL_RIGHT.store(report.question_id, 1);
                }
                CourseMessageDispatch.withNotify()
                        .sendMessage(TotalRightNotify.class, new TotalRightNotifyData(VoiceScoreFeature.class.getSimpleName()));
            }
            if (useNewVoiceScore) {
                LiveRoomSdkStatisticsManager.onEventAnyInfo("VOICE_TEST_SUBMIT_RESULT", questionId, LiveCourseGlobalConfig.COURSE_DATA.liveId, 1, 0, new Gson().toJson(report));
            }
            // For a 1v1 small class handling stops after statistics: there is no praise flag, no
            // popup and no answer report.
            if (CourseToolSupport.changeBooleanToBool(report.is_small_class_1v1)) {
                return;
            }
            LiveLog.i("LiveRoomVoiceScoreView", "submitVoiceScoreResponse()-> " +  new Gson().toJson(report));
            // A level above 0 stores a praise flag keyed by question id and "answer". The flag
            // needs a live activity.
            if (getActivity() != null && CourseToolSupport.changeIntegerToInt(report.level) > 0){
                PraiseHistorySP.getInstance().putBoolean(getActivity(), PraiseFeatureKt.generatePraiseSpKey(questionId, "answer"), true);
            }
            // Old playback shows no popup. It ends the question, sends the open-mouth message
            // straight from the report's duration, and fires event 2001.
            if (LiveCourseGlobalConfig.isOldPlayback()) {
                receiveVoiceStopBroadcast(report.question_id);
                sendOpenMouthVoiceAnimMsg(CourseToolSupport.changeLongTolong(report.voice_duration));
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                return;
            }
            voiceReadRewardRes(report);
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
            if (mVoiceScoreFeatureObserver != null) {
                mVoiceScoreFeatureObserver.reportAnswer();
            }
            return;
        }
        // 失败原因
        int code = 0;
        if (msgPack != null && msgPack.getResult() != null)
            code = CourseToolSupport.changeIntegerToInt(msgPack.getResult().code);

        if (useNewVoiceScore) {
            LiveRoomSdkStatisticsManager.onEventAnyInfo("VOICE_TEST_SUBMIT_RESULT", questionId, LiveCourseGlobalConfig.COURSE_DATA.liveId, 2, code, "");
        }
    }


    /**
     * The time is in milliseconds and is cut to whole seconds by integer division, for example
     * 2500 becomes 2, before it is turned into the open-mouth payload.
     */
    public void sendOpenMouthVoiceAnimMsg(long time) {
        CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.STUDENT_OPEN_MOUTH_ANIMATION, OpenMouthVoiceTypeUtils.getSingleTimeAndTotalCount(time / 1000L));
    }

    /**
     * 弹窗消失回调
     */
    @Override
    public void onCloseView(BaseObserverView vg, @Nullable String questionId) {
        LiveLog.i(TAG, "onCloseView() -> questionId = " + questionId);
        removeSpecificView(vg);
        if (questionId != null) {
            VoiceReadReport rd = mRewardDataCached.get(questionId);
            if (rd != null) {
                sendOpenMouthVoiceAnimMsg(CourseToolSupport.changeLongTolong(rd.voice_duration));
            }
        }
    }

    /**
     * releaseView runs before removal so the view can free its own resources while it is still
     * attached.
     */
    public void removeSpecificView(BaseObserverView vg) {
        vg.releaseView();
        removeView(vg);
    }

    /**
     * current is passed as the popup's answered flag and newTag as its forceGreat flag. The only
     * caller shown passes true and false.
     */
    private void showRewardView(@NonNull VoiceReadReport rd, boolean current, boolean newTag) {
        LiveLog.i(TAG, "showRewardView() --> ");
        String questionId = rd.question_id;
        if (questionId != null) {
            Boolean continueRight = mContinueRightCache.remove(questionId);
            if (continueRight != null) {
                continueRight = continueRight.booleanValue();
            }
        }
        // The report is cached before the parent check, so a later close or teardown can still
        // find its duration even if no popup was added.
        mRewardDataCached.put(rd.question_id, rd);
        if (parent != null) {
            RewardData data = RewardDataBuilder.voiceScore(parent.getContext());

            // Null numeric fields are turned into plain ints by CourseToolSupport, and a null
            // question id becomes an empty string for the popup.
            addView(((VoiceScoreRewardData) ((VoiceScoreRewardData) data
                    .questionId(rd.question_id == null? "" : rd.question_id))
                    .rewardCount(CourseToolSupport.changeIntegerToInt(rd.score))
                    .petCount(CourseToolSupport.changeIntegerToInt(rd.pet_reward_count))
                    .energyCount(CourseToolSupport.changeIntegerToInt(rd.energy))
                    .ifAnswered(current)
                    .forceGreat(newTag)
                    .originScore(CourseToolSupport.changeIntegerToInt(rd.original_score))
                    .level(CourseToolSupport.changeIntegerToInt(rd.level))
                    .rewardViewClose(this)).build());
        }
    }

    /**
     * Ends all voice scoring views when the teacher goes offline or the live status becomes
     * stopped, force-stopping any graph load.
     */
    @Override
    public void onCourseLocalStatusChange() {
        if ((LiveTeacherState.OFFLINE.equals(LiveCourseGlobalConfig.LIVE_INFO.teacherState))
                || (LiveStatus.LIVE_STATUS_STOP.equals(LiveCourseGlobalConfig.LIVE_INFO.liveStatus))) {
            releaseAllView();
        }
    }

}
