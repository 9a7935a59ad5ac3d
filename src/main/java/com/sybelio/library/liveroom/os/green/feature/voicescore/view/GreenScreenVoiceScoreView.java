/*
 * Runs one voice-scoring question in the green-screen live room: an optional ready-go countdown, a
 * microphone permission check, then a recording through an AudioRecordEngine whose callbacks
 * deliver the score. showReadyGo stores the question and calls startVoice, either at once or from
 * the countdown's end callback. startVoice then shows a permission dialog or starts recording, and
 * plays an SVGA animation. A main-thread Handler runs a one-second tick counter, a 15-second
 * timeout that stops recording, error handling and hiding of the low-volume tip. Recording ends on
 * the timeout or on a stop broadcast, and the engine's stop callback parses the score JSON and
 * reports it through VoiceScoreFeature according to live or playback mode.
 */
package com.sybelio.library.liveroom.os.green.feature.voicescore.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.SVGADrawable;
import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.common.utils.system.SystemUtil;
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.MsgPackage;
import com.sybelio.library.liveroom.os.green.feature.voicescore.LiveRoomVoiceScoreErrorBean;
import com.sybelio.library.liveroom.os.green.feature.voicescore.VoiceScoreFeature;
import com.sybelio.library.liveroom.os.green.feature.voicescore.callback.IVoiceScoreFV;
import com.sybelio.library.liveroom.os.http.LiveLogReportManager;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonPermissionNotify;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.Result;
import com.sybelio.library.liveroom.os.socket.kodec.VoiceQuestionType;
import com.sybelio.library.liveroom.os.socket.kodec.VoiceRead;
import com.sybelio.library.liveroom.os.socket.kodec.VoiceReadReport;
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState;
import com.sybelio.library.liveroom.os.support.widget.toast.entity.ToastEntity;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.permission.OpenClassPermissionsDispatcher;
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil;
import com.sybelio.library.liveroom.support.widget.common.LiveCommonDialog;
import com.sybelio.library.liveroom.support.widget.common.LiveCommonToast;
import com.sybelio.library.recordengine.AudioRecordEngine;
import com.sybelio.library.recordengine.IEngineCallBack;
import com.sybelio.library.recordengine.OralRecordBean;
import com.sybelio.library.recordengine.RecordEngineFactory;
import com.sybelio.library.recordengine.constant.AudioRecordStatus;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GreenScreenVoiceScoreView extends BaseObserverView implements IEngineCallBack,IVoiceScoreFV{
    private static final String TAG = "GreenScreenVoiceScoreView";
    /**
     * Message codes for the handler below; a timeout message is queued DELAY_TIME_RECORD_TIMEOUT
     * after each startRecord.
     */
    private static final int RECORD_TIMEOUT_MESSAGE = 2;
    /**
     * Upper bound on one take: 15 000 ms after startRecord the timeout message stops recording
     * even if no stop broadcast arrives.
     */
    private static final long DELAY_TIME_RECORD_TIMEOUT = 15 * 1000L;
    private static final int RECORD_ERROR_MESSAGE = 3;
    private static final int RECORD_TIME_MESSAGE = 4;
    private static final int RECORD_RESTART = 5;
    private static final int RECORD_TIMER = 6;
    private static final int RECORD_HIDE_TIP = 7;
    protected static final int MIN_TOUCH_DELAY_TIME = 500;
    private SVGAImageView ivRecordVoice;
    private TextView ivTip;
    private AudioRecordEngine mRecordEngine;
    /**
     * Set to RECORDING when recording starts and reset to NO_START on error, on cancel, or on a
     * stop callback that is not submitted.
     */
    private ButtonType buttonType;
    private VoiceRead mVoiceRead;
    /**
     * Milliseconds from downClickTime to the stop callback, reported as the voice duration.
     */
    private long recordTime;
    private String sampleText;
    /**
     * Set true once a stop result has been parsed and submitted, and cleared on cancel.
     */
    private boolean voiceSubmited;
    private String voiceQuestionId;
    private VoiceScoreFeature mFeature;
    /**
     * Gates onCallBackRecordStop: the engine result is parsed and submitted only while this is
     * true. It is set by startRecordAndInitEnv and stopRecord, and cleared after a submit or a
     * cancel.
     */
    private boolean canSubmit;
    private int tipCount = 0;
    /**
     * Wall-clock milliseconds taken when recording starts; the base for recordTime.
     */
    private long downClickTime;
    /**
     * Lets stopRecord act only once per take, because both the timeout and the stop broadcast call
     * it.
     */
    private boolean isRecording = false;
    private final long ONECE_TIME =1000;
    /**
     * Seconds counted since recording began, raised by each RECORD_TIMER message; the low-volume
     * tip can appear only once this reaches 5.
     */
    private int START_TIME_SEC = 0;
    /**
     * Limits the low-volume tip to one showing per startVoice.
     */
    private boolean isFirstShow = true;

    /**
     * Countdown overlay; releaseView treats a non-null value as a question whose recording never
     * began.
     */
    private LiveRoomVoiceScoreReadyGoView mReadyGoView;
    private RelativeLayout liveRoot;
    /**
     * A non-empty value makes startRecord request offline scoring from the engine.
     */
    private String mGraph;

    /**
     * The engine is created only when the context is an Activity; otherwise mRecordEngine stays
     * null and every engine call below is skipped by its null check. A
     * CourseCommonPermissionNotify is bound through bingingObserverHandler.
     */
    public GreenScreenVoiceScoreView(Context context, VoiceScoreFeature feature) {
        super(context);
        mFeature = feature;
        if(context instanceof Activity){
            mRecordEngine = RecordEngineFactory.create((Activity) context,"Self_YQ", this);
        }
        CourseCommonPermissionNotify notify = new CourseCommonPermissionNotify();
        bingingObserverHandler(notify);
    }

    /**
     * Builds a single-button dialog explaining the microphone permission. Its button asks again
     * for AUDIO_IN_VOICE_SCORE through OpenClassPermissionsDispatcher and closes the dialog. It
     * returns early if the activity is no longer valid.
     */
    private LiveCommonDialog getMICPermssionDialog() {
        final Activity activity = getActivity();
        final LiveCommonDialog liveCommonDialog = new LiveCommonDialog(activity, R.style.dialog, activity.getResources().getString(R.string.live_os_green_mic_permission_text), new LiveCommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (SystemUtil.isActivityInviladate(activity)) {
                    return;
                }
                OpenClassPermissionsDispatcher.checkWithPermission(activity, OpenClassPermissionState.AUDIO_IN_VOICE_SCORE);
                dialog.dismiss();
            }
        });
        liveCommonDialog.setPositiveButton("好的");
        liveCommonDialog.setIsSingleBtn(true);
        liveCommonDialog.setBtnVisiable(0,8);
        return liveCommonDialog;
    }

    enum ButtonType {
        NO_START,//设备就绪
        RECORDING,//录音中
        SUBMITING,//收到广播，提交
        SUBMITING_FINISHED,//提交完成
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RECORD_TIMEOUT_MESSAGE:
                    // On timeout the tick loop is cut before stopping, so the counter freezes at
                    // its last value.
                    if (handler != null && mTimerRunnable != null) {
                        handler.removeCallbacks(mTimerRunnable);
                    }
                    stopRecord();
                    break;
                case RECORD_ERROR_MESSAGE:
                    LiveRoomVoiceScoreErrorBean bean = (LiveRoomVoiceScoreErrorBean) msg.obj;
                    handleRecordError(bean);
                    break;
                case RECORD_TIMER:
                    if (handler == null){
                        return;
                    }
                    handler.postDelayed(mTimerRunnable, ONECE_TIME);
                    START_TIME_SEC ++;
                    break;

                // Fires 2000 ms after onCallBackAudioVolum shows the low-volume tip.
                case RECORD_HIDE_TIP:
                    ivTip.setVisibility(INVISIBLE);
                    break;
            }
        }
    };

    /**
     * Maps the engine error code to a toast and a record code, resets to NO_START, releases the
     * engine and reports to the feature with an empty url and zero duration. Codes -1001 and -1003
     * share the microphone-permission toast, -104 gives the too-short toast, and any other code
     * gives the scoring-failed toast with recordCode 1. For example, errorCode -104 submits
     * recordCode 0 with the too-short message.
     */
    private void handleRecordError(LiveRoomVoiceScoreErrorBean bean) {
        LiveLog.i(TAG, "handleRecordError()");
        String recordMessage = "";
        int recordCode = 0;
        switch (bean.errorCode) {
            case -1001:
            case -1003:
                recordCode = 0;
                recordMessage = "麦克风权限未开启";
                ToastEntity toastEntity0 = new ToastEntity();
                toastEntity0.setToastContent("麦克风权限未开启\n请系统设置中启用");
                toastEntity0.setToastIcon(R.drawable.live_voice_permission_denied);
                // Toasts go out as event 5004 through CourseMessageDispatch instead of being shown
                // here.
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_ICON_TOAST, toastEntity0);
                buttonType = ButtonType.NO_START;
                break;

            case -104:
                recordCode = 0;
                recordMessage = "录音时间过短";
                ToastEntity toastEntity = new ToastEntity();
                toastEntity.setToastContent("录音时间过短\n请重新录音");
                toastEntity.setToastIcon(R.drawable.live_voice_permission_denied);
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_ICON_TOAST, toastEntity);
                buttonType = ButtonType.NO_START;
                break;

            default:
                recordCode = 1;
                recordMessage = "打分失败";
                ToastEntity toastEntity2 = new ToastEntity();
                toastEntity2.setToastContent("打分失败\n请检查设备和网络");
                toastEntity2.setToastIcon(R.drawable.live_voice_permission_denied);
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_ICON_TOAST, toastEntity2);
                buttonType = ButtonType.NO_START;
                break;
        }
        releaseRecordEngine();
        if (mFeature != null) {
            mFeature.submitVoiceScoreResult(this,
                    mVoiceRead, voiceQuestionId,
                    bean.errorCode, recordMessage, recordCode,
                    "", 0L, 0, "", VoiceQuestionType.VOICE);
        }
    }

    /**
     * The callback is detached first so that the stop issued next does not call back into this
     * view, then the engine is stopped and released.
     */
    private void releaseRecordEngine() {
        LiveLog.i(TAG, "releaseRecordEngine()->");
        if (mRecordEngine != null) {
            mRecordEngine.setRecordCallBack(null);
            mRecordEngine.onClickRecordStop();
            mRecordEngine.onClickRecordRelease();
        }
    }

    /**
     * Resets the tick counter and the tip flag for a new take and logs the question as shown. It
     * then opens the permission dialog or starts recording. The animation starts in every case,
     * even when the activity is null or finishing and neither branch runs.
     */
    private void startVoice(VoiceRead voiceRead) {
        LiveLog.i(TAG, "startVoice()->");
        START_TIME_SEC = 0;
        isFirstShow = true;
        sampleText = voiceRead.sample_text;
        LiveLogReportManager.reportReportLog(LiveLogReportType.VOICE_QUES_SHOW, voiceQuestionId);
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            if(!OpenClassPermissionsDispatcher.hasSelfPermissions(activity,OpenClassPermissionState.AUDIO_IN_VOICE_SCORE)){
              getMICPermssionDialog().show();
            }else {
                startRecordAndInitEnv();
            }
        }
        showRecordView("iv_record_voice.svga");
    }

    /**
     * True only for a non-null id equal to the stored question id; before showReadyGo stores an
     * id, it is false for every non-null id.
     */
    public boolean check(String questionID) {
        return questionID != null && questionID.equals(voiceQuestionId);
    }

    @Override
    public void dismissView() {
        if(mFeature != null){
            mFeature.removeSpecificView(this);
        }
    }

    @Override
    public void init(Context context) {
        super.init(context);
        LayoutInflater.from(getContext()).inflate(R.layout.live_os_green_screen_read_score, this, true);
        liveRoot = findViewById(R.id.live_root);
        ivRecordVoice = findViewById(R.id.iv_record_voice);
        ivTip = findViewById(R.id.iv_tip);
    }

    /**
     * 是否挂载在course model页
     */
    @Override
    public boolean isShowInModel() {
        return true;
    }

    @Override
    public void onCallBackAudioVolum(int i) {
        if (i <=20 && START_TIME_SEC >= 5 && isFirstShow) {
            isFirstShow = false;
            handler.removeCallbacks(mTimerRunnable);
            ivTip.setVisibility(VISIBLE);
            ImageSupport.setBackgroundBitmapResource(ivTip, R.drawable.live_os_common_iv_record_voice_low);
            handler.sendMessageDelayed(handler.obtainMessage(RECORD_HIDE_TIP), 1000 * 2);
        }
    }

    @Override
    public void onCallBackPalyRecordStop(String s) {
        LiveLog.i(TAG, "onCallBackPalyRecordStop()->" + s);
    }

    @Override
    public void onCallBackRecordCancel() {
        LiveLog.i(TAG, "onCallBackRecordCancel()->");
        if (isDetached) {
            releaseRecordEngine();
            if (mFeature != null) {
                mFeature.submitVoiceScoreResult(this,
                        mVoiceRead, voiceQuestionId,
                        0, "onCallBackRecordCancel()", 0,
                        "", 0L, 0, "", VoiceQuestionType.VOICE);
            }
        }
        Activity activity = getActivity();
        if (SystemUtil.isActivityInviladate(activity)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                canSubmit = false;
                voiceSubmited = false;
                buttonType = ButtonType.NO_START;
            }
        });
    }

    @Override
    public void onCallBackRecordError(String s, AudioRecordStatus status, int errorCode) {
        LiveLog.i(TAG, "onCallBackRecordError()->" + s + " status:" + status.name() + " errorCode:" + errorCode);
        LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.CUSTOMIZE_VOICE_SCORE_ENGIN_ERROR, s, errorCode + "");
        LiveRoomVoiceScoreErrorBean bean = new LiveRoomVoiceScoreErrorBean(s, status, errorCode);
        Message message = handler.obtainMessage();
        message.what = RECORD_ERROR_MESSAGE;
        message.obj = bean;
        handler.sendMessage(message);
    }

    @Override
    public void onCallBackRecordStart(String s) {
        LiveLog.i(TAG, "onCallBackRecordStart()->" + s);
    }

    @Override
    public void onCallBackRecordStop(String s, final String url, final String result, AudioRecordStatus audioRecordStatus) {
        LiveLog.i(TAG, "onCallBackRecordStop()->" + s + "===url======" + url + "==result====" + result);
        Activity activity = getActivity();
        if (SystemUtil.isActivityInviladate(activity)) {
            return;
        }
        if (canSubmit) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    releaseRecordEngine();
                    int standardScore = 0;
                    String message = "";
                    String version = "";
                    try {
                        JSONObject object = new JSONObject(result);
                        JSONArray jsonArray = object.getJSONArray("lines");
                        JSONObject lineObject = jsonArray.getJSONObject(0);
                        standardScore = lineObject.getInt("standardScore");
                        version = object.optString("version");
                    } catch (JSONException e) {
                        standardScore = 0;
                        version = "";
                        message = "json结果解析异常";
                    }

                    // Cleared before submitting, so a second stop callback for the same take falls
                    // into the else branch.
                    canSubmit = false;
                    voiceSubmited = true;
                    int scoreType = 2;
                    if (!StringUtil.isEmpty(version) && version.contains("mobile")) {
                        scoreType = 1;
                    }
                    // Live and new-playback modes report the parsed score and audio url through
                    // submitVoiceScoreResult; plain playback builds a fixed local report instead.
                    if (LiveCourseGlobalConfig.isLiving() || LiveCourseGlobalConfig.isNewPlayback()) {
                        recordTime = Calendar.getInstance().getTimeInMillis() - downClickTime;
                        if (mFeature != null) {
                            mFeature.submitVoiceScoreResult(GreenScreenVoiceScoreView.this,
                                    mVoiceRead, voiceQuestionId,
                                    0, message, standardScore,
                                    url, recordTime, scoreType, "", VoiceQuestionType.VOICE);
                        }
                        LiveLogReportManager.reportReportLog(LiveLogReportType.VOICE_QUES_SUBMIT, voiceQuestionId);
                    } else if (LiveCourseGlobalConfig.isPlayback()) {
                        recordTime = Calendar.getInstance().getTimeInMillis() - downClickTime;
                        // Only the duration and scoreType come from this take; the other fields
                        // are fixed constants and the audio url is left empty.
                        final VoiceReadReport.Builder builder = new VoiceReadReport.Builder();
                        builder.question_id = voiceQuestionId;
                        builder.code = 0;
                        builder.message = "";
                        builder.original_score = 5;
                        builder.voice_url = "";
                        builder.level = 1;
                        builder.score = 0;
                        builder.voice_duration = recordTime;
                        builder.is_local_score_enabled = false;
                        builder.pet_reward_count = 0;
                        builder.voice_score_type = scoreType;
                        final VoiceReadReport data = builder.build();
                        // The view removal and the response, wrapped in a MsgPackage with result
                        // code 0, run in a later handler turn after this runnable finishes.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mFeature != null) {
                                    mFeature.removeSpecificView(GreenScreenVoiceScoreView.this);
                                    MsgPackage msgPackage = new MsgPackage();
                                    msgPackage.setResult(
                                            new Result.Builder().code(0)
                                                    .build()
                                    );
                                    msgPackage.setResponse(data);
                                    mFeature.submitVoiceScoreResponse(voiceQuestionId, msgPackage);
                                }
                            }
                        });
                    }
                }
            });
        } else {
            buttonType = ButtonType.NO_START;
        }
    }

    @Override
    public void onDestroy() {
        releaseView();
        super.onDestroy();
    }

    @Override
    public void permissionDeny() {
        if (mFeature != null) {
            mFeature.removeSpecificView(this);
        }
    }

    @Override
    public void permissionGranted() {
        if(mVoiceRead != null){
            startVoice(mVoiceRead);
        }
    }

    @Override
    public void receiveVoiceStopBroadcast(String id) {
        LiveLog.i(TAG, "receiveVoiceStopBroadcast()->");
        if (LiveCourseGlobalConfig.isLiving()) {
            voiceQuestionId = id;
        }
        if (handler != null && mTimerRunnable != null) {
            handler.removeMessages(RECORD_TIMEOUT_MESSAGE);
            handler.removeCallbacks(mTimerRunnable);
        }
        stopRecord();
    }

    @Override
    public void releaseView() {
        LiveLog.i(TAG, "releaseView() -- isDetached = " + isDetached);
        if (isDetached) {
            return;
        }
        isDetached = true;
        if (ivRecordVoice != null) {
            ivRecordVoice.stopAnimation();
        }
        if(mReadyGoView != null){
            mReadyGoView.release();
        }

        // mReadyGoView is cleared only by the countdown's end callback, so a non-null value here
        // means recording was never started from the countdown.
        if(mReadyGoView != null){
            releaseRecordEngine();
            if(mFeature != null) {
                mFeature.submitVoiceScoreResult(this,
                        mVoiceRead, voiceQuestionId,
                        0, "readyGo显示中未开始", 0,
                        "", 0L, 0, "", VoiceQuestionType.VOICE);
            }
        } else if (isRecording) {
            // A stop already issued (teacher stop) keeps the engine so its result is still
            // submitted; only a take still recording is dropped here.
            releaseRecordEngine();
        }
    }

    /**
     * Stores the question, graph and id. If a countdown view already exists, it is detached and
     * recording starts at once with no new countdown. Otherwise a full-size countdown is added to
     * liveRoot, and its end callback removes it and calls startVoice.
     */
    public void showReadyGo(@NonNull final VoiceRead voiceRead, String graph){
        mVoiceRead = voiceRead;
        mGraph = graph;
        voiceQuestionId = voiceRead.question_id;
        if(mReadyGoView != null){
            if(mReadyGoView.getParent() != null){
                ((ViewGroup)mReadyGoView.getParent()).removeView(mReadyGoView);
                mReadyGoView = null;
            }
            startVoice(voiceRead);
            return;
        }
        mReadyGoView = new LiveRoomVoiceScoreReadyGoView(getContext());
        if(liveRoot != null){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            if(mReadyGoView.getParent() == null) {
                liveRoot.addView(mReadyGoView, params);
            }
        }
        mReadyGoView.setCallback(new LiveRoomVoiceScoreReadyGoView.IReadyGoViewCallback() {
            @Override
            public void end() {
                if(mReadyGoView.getParent() != null){
                    ((ViewGroup)mReadyGoView.getParent()).removeView(mReadyGoView);
                    mReadyGoView = null;
                }
                startVoice(voiceRead);
            }
        });
        mReadyGoView.showView();
    }

    @Override
    public void updateViewLayout() {

    }

    /**
     * Decodes the SVGA asset asynchronously and plays it on ivRecordVoice once decoded. Decode
     * errors are ignored, so the view keeps whatever it showed before.
     */
    public void showRecordView(String svgafileName) {
        SVGAParserUtil.getDefault().decodeFromAssets(svgafileName, new SVGAParser.ParseCompletion() {

            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                ivRecordVoice.setImageDrawable(drawable);
                ivRecordVoice.startAnimation();
                ivRecordVoice.setLoops(0);
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Shows the toast directly instead of dispatching it as an event; it is skipped when the
     * activity is invalid.
     */
    public void showVoiceErrorToast(String error, String errorMessage) {
        final Activity activity = getActivity();
        if (SystemUtil.isActivityInviladate(activity)) {
            return;
        }
        LiveCommonToast.getCustomToast(activity, R.drawable.live_voice_permission_denied, error + "\n" + errorMessage, 1, true).show();
    }

    /**
     * Arms a single 15-second timeout, removing any earlier one first, then builds the engine
     * request with the sample text and a 3000 ms VAD timeout. The outer catch swallows any
     * failure, so callers go on even if the engine call throws.
     */
    public void startRecord() {
        LiveLog.i(TAG, "startRecord() -->> " + mGraph);
        try {
            handler.removeMessages(RECORD_TIMEOUT_MESSAGE);
            handler.sendMessageDelayed(handler.obtainMessage(RECORD_TIMEOUT_MESSAGE), DELAY_TIME_RECORD_TIMEOUT);
            OralRecordBean bean = new OralRecordBean();
            bean.model = "E";
            bean.voiceCoefficient = "1.5";
            bean.voiceEngine = "yiqi";
            bean.voiceText = sampleText;
            bean.vadEnable = true;
            bean.vadTimeOutMs = 3000;
            // The Throwable catch keeps recording working with an engine library whose
            // OralRecordBean has no offline field. For example, a null mGraph gives useOffline
            // false.
            try {
                bean.useOffline = StringUtil.isNotEmpty(mGraph);
            } catch (Throwable t){
                LiveLog.e("voice", "旧版本语音打分SDK，OralRecordBean对象graph参数不存在");
            }
            // The tick loop and the timeout both start before the engine call, and they run even
            // when mRecordEngine is null.
            startTimer();
            if (mRecordEngine != null) {
                mRecordEngine.onClickRecordStart(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the state that later callbacks rely on: the start time for recordTime, canSubmit so the
     * stop callback submits, and isRecording so stopRecord acts.
     */
    public void startRecordAndInitEnv() {
        downClickTime = Calendar.getInstance().getTimeInMillis();
        canSubmit = true;
        isRecording = true;
        buttonType = ButtonType.RECORDING;
        startRecord();
    }

    /**
     * Sends RECORD_TIMER, whose handler case posts this runnable again, giving one tick per second
     * until it is removed.
     */
    private Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            if (handler != null) {
                Message message = handler.obtainMessage(RECORD_TIMER);
                handler.sendMessage(message);
            }
        }
    };

    /**
     * Removes any pending tick before posting, so repeated calls never run two loops side by side.
     */
    public void startTimer() {
        if (handler != null) {
            handler.removeCallbacks(mTimerRunnable);
            handler.postDelayed(mTimerRunnable, ONECE_TIME);
        }
    }

    /**
     * The guard makes only the first of the timeout and the stop broadcast take effect. canSubmit
     * is set so the onCallBackRecordStop that follows submits the score, which arrives later
     * through that callback.
     */
    public void stopRecord() {
        LiveLog.i(TAG, "stopRecord()->" + " isRecording = " + isRecording);
        if (!isRecording) {
            return;
        }
        isRecording = false;
        canSubmit = true;
        if (mRecordEngine != null) {
            mRecordEngine.onClickRecordStop();
        }
    }
}
