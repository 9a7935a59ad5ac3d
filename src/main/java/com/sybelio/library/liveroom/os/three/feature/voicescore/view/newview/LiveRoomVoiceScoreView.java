/*
 * Runs one read-aloud scoring question in the live room. showReadyGo shows a countdown overlay.
 * startVoice then checks microphone permission, adds the question panel, starts the recording
 * engine and shows the animated microphone. Stop-result and error callbacks from the engine are
 * posted to mHandler instead of being handled inline. Real-time results can end a recording early.
 * A low score or an error, while rereads remain and no stop broadcast has arrived, shows reread
 * tips and restarts recording two seconds later. Otherwise the engine is released and the result
 * is submitted to the feature, or injected as a mock socket reply in playback. The flags
 * isRecording, isReceivedStopBroadcast, isDetached and the counter mRereadCount decide which path
 * runs, and releaseView submits a fallback result when the view is torn down mid-question.
 */
package com.sybelio.library.liveroom.os.three.feature.voicescore.view.newview;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.SVGADrawable;
import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.common.utils.system.SystemUtil;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType;
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonPermissionNotify;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.socket.SocketSessionSupport;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.VoiceQuestionType;
import com.sybelio.library.liveroom.os.socket.kodec.VoiceRead;
import com.sybelio.library.liveroom.os.socket.kodec.VoiceReadReport;
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState;
import com.sybelio.library.liveroom.os.three.feature.voicescore.LiveRoomVoiceScoreErrorBean;
import com.sybelio.library.liveroom.os.three.feature.voicescore.VoiceScoreFeature;
import com.sybelio.library.liveroom.os.three.feature.voicescore.anim.MicBounceInterpolator;
import com.sybelio.library.liveroom.os.three.feature.voicescore.callback.IVoiceScoreFV;
import com.sybelio.library.liveroom.os.three.feature.voicescore.view.LiveRoomVoiceScoreReadyGoView;
import com.sybelio.library.liveroom.os.utils.FileLogTestUtil;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.permission.OpenClassPermissionsDispatcher;
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil;
import com.sybelio.library.liveroom.support.widget.TextureViewRadiusProvider;
import com.sybelio.library.liveroom.support.widget.common.LiveCommonDialog;
import com.sybelio.library.liveroom.support.widget.common.LiveCommonToast;
import com.sybelio.library.recordengine.AudioRecordEngine;
import com.sybelio.library.recordengine.IEngineCallBack;
import com.sybelio.library.recordengine.IRealTimeResultCallBack;
import com.sybelio.library.recordengine.OralRecordBean;
import com.sybelio.library.recordengine.RecordEngineFactory;
import com.sybelio.library.recordengine.constant.AudioRecordStatus;
import com.sybelio.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跟读业务
 */
public class LiveRoomVoiceScoreView extends BaseObserverView implements IEngineCallBack, CourseRefreshLayoutObserver, IVoiceScoreFV, IRealTimeResultCallBack {


    private static final String TAG = "LiveRoomVoiceScoreView";


    private VoiceScoreFeature mFeature;
    private AudioRecordEngine mRecordEngine;
    private LiveRoomVoiceScoreQuesView mScoreQuesView;//题目面板

    private FrameLayout mMicLayout;//麦克风面板
    private SVGAImageView mMicSVGAView;//麦克风滚动动画
    private LiveRoomVoiceScoreMicView mMicLeftView;//麦克风内部音波左侧view
    private LiveRoomVoiceScoreMicView mMicRightView;//麦克风内部音波右侧view
    /**
     * Latest level from onCallBackAudioVolum. updateVolumeAnimValue reads it every 100 ms, so the
     * waves use 20 until the engine reports a real value.
     */
    private int mVolume = 20;//音量大小


    private FrameLayout mTipsLayout;//语音未测评提示布局
    private FrameLayout mTipsBgLayout;//语音未测评提示背景布局
    private ImageView mTipsBgImg;//语音未测评提示背景
    private TextView mTipsTv;//语音未测评提示文字
    private SVGAImageView mTipsSVGA;//动态svga;悬浮动态

    private SoundPool mSoundPool;
    /**
     * Rereads still allowed; showRereadTips decrements it. Starting at 2, a student gets at most
     * three recordings before a result is submitted.
     */
    private int mRereadCount = 2;//重读次数
    /**
     * Set by startRecord and cleared by stopRecord and the result and error handlers. It stops
     * startRecord and stopRecord from acting twice on one attempt.
     */
    private boolean isRecording = false;
    /**
     * Set by the teacher's stop broadcast or by the 30 s timeout. Once it is true, no further
     * reread is offered and the next result or error is final.
     */
    private boolean isReceivedStopBroadcast = false;//是否收到停止语音测评广播
    /**
     * Text of the last reread prompt. It is reset in startReread and reused as the error message
     * when the question ends through an error, a cancel or releaseView.
     */
    private String mRereadErrorInfo = "";
    /**
     * Error code of the last reread prompt. It is 0 after a low score or once a reread has
     * started, and a non-zero value replaces the incoming code at final submission.
     */
    private int mRereadErrorCode = 0;
    /**
     * Time the current attempt started. The reported duration is now minus this value, so it
     * covers only the last attempt.
     */
    private long downClickTime;
    /**
     * Question id used for logging and submission. While live, receiveVoiceStopBroadcast may
     * replace it with the broadcast's id.
     */
    private String voiceQuestionId;
    /**
     * A non-empty value turns on offline pre-scoring in startRecord.
     */
    private String graphData;
    private String sampleText;//文本
    /*** READY GO view ***/
    private LiveRoomVoiceScoreReadyGoView mReadyGoView;



    /**
     * Kept so permissionGranted can call startVoice again after the permission dialog, and so
     * every submission can carry the question.
     */
    private VoiceRead mVoiceRead;
    private String mGraph;

    //数据上报
    private long mRecordTime;
    /**
     * Values passed as the last argument of the VOICE_TEST_RECORD_START event, telling whether the
     * microphone was allowed.
     */
    private final static int LOG_MIC_STATUS_PERMIT = 1;
    private final static int LOG_MIC_STATUS_DENY = 2;

    /**
     * Used only to number attempts in handleLOG as MAX_REREAD_COUNT - mRereadCount + 1. For
     * example, the first failure logs attempt 2 - 2 + 1 = 1, and the final attempt logs 2 - 0 + 1
     * = 3.
     */
    private static final int MAX_REREAD_COUNT = 2;//最大重读次数
    private static final int MSG_WHAT_LOOP_UPDATE_VOLUME = 9091;//循环更新麦克风动画音频大小
    private static final int MSG_WHAT_RECORD_ERROR = 9092;//录音错误
    private static final int MSG_WHAT_RECORD_STOP_RESULT = 9093;//录音停止成功之后的处理
    private static final int MSG_WHAT_REREAD = 9094;//重读
    private static final int MSG_WHAT_TIMEOUT = 9095;//超时
    /**
     * Each startRecord re-arms this timeout, so every attempt, rereads included, gets its own 30 s
     * window.
     */
    private static final int DELAY_TIME_RECORD_TIMEOUT = 30 * 1000;//超时时间，录音从开始到结束的最大时间间隔
    /**
     * All timers and the engine's stop and error callbacks pass through this handler. releaseView
     * clears every queued message, so no reread, timeout or animation step runs after detaching.
     * Returning true marks each message as consumed.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_LOOP_UPDATE_VOLUME:
                    updateVolumeAnimValue();
                    break;
                case MSG_WHAT_RECORD_ERROR:
                    // The message objects are built in onCallBackRecordError and
                    // onCallBackRecordStop, which fix the type for each message code.
                    LiveRoomVoiceScoreErrorBean errorBean = (LiveRoomVoiceScoreErrorBean) msg.obj;
                    handleRecordError(errorBean);
                    break;
                case MSG_WHAT_RECORD_STOP_RESULT:
                    RecordEngineResult recordEngineResult = (RecordEngineResult) msg.obj;
                    handleRecordStopResult(recordEngineResult);
                    break;
                case MSG_WHAT_REREAD:
                    startReread();
                    break;
                case MSG_WHAT_TIMEOUT:
                    handleTimeout();
                    break;
            }
            return true;
        }
    });

    /**
     * The engine is created only when the context is an Activity. Otherwise mRecordEngine stays
     * null and every engine call below is skipped by its null check, so no recording happens. The
     * view also binds a permission notifier and a session observer that wraps this view.
     */
    public LiveRoomVoiceScoreView(Context context, VoiceScoreFeature feature) {
        super(context);
        this.mFeature = feature;
        //初始化sdk
        if (context instanceof Activity) {
            mRecordEngine = RecordEngineFactory.create((Activity) context, "Self_YQ", this);
            mRecordEngine.setRealTimeResultCallBack(this);
        }
        bingingObserverHandler(new CourseCommonPermissionNotify());
        bingingObserverHandler(new CourseCommonSessionObserver(this));
    }

    /**
     * Does nothing. Layout changes are applied through onRefreshLayout instead.
     */
    @Override
    public void updateViewLayout() {

    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Inflates the view's content into this view. The mic and tips layouts found here are null
        // until init runs, and refreshMicLayoutParam skips them while they are null.
        View.inflate(getContext(), R.layout.live_os_three_voice_score_view, this);
        mMicLayout = findViewById(R.id.liveroom_voice_score_mic_layout);
        mMicSVGAView = findViewById(R.id.liveroom_voice_score_mic_svga_view);
        mMicLeftView = findViewById(R.id.liveroom_voice_score_mic_left_view);
        mMicRightView = findViewById(R.id.liveroom_voice_score_mic_right_view);
        mTipsLayout = findViewById(R.id.liveroom_voice_score_reread_tips_layout);
        mTipsBgLayout = findViewById(R.id.liveroom_voice_score_reread_tips_bg_layout);
        mTipsBgImg = findViewById(R.id.liveroom_voice_score_reread_tips_bg_img);
        mTipsTv = findViewById(R.id.liveroom_voice_score_reread_tips_tv);
        mTipsSVGA = findViewById(R.id.liveroom_voice_score_reread_tips_svgaview);
    }

    @Override
    public boolean isShowInModel() {
        return true;
    }

    @Override
    public void dismissView() {
        // Removes the view without submitting any result.
        if (mFeature != null) {
            mFeature.removeSpecificView(this);
        }
    }

    public void showVoiceErrorToast(String title, String subTitle) {
        // Shows a long toast with the permission-denied icon, putting the title and subtitle on
        // separate lines.
        LiveCommonToast toast = LiveCommonToast.getCustomToast(getContext(), R.drawable.live_voice_permission_denied, title + "\n" + subTitle, Toast.LENGTH_LONG, true);
        toast.show();
    }

    /**
     * Entry point for a new question. It stores the question and graph, builds a fresh SoundPool
     * and places the microphone layout. If a ready-go view already exists, it is dropped and
     * recording starts at once with no second countdown. Otherwise a full-screen countdown is
     * added, and startVoice runs from its end callback. While mReadyGoView is non-null,
     * releaseView treats the question as not yet answered.
     */
    public void showReadyGo(@NonNull VoiceRead voiceRead, String graph) {
        FileLogTestUtil.getInstance().init(getContext());
        mVoiceRead = voiceRead;
        mGraph = graph;
        initSoundPool();
        refreshMicLayoutParam();

        if (mReadyGoView != null) {
            if (mReadyGoView.getParent() != null) {
                removeView(mReadyGoView);
                mReadyGoView = null;
            }
            startVoice(voiceRead, graph);
            return;
        }

        mReadyGoView = new LiveRoomVoiceScoreReadyGoView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        if (mReadyGoView.getParent() == null) {
            addView(mReadyGoView, layoutParams);
        }

        // The overlay is removed and the field nulled before startVoice runs, so releaseView no
        // longer counts the question as in countdown.
        mReadyGoView.setCallback(new LiveRoomVoiceScoreReadyGoView.IReadyGoViewCallback() {
            @Override
            public void end() {
                if (mReadyGoView.getParent() != null) {
                    removeView(mReadyGoView);
                    mReadyGoView = null;
                }

                startVoice(voiceRead, graph);
            }
        });

        mReadyGoView.showView();
    }


    /**
     * Creates the question panel only once, so reread and permission re-entry keep the same panel.
     * Adding it at index 0 places it behind the mic, tips and countdown children.
     */
    private void addQuesContentView(VoiceRead voiceRead) {
        //创建题目面板
        if (mScoreQuesView != null) return;
        mScoreQuesView = new LiveRoomVoiceScoreQuesView(getContext());
        refreshQuesPanelLayoutParams();
        addView(mScoreQuesView, 0);

        if (voiceRead != null) {
            mScoreQuesView.setContentTv(voiceRead.sample_text);
        }
    }


    /**
     * Records the question id, graph and sample text that startRecord and the submissions use. It
     * then shows the panel. When an unfinished Activity is present and the microphone permission
     * is missing, it logs the denial, shows the permission dialog and stops here.
     * permissionGranted later re-enters with the stored question. When there is no usable
     * Activity, the permission check is skipped.
     */
    private void startVoice(VoiceRead voiceRead, String graph) {
        voiceQuestionId = voiceRead.question_id;
        graphData = graph;
        sampleText = voiceRead.sample_text;
        addQuesContentView(voiceRead);
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            //检查权限
            boolean granted = OpenClassPermissionsDispatcher.hasSelfPermissions(activity, OpenClassPermissionState.AUDIO_IN_VOICE_SCORE);
            if (!granted) {
                LiveRoomSdkStatisticsManager.onEventAnyInfo("VOICE_TEST_RECORD_START", voiceQuestionId, LiveCourseGlobalConfig.COURSE_DATA.liveId,
                        LOG_MIC_STATUS_DENY);
                getMICPermssionDialog().show();
                return;
            }
        }
        //设置权限和录音信息
        LiveRoomSdkStatisticsManager.onEventAnyInfo("VOICE_TEST_RECORD_START", voiceQuestionId,
                LiveCourseGlobalConfig.COURSE_DATA.liveId,
                LOG_MIC_STATUS_PERMIT);
        startRecord();
        // Picks the microphone animation for split-screen or small-class layouts, or for
        // three-screen. Decoding is asynchronous, and showMicAnim runs when it completes or fails.
        if (LiveCourseGlobalConfig.isGreenScreen() || LiveCourseGlobalConfig.isSmallClass()) {//左右分屏
            parseMicSVGA("liveroom_voice_score_mic_smallclass.svga");
        } else {
            parseMicSVGA("liveroom_voice_score_mic_3s.svga");//3屏
        }
    }

    /**
     * Builds a single-button dialog. Its button requests the microphone permission and closes the
     * dialog, unless the Activity is already invalid.
     */
    private LiveCommonDialog getMICPermssionDialog() {
        final Activity activity = getActivity();
        LiveCommonDialog closeDlg = new LiveCommonDialog(activity, R.style.dialog, getResources().getString(R.string
                .live_os_three_mic_permission_text), new LiveCommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (SystemUtil.isActivityInviladate(activity)) {
                    return;
                }
                OpenClassPermissionsDispatcher.checkWithPermission(activity, OpenClassPermissionState.AUDIO_IN_VOICE_SCORE);
                dialog.dismiss();
            }
        });
        closeDlg.setPositiveButton("好的");
        closeDlg.setIsSingleBtn(true);
        closeDlg.setBtnVisiable(View.VISIBLE, View.GONE);
        return closeDlg;
    }

    @Override
    public void receiveVoiceStopBroadcast(String questionId) {//当收到语音问答停止广播时，要做的事情
        FileLogTestUtil.getInstance().writeLog("voiceReadStop()");
        LiveLog.i(TAG, "voiceReadStop()");
        isReceivedStopBroadcast = true;
        if (LiveCourseGlobalConfig.isLiving()) {
            voiceQuestionId = questionId;
        }
        stopRecord();
    }

    @Override
    public void onCallBackRecordStart(String result) {
        FileLogTestUtil.getInstance().writeLog("onCallBackRecordStart()->" + result);
        LiveLog.i(TAG, "onCallBackRecordStart()->" + result);
    }

    @Override
    public void onCallBackAudioVolum(int volum) {
        // Stores the level only; the animation loop reads it every 100 ms.
        mVolume = volum;
    }

    @Override
    public void onCallBackRecordStop(String result, String url, String evalText, AudioRecordStatus audioRecordStatus) {
        FileLogTestUtil.getInstance().writeLog("onCallBackRecordStop()->" + result + "===url======" + url + "==result====" + evalText);
        LiveLog.i(TAG, "onCallBackRecordStop()->" + result + "===url======" + url + "==result====" + evalText);
        if (mRecordEngine != null) {
            mRecordEngine.setRecordCallBack(null);
        }
        Message message = mHandler.obtainMessage();
        message.what = MSG_WHAT_RECORD_STOP_RESULT;
        message.obj = new RecordEngineResult(evalText, url);
        mHandler.sendMessage(message);
    }

    @Override
    public void onCallBackRecordCancel() {
        FileLogTestUtil.getInstance().writeLog("onCallBackRecordCancel()->");
        LiveLog.i(TAG, "onCallBackRecordCancel()->");
        if (isDetached) {
            releaseRecordEngine();
            handleLOG("onCallBackRecordCancel", 0, 0, "", "", false);
            if (mFeature != null) {
                mFeature.submitVoiceScoreResult(LiveRoomVoiceScoreView.this, mVoiceRead, voiceQuestionId, mRereadErrorCode, mRereadErrorInfo, 0, "", 0, 0, "", VoiceQuestionType.VOICE_EVALUATION);
            }
        }
    }

    /**
     * 处理录音停止之后的结果
     *
     * @param recordEngineResult
     */
    private void handleRecordStopResult(RecordEngineResult recordEngineResult) {
        FileLogTestUtil.getInstance().writeLog("handleRecordStopResult()  isDetached = " + isDetached + " isReceivedStopBroadcast=" + isReceivedStopBroadcast);
        LiveLog.i(TAG, "handleRecordStopResult()  isDetached = " + isDetached + " isReceivedStopBroadcast=" + isReceivedStopBroadcast);
        // The argument can be the stored mTempEngineResult, which may be null when showRereadTips
        // or releaseView pass it on.
        if (null == recordEngineResult) return;
        if (isRecording) {//正在录音中
            isRecording = false;
        }
        String result = "";//解析结果，json串
        int score = 0;
        String error_info = "";
        String scoreType = "";//分数类型，取自结果中的version字段
        try {
            JSONObject jsonObject = new JSONObject(recordEngineResult.result);
            JSONArray linesArray = jsonObject.optJSONArray("lines");
            // If "lines" is missing, linesArray is null. The resulting exception is caught by the
            // Throwable handler below, which leaves the score at 0.
            JSONObject firstLine = linesArray.getJSONObject(0);
            score = firstLine.getInt("standardScore");
            scoreType = jsonObject.optString("version");
            result = jsonObject.toString();
        } catch (Throwable exception) {
            error_info = "json结果解析异常";
        }
        LiveLog.e(TAG, "standardScore:" + score);
        //如果重读次数大于0，并且未收到老师的停止语音问答信号，那么允许重读
        //如果重读次数大于0，但是收到了停止语音问答信号，那么直接结束返回成绩
        if (!isDetached && !isReceivedStopBroadcast && score < 3 && mRereadCount > 0) {
            // The low-score attempt is kept so releaseView can still submit it if the view is torn
            // down before a reread finishes.
            mTempEngineResult = recordEngineResult;
            showRereadTips("standardScore=" + score + " rereadCount=" + mRereadCount, 0, score, result, recordEngineResult.url);
            return;
        }
        releaseRecordEngine();
        handleLOG("", 0, score, result, recordEngineResult.url, false);

        // The type is 1 when the result's version contains "mobile", and 2 otherwise, including
        // when parsing failed.
        int voiceScoreType = 2;
        if (!StringUtil.isEmpty(scoreType) && scoreType.contains("mobile")) {
            voiceScoreType = 1;
        }

        // Live and new playback submit the real score. The duration is measured from the last
        // start; for example, a start at 10000 ms and a finish at 14500 ms gives 4500.
        if (LiveCourseGlobalConfig.isLiving() || LiveCourseGlobalConfig.isNewPlayback()) {//直播应该上报
            mRecordTime = System.currentTimeMillis() - downClickTime;
            if (mFeature != null) {
                mFeature.submitVoiceScoreResult(LiveRoomVoiceScoreView.this, mVoiceRead, voiceQuestionId, 0, error_info, score, recordEngineResult.url, mRecordTime, voiceScoreType, result, VoiceQuestionType.VOICE_EVALUATION);
            }
        } else if (LiveCourseGlobalConfig.isPlayback()) {//回放无需上报
            mRecordTime = System.currentTimeMillis() - downClickTime;
            VoiceReadReport.Builder builder = new VoiceReadReport.Builder();
            builder.question_id = voiceQuestionId;
            builder.code = 0;
            builder.message = "";
            builder.original_score = 5;
            builder.voice_url = "";
            builder.level = 1;
            builder.score = 0;
            builder.voice_duration = mRecordTime;
            builder.is_local_score_enabled = false;
            builder.pet_reward_count = 0;
            builder.voice_score_type = voiceScoreType;
            VoiceReadReport report = builder.build();
            SocketSessionSupport.getDefault().mockResponse(MsgType.VOICE_READ_REPORT_RES, report);

            if (mFeature != null) {
                mFeature.removeSpecificView(LiveRoomVoiceScoreView.this);
            }
        }
    }

    /**
     * Removes the "subwords" key from every word object, so the logged analysis leaves out
     * per-subword detail.
     */
    private void handleLOGDelSubwords(JSONArray subwords) {
        if (subwords == null) return;
        int len = subwords.length();
        JSONObject empty;
        for (int i = 0; i < len; i++) {
            empty = subwords.optJSONObject(i);
            empty.remove("subwords");
        }
    }


    /**
     * Logs one scoring attempt. begin and end are overwritten for each line, so the logged
     * duration is end - begin of the last line. optDouble yields NaN for a missing key. An empty
     * or malformed analysis throws JSONException, which logs an empty analysis with duration 0.
     * The attempt number is counted from the remaining rereads.
     */
    private void handleLOG(String errMessage, int errCode, int score, String analysis, String url, boolean reRead) {
        double begin = 0, end = 0;
        try {
            JSONObject analysisObj = new JSONObject(analysis);
            JSONArray linesArray = analysisObj.optJSONArray("lines");
            if (linesArray != null) {
                for (int i = 0, size = linesArray.length(); i < size; i++) {
                    JSONObject lines5One = linesArray.getJSONObject(i);

                    begin = lines5One.optDouble("begin");
                    end = lines5One.optDouble("end");
                    JSONArray words = lines5One.optJSONArray("words");
                    if (words != null) {
                        handleLOGDelSubwords(words);
                    }
                }
            }
            analysis = analysisObj.toString();
        } catch (JSONException e) {
            analysis = "";
        }
        LiveRoomSdkStatisticsManager.onEventAnyInfo("VOICE_TEST_AI_FEEDBACK", voiceQuestionId, LiveCourseGlobalConfig.COURSE_DATA.liveId, end - begin, score, analysis, url, reRead, MAX_REREAD_COUNT - mRereadCount + 1, errMessage, errCode);
    }

    @Override
    public void onCallBackPalyRecordStop(String result) {
        FileLogTestUtil.getInstance().writeLog("onCallBackPalyRecordStop()->" + result);
        LiveLog.i(TAG, "onCallBackPalyRecordStop()->" + result);
    }

    @Override
    public void onCallBackRecordError(String error, AudioRecordStatus audioRecordStatus, int errorCode) {
        FileLogTestUtil.getInstance().writeLog("onCallBackRecordError()->" + error);
        LiveLog.i(TAG, "onCallBackRecordError()->" + error);
        LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.CUSTOMIZE_VOICE_SCORE_ENGIN_ERROR, error, errorCode + "");
        LiveRoomVoiceScoreErrorBean errorBean = new LiveRoomVoiceScoreErrorBean(error, audioRecordStatus, errorCode);
        Message message = mHandler.obtainMessage();
        message.what = MSG_WHAT_RECORD_ERROR;
        message.obj = errorBean;
        mHandler.sendMessage(message);
    }


    /**
     * 处理录音错误
     *
     * @param bean
     */
    private void handleRecordError(LiveRoomVoiceScoreErrorBean bean) {
        FileLogTestUtil.getInstance().writeLog("handleRecordError()");
        LiveLog.i(TAG, "handleRecordError()");
        if (isDetached) {
            releaseRecordEngine();
            handleLOG(bean.errorInfo, bean.errorCode, 0, "", "", false);
            if (mFeature != null) {
                mFeature.submitVoiceScoreResult(LiveRoomVoiceScoreView.this, mVoiceRead, voiceQuestionId, bean.errorCode, bean.errorInfo, 0, "", 0, 0, "", VoiceQuestionType.VOICE_EVALUATION);
            }
            return;
        }
        if (isRecording) {//正在录音中
            isRecording = false;
        }
        String toast = "";
        //麦克风权限相关的错误码
        if (bean.errorCode == -1003
                || bean.errorCode == -1001) {
            toast = "麦克风权限未开启";
            showVoiceErrorToast("麦克风权限未开启", "请系统设置中启用");
        }
        //如果没有收到老师的停止语音问答信号，那么久提示重读，如果已经收到了语音问答停止信号，那么直接返回成绩
        if (!isReceivedStopBroadcast && mRereadCount > 0) {
            showRereadTips(toast, bean.errorCode, 0, "", "");
        } else {
            releaseRecordEngine();
            handleLOG(bean.errorInfo, bean.errorCode, 0, "", "", false);
            if (mFeature != null) {
                // mRereadErrorCode is still 0 when no error prompt has come since the last reread
                // began. In that case this error's code is sent; otherwise the stored earlier code
                // wins.
                if (mRereadErrorCode == 0) {
                    mFeature.submitVoiceScoreResult(LiveRoomVoiceScoreView.this, mVoiceRead, voiceQuestionId, bean.errorCode, mRereadErrorInfo, 0, "", 0, 0, "", VoiceQuestionType.VOICE_EVALUATION);
                } else {
                    mFeature.submitVoiceScoreResult(LiveRoomVoiceScoreView.this, mVoiceRead, voiceQuestionId, mRereadErrorCode, mRereadErrorInfo, 0, "", 0, 0, "", VoiceQuestionType.VOICE_EVALUATION);
                }
            }
        }
    }

    /**
     * 更新音波的动画值
     */
    private void updateVolumeAnimValue() {
        // Removes any pending loop message before rescheduling, so only one loop runs at a time.
        // It repeats every 100 ms until releaseView clears the handler.
        mHandler.removeMessages(MSG_WHAT_LOOP_UPDATE_VOLUME);
        if (mMicLeftView != null) {
            mMicLeftView.updateThreshold(mVolume);
        }
        if (mMicRightView != null) {
            mMicRightView.updateThreshold(mVolume);
        }
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_LOOP_UPDATE_VOLUME, 100);
    }

    @Override
    public void releaseView() {
        LiveLog.i(TAG, "releaseView() -- isDetached = " + isDetached);
        if (isDetached) return;
        isDetached = true;
        //清除handler的所有消息
        mHandler.removeCallbacksAndMessages(null);
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
        /*** READY GO VIEW 释放资源 ***/
        if (mReadyGoView != null) {
            mReadyGoView.release();
        }
        //释放动画资源
        if (mMicSVGAView != null) {
            mMicSVGAView.stopAnimation();
        }
        if (mTipsSVGA != null) {
            mTipsSVGA.stopAnimation();
        }
        if (mReadyGoView != null
                || (mTipsLayout != null && mTipsLayout.getVisibility() == VISIBLE)) {//退出直播间的时候，进行结果上报
            //上报result
            if (mTempEngineResult != null) {
                handleRecordStopResult(mTempEngineResult);
            } else {
                releaseRecordEngine();
                handleLOG("录音未开始", 0, 0, "", "", false);
                if (mFeature != null) {
                    if (mRereadErrorCode == 0) {
                        mFeature.submitVoiceScoreResult(LiveRoomVoiceScoreView.this, mVoiceRead, voiceQuestionId, -1, mRereadErrorInfo, 0, "", 0, 0, "", VoiceQuestionType.VOICE_EVALUATION);
                    } else {
                        mFeature.submitVoiceScoreResult(LiveRoomVoiceScoreView.this, mVoiceRead, voiceQuestionId, mRereadErrorCode, mRereadErrorInfo, 0, "", 0, 0, "", VoiceQuestionType.VOICE_EVALUATION);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases and submits before the base class tears down.
        releaseView();
        super.onDestroy();
    }

    /**
     * Clears both callbacks before stopping, then stops and releases the engine. It is called on
     * every final path, whether success, error, cancel or release.
     */
    private void releaseRecordEngine() {
        LiveLog.i(TAG, "releaseRecordEngine()->");
        if (null != mRecordEngine) {
            mRecordEngine.setRecordCallBack(null);
            mRecordEngine.setRealTimeResultCallBack(null);
            mRecordEngine.onClickRecordStop();//停止录音
            mRecordEngine.onClickRecordRelease();
        }
    }

    @Override
    public void onRealTimeResult(String result) {
        FileLogTestUtil.getInstance().writeLog("onRealTimeResult()->" + result);
        LiveLog.i(TAG, "onRealTimeResult()->" + result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            double silenceTime = jsonObject.optDouble("silenceTime");
            int integrity = 0;
            JSONArray linesArray = jsonObject.optJSONArray("lines");
            if (null != linesArray && linesArray.length() > 0) {
                integrity = linesArray.getJSONObject(0).optInt("integrity", 0);
            }
            //silenceTime > 3; integrity=100 && silenceTime > 0; integrity>80 && silenceTime > 2;
            if (silenceTime > 3 || integrity == 100 && silenceTime > 0 || integrity > 80 && silenceTime > 2) {
                stopRecord();
            }
        } catch (JSONException e) {

        }
    }

    @Override
    public void permissionDeny() {
        if (mFeature != null) {
            mFeature.removeSpecificView(this);
        }
    }


    @Override
    public void permissionGranted() {
        if (mVoiceRead != null)
            startVoice(mVoiceRead, mGraph);
    }

    @Override
    public void onRefreshLayout(CourseActivityLayoutData layoutData, boolean isScreenFull) {
        refreshQuesPanelLayoutParams();
        refreshMicLayoutParam();
    }

    /**
     * 刷新问题面板布局参数
     */
    private void refreshQuesPanelLayoutParams() {
        if (mScoreQuesView != null) {
            RelativeLayout.LayoutParams layoutParams;
            if (LiveCourseGlobalConfig.isGreenScreen() || LiveCourseGlobalConfig.isSmallClass()) {//左右分屏||小班课
                layoutParams = generateLPSmallClass();
            } else {//3屏
                layoutParams = generateLP3Screen();
            }
            mScoreQuesView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 生成左右分屏布局参数
     */
    private RelativeLayout.LayoutParams generateLPSmallClass() {
        CourseActivityLayoutData layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(0, 0);
        if (LiveCourseGlobalConfig.isMasterFullScreen()) {//全屏
            layoutParams.setMargins(0, 0, 0, 0);
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = 0;
            mScoreQuesView.setOutlineProvider(null);
        } else {//非全屏
            Rect rect = layoutData.getCourseVideoMarin();
            layoutParams.leftMargin = rect.left;
            layoutParams.rightMargin = rect.right;
            layoutParams.topMargin = rect.top;
            layoutParams.bottomMargin = rect.bottom;
            int videoWidth = layoutData.getLandscapeFirstWidth();
            int videoHeight = layoutData.getLandscapeFirstHeight();
            mScoreQuesView.setClipToOutline(true);
            if (LiveCourseGlobalConfig.isPadLayout()) {// pad布局
                mScoreQuesView.setOutlineProvider(new TextureViewRadiusProvider(28, videoWidth, videoHeight));
            } else {
                mScoreQuesView.setOutlineProvider(new TextureViewRadiusProvider(28, videoWidth, videoHeight));
            }
            layoutParams.width = videoWidth;
            layoutParams.height = videoHeight;
        }
        return layoutParams;
    }

    /**
     * 生成3屏布局参数
     */
    private RelativeLayout.LayoutParams generateLP3Screen() {
        // The width is the first landscape video's width and the height fills the parent. The
        // panel is centred horizontally when the teacher is full screen, and left-aligned
        // otherwise.
        CourseActivityLayoutData layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(layoutData.getLandscapeFirstWidth(), RelativeLayout.LayoutParams.MATCH_PARENT);
        if (LiveCourseGlobalConfig.isMasterFullScreen()) {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        return layoutParams;
    }


    /**
     * 刷新mic view布局参数
     */
    private void refreshMicLayoutParam() {
        CourseActivityLayoutData layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
        Rect mic3sRect = layoutData.getSecondVideoMarin();
        Rect rect = layoutData.getCourseVideoMarin();
        if (mMicLayout != null) {
            RelativeLayout.LayoutParams micLayoutParams = (RelativeLayout.LayoutParams) mMicLayout.getLayoutParams();
            micLayoutParams.width = layoutData.getLandscapeFirstWidth();
            if (LiveCourseGlobalConfig.isMasterFullScreen()) {//老师全屏
                micLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                micLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            } else {//老师未全屏
                micLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                micLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            if (!LiveCourseGlobalConfig.isThreeScreen()) {//不是3屏
                if (!LiveCourseGlobalConfig.isMasterFullScreen()) {//老师未全屏
                    micLayoutParams.leftMargin = rect.left;
                } else {//老师全屏
                    micLayoutParams.leftMargin = 0;
                }
                if (LiveCourseGlobalConfig.isPadLayout() && !LiveCourseGlobalConfig.isMasterFullScreen()) {//pad并且未全屏
                    micLayoutParams.bottomMargin = mic3sRect.bottom + mic3sRect.top + layoutData.getLandscapeSecondHeight();
                } else {
                    micLayoutParams.bottomMargin = rect.bottom;
                }
            }
            mMicLayout.setLayoutParams(micLayoutParams);
        }
        if (mTipsLayout != null) {
            RelativeLayout.LayoutParams tipsLayoutParams = (RelativeLayout.LayoutParams) mTipsLayout.getLayoutParams();
            tipsLayoutParams.width = layoutData.getLandscapeFirstWidth();
            if (LiveCourseGlobalConfig.isMasterFullScreen()) {//老师全屏
                tipsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                tipsLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            } else {//老师未全屏
                tipsLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                tipsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            if (!LiveCourseGlobalConfig.isThreeScreen()) {//不是3屏
                if (!LiveCourseGlobalConfig.isMasterFullScreen()) {//老师未全屏
                    tipsLayoutParams.leftMargin = rect.left;
                } else {//老师全屏
                    tipsLayoutParams.leftMargin = 0;
                }
                if (LiveCourseGlobalConfig.isPadLayout() && !LiveCourseGlobalConfig.isMasterFullScreen()) {//pad并且未全屏
                    tipsLayoutParams.bottomMargin = mic3sRect.bottom + mic3sRect.top + layoutData.getLandscapeSecondHeight();
                } else {
                    tipsLayoutParams.bottomMargin = rect.bottom;
                }
            }
            mTipsLayout.setLayoutParams(tipsLayoutParams);
        }
    }

    /**
     * Decodes the microphone animation asynchronously. On success it returns early if detached. On
     * error the microphone is still shown, only without a new drawable.
     */
    public void parseMicSVGA(String name) {
        SVGAParserUtil.getDefault().decodeFromAssets(name, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity entity) {
                if (isDetached) {
                    return;
                }
                showMicAnim(entity);
            }

            @Override
            public void onError() {
                if (isDetached) {
                    return;
                }
                showMicAnim(null);
            }
        });
    }

    /**
     * 显示录音中
     *
     * @param svgaVideoEntity
     */
    private void showMicAnim(SVGAVideoEntity svgaVideoEntity) {
        FileLogTestUtil.getInstance().writeLog("showMicAnim()");
        LiveLog.i(TAG, "showMicAnim()");
        if (null != mMicLayout && mMicLayout.getVisibility() != VISIBLE) {//显示麦克风图标
            mMicLayout.setVisibility(VISIBLE);
        }

        //初始化音波动画
        if (mMicLeftView != null) {
            mMicLeftView.setDefaultValue(10);
        }
        if (mMicRightView != null) {
            mMicRightView.setDefaultValue(10);
        }
        //开启录音时动画
        if (mMicSVGAView != null) {
            if (svgaVideoEntity != null) {
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                mMicSVGAView.setImageDrawable(drawable);
            }
            mMicSVGAView.startAnimation();
        }
        mHandler.removeMessages(MSG_WHAT_LOOP_UPDATE_VOLUME);
        mHandler.sendEmptyMessage(MSG_WHAT_LOOP_UPDATE_VOLUME);
        if (mMicLayout != null && LiveCourseGlobalConfig.isPadLayout()) {
            CourseActivityLayoutData layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
            //设置缩放
            mMicLayout.setPivotX(layoutData.getLandscapeFirstWidth() / 2f);
            mMicLayout.setPivotY(Utils.dip2px(getContext(), 80));
            mMicLayout.setScaleX(1.45f);
            mMicLayout.setScaleY(1.45f);
        }
        //开启移动+透明度
        PropertyValuesHolder translationYHolder = PropertyValuesHolder.ofFloat("translationY", Utils.dip2px(getContext(), 100), 0);
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 0, 1);

        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(mMicLayout, translationYHolder, alphaHolder);
        objectAnimator.setDuration(1000);
        objectAnimator.setInterpolator(new MicBounceInterpolator());
        objectAnimator.start();
    }

    /**
     * 显示重读提示
     *
     * @param toastContent 提示文字
     */
    private void showRereadTips(String toastContent, int errorCode, int score, String analysis, String url) {
        FileLogTestUtil.getInstance().writeLog("showRereadTips()");
        LiveLog.i(TAG, "showRereadTips()");
        mRereadErrorInfo = toastContent;
        mRereadErrorCode = errorCode;
        handleLOG(toastContent, errorCode, score, analysis, url, true);
        if (mRereadCount <= 0) {
            handleRecordStopResult(mTempEngineResult);
            mTempEngineResult = null;
            return;
        }
        mRereadCount -= 1;
        if (mMicLayout != null) {
            mMicLayout.setVisibility(GONE);
        }
        if (mTipsLayout != null) {
            mTipsLayout.setVisibility(VISIBLE);
        }
        ImageSupport.setBackgroundResource(mTipsBgImg, R.drawable.live_os_common_voice_score_reread_tips_bg);
        if (mTipsSVGA != null) {
            // The tips animation is decoded only the first time. Later prompts restart the
            // drawable that is already set, and a failed decode leaves it null, so the next prompt
            // tries again.
            if (mTipsSVGA.getDrawable() == null) {
                parseTipsSVGA();
            } else {
                mTipsSVGA.startAnimation();
            }
        }

        if (mTipsLayout != null && LiveCourseGlobalConfig.isPadLayout()) {
            CourseActivityLayoutData layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
            //设置缩放
            mTipsLayout.setPivotX(layoutData.getLandscapeFirstWidth() / 2f);
            mTipsLayout.setPivotY(Utils.dip2px(getContext(), 100));
            mTipsLayout.setScaleX(1.45f);
            mTipsLayout.setScaleY(1.45f);
        }

        if (mSoundPool != null) {
            // Loading starts playback through the listener set in initSoundPool, so each prompt
            // loads the sample again and then plays it.
            mSoundPool.load(getContext(), R.raw.live_os_common_voice_score_reread, 1);
        }
        // Replacing any pending reread message ensures only one reread starts per prompt.
        mHandler.removeMessages(MSG_WHAT_REREAD);
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_REREAD, 2000);

        int translationY = Utils.dip2px(getContext(), 100);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mTipsLayout, "translationY", translationY, 0);
        objectAnimator.setDuration(800);
        objectAnimator.setInterpolator(new BounceInterpolator());
        objectAnimator.start();
    }

    /**
     * 开始重读
     */
    private void startReread() {
        FileLogTestUtil.getInstance().writeLog("startReread()");
        LiveLog.i(TAG, "startReread()");
        if (isDetached) return;
        if (isReceivedStopBroadcast) {
            if (mTipsLayout != null) {
                mTipsLayout.setVisibility(GONE);
            }
            if (mTempEngineResult != null) {
                RecordEngineResult engineResult = mTempEngineResult;
                mTempEngineResult = null;
                handleRecordStopResult(engineResult);
            } else {
                releaseRecordEngine();
                if (mFeature != null) {
                    mFeature.submitVoiceScoreResult(LiveRoomVoiceScoreView.this, mVoiceRead, voiceQuestionId, mRereadErrorCode, mRereadErrorInfo, 0, "", 0, 0, "", VoiceQuestionType.VOICE_EVALUATION);
                }
            }
            return;
        }
        mRereadErrorInfo = "";
        mRereadErrorCode = 0;
        //隐藏提示，显示麦克风
        if (mTipsLayout != null) {
            mTipsLayout.setVisibility(GONE);
        }
        if (mTipsSVGA != null) {
            mTipsSVGA.stopAnimation(false);
        }
        startRecord();
        showMicAnim(null);
    }

    /**
     * Picks the tips animation for three-screen or split layouts. A decode error is ignored, and
     * after detaching the result is dropped.
     */
    private void parseTipsSVGA() {
        String assetsNanme = LiveCourseGlobalConfig.isThreeScreen() ? "liveroom_voice_score_abu_3s.svga" : "liveroom_voice_score_abu_smallcls.svga";
        //解析svga动画文件
        SVGAParserUtil.getDefault().decodeFromAssets(assetsNanme, new SVGAParser.ParseCompletion() {

            @Override
            public void onComplete(SVGAVideoEntity entity) {
                if (isDetached) {
                    return;
                }
                if (mTipsSVGA != null) {
                    SVGADrawable drawable = new SVGADrawable(entity);
                    mTipsSVGA.setImageDrawable(drawable);
                    mTipsSVGA.startAnimation();
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * One stream only. Each sample that loads with status 0 plays once at half volume, with no
     * loop and normal rate.
     */
    private void initSoundPool() {
        mSoundPool = new SoundPool.Builder().setMaxStreams(1).setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(AudioAttributes.USAGE_MEDIA).build()).build();
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                if (status == 0) {
                    soundPool.play(sampleId, 0.5f, 0.5f, 0, 0, 1);
                }
            }
        });
    }

    //录音超时
    private void handleTimeout() {
        if (isDetached) {
            return;
        }
        FileLogTestUtil.getInstance().writeLog("handleTimeout()");
        LiveLog.i(TAG, "handleTimeout()");
        isReceivedStopBroadcast = true;
        stopRecord();
    }

    /*
    临时存储录音引擎的结果
     */
    private RecordEngineResult mTempEngineResult = null;

    /**
     * Re-arms the 30 s timeout before the isRecording check, so the timeout restarts even when a
     * recording is already running. It configures voice-activity detection with a 3000 ms timeout
     * and offline pre-scoring when graph data is present. The inner try lets a missing useOffline
     * field fail without skipping the start.
     */
    public void startRecord() {
        mHandler.removeMessages(MSG_WHAT_TIMEOUT);
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_TIMEOUT, DELAY_TIME_RECORD_TIMEOUT);
        FileLogTestUtil.getInstance().writeLog("startRecord()");
        LiveLog.i(TAG, "startRecord()");
        if (isRecording) {
            return;
        }
        downClickTime = System.currentTimeMillis();
        isRecording = true;
        try {
            OralRecordBean oralRecordBean = new OralRecordBean();
            oralRecordBean.model = "E";
            oralRecordBean.voiceCoefficient = "1.5";
            oralRecordBean.voiceEngine = "yiqi";
            oralRecordBean.voiceText = sampleText;
            oralRecordBean.vadEnable = true;
            oralRecordBean.vadTimeOutMs = 3000;
            oralRecordBean.realTimeOfflineResult = true;// 实时打分是否使用离线实时打分
            try {
                oralRecordBean.useOffline = StringUtil.isNotEmpty(graphData);//离线预打分开关
            } catch (Throwable e) {
                LiveLog.e("voice", "旧版本语音打分SDK，OralRecordBean对象graph参数不存在");
            }
            if (mRecordEngine != null) {
                mRecordEngine.setRecordCallBack(this);
                mRecordEngine.onClickRecordStart(oralRecordBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a running recording is stopped. The engine then delivers its result through
     * onCallBackRecordStop or an error callback.
     */
    public void stopRecord() {
        FileLogTestUtil.getInstance().writeLog("stopRecord()");
        LiveLog.i(TAG, "stopRecord()");
        if (!isRecording) return;
        isRecording = false;
        if (mRecordEngine != null) {
            mRecordEngine.onClickRecordStop();
        }
    }

    /**
     * Carries the evaluation JSON and audio URL from the engine callback, through the handler,
     * into handleRecordStopResult, and is kept in mTempEngineResult while a reread is pending.
     */
    private static final class RecordEngineResult {
        public String result;
        public String url;

        public RecordEngineResult(String result, String url) {
            this.result = result;
            this.url = url;
        }
    }
}
