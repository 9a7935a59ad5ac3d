/*
 * Runs one spoken-answer question in a live or playback class: a ready-go countdown view is shown
 * first, then the microphone permission is checked, the recording engine is started with the
 * question's sample text, and an animated record view plays. Recording ends when a stop broadcast
 * arrives or when a 15-second timeout fires on the shared handler, which also drives a one-second
 * tick counter and a low-volume tip. Engine callbacks decide the outcome: a stop with a result
 * parses the score and either submits it to the feature (live or new playback) or builds a local
 * report (playback), while errors are routed through the handler to show a toast and submit an
 * error result. The flags isRecording and canSubmit gate this flow, so stopRecord only acts after
 * startRecordAndInitEnv, and the stop callback only submits after stopRecord or a start.
 */
package com.sybelio.library.liveroom.os.small.feature.voicescore.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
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
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.MsgPackage;
import com.sybelio.library.liveroom.os.http.LiveLogReportManager;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonPermissionNotify;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.small.feature.voicescore.LiveRoomVoiceScoreErrorBean;
import com.sybelio.library.liveroom.os.small.feature.voicescore.VoiceScoreFeature;
import com.sybelio.library.liveroom.os.small.feature.voicescore.callback.IVoiceScoreFV;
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

public class OpenClassVoiceScoreView extends BaseObserverView implements IEngineCallBack, IVoiceScoreFV {

    private static final String TAG = "OpenClassVoiceScoreView";

    protected static final int MIN_TOUCH_DELAY_TIME = 500;

    /**
     * 计时器单次临界时间，以毫秒为单位
     */
    private final long ONECE_TIME = 1000;
    /**
     * Delay before a started recording is stopped automatically by RECORD_TIMEOUT_MESSAGE, set up
     * in startRecord.
     */
    private static final long DELAY_TIME_RECORD_TIMEOUT = 15000;
    /**
     * Seconds elapsed since the timer started, increased once per RECORD_TIMER tick and reset to 0
     * in startVoice.
     */
    private int START_TIME_SEC = 0;
    /**
     * Lets the low-volume tip appear at most once per startVoice call.
     */
    private boolean isFirstShow = true;
    private int tipCount = 0;
    /**
     * Set by startRecordAndInitEnv and cleared by stopRecord, so a second stop request does
     * nothing.
     */
    private boolean isRecording = false;
    private static final int RECORD_TIMEOUT_MESSAGE = 2;
    private static final int RECORD_ERROR_MESSAGE = 3;
    private static final int RECORD_TIME_MESSAGE = 4;
    private static final int RECORD_TIMER = 6;
    private static final int RECORD_RESTART = 5;
    private static final int RECORD_HIDE_TIP = 7;

    public OpenClassVoiceScoreView(Context context,VoiceScoreFeature feature) {
        super(context);
        mFeature = feature;

        // Without an Activity context the engine stays null, and every engine call below is
        // skipped through its null check.
        if(context instanceof Activity)
            mRecordEngine = RecordEngineFactory.create((Activity) context, "Self_YQ", this);
        this.bingingObserverHandler(new CourseCommonPermissionNotify());
    }

    /**
     * Builds a single-button dialog whose confirm action asks for the voice-score audio permission
     * again; it is shown by startVoice when that permission is missing.
     */
    private LiveCommonDialog getMICPermssionDialog() {
        final Activity mActivity = getActivity();
        LiveCommonDialog dialog = new LiveCommonDialog(mActivity, R.style.dialog, mActivity.getResources().getString(R.string.live_os_small_mic_permission_text),
                (dialog1, confirm) -> {
                    // The click may come after the activity has finished, so the permission
                    // request and dismissal are skipped in that case.
                    if (!SystemUtil.isActivityInviladate(mActivity)) {
                        OpenClassPermissionsDispatcher.checkWithPermission(mActivity, OpenClassPermissionState.AUDIO_IN_VOICE_SCORE);
                        dialog1.dismiss();
                    }

                });
        dialog.setPositiveButton("好的");
        dialog.setIsSingleBtn(true);
        dialog.setBtnVisiable(View.VISIBLE,View.GONE);

        return dialog;
    }

    /**
     * Runs on the handler after onCallBackRecordError; every branch resets the button state to
     * NO_START and posts a toast entity through the course message dispatcher with event 5004.
     */
    private void handleRecordError(LiveRoomVoiceScoreErrorBean errorBean){
        LiveLog.i(TAG,"handleRecordError()");

        String errorString = "";
        int score = 0;
        switch (errorBean.errorCode){
            // Codes -1001 and -1003 take the microphone permission message and score 0; -104 takes
            // the too-short message and score 0; any other code is submitted with score 1.
            case -1001:
            case -1003:
                errorString = "麦克风权限未开启";
                score = 0;
                buttonType = OpenClassVoiceScoreView.ButtonType.NO_START;
                ToastEntity toastEntity2 = new ToastEntity();
                toastEntity2.setToastContent("麦克风权限未开启\n请系统设置中启用");
                toastEntity2.setToastIcon(R.drawable.live_voice_permission_denied);
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_ICON_TOAST, toastEntity2);
                break;
            case -104:
                errorString = "录音时间过短";
                score = 0;
                buttonType = OpenClassVoiceScoreView.ButtonType.NO_START;
                ToastEntity toastEntity3 = new ToastEntity();
                toastEntity3.setToastContent("录音时间过短\n请重新录音");
                toastEntity3.setToastIcon(R.drawable.live_voice_permission_denied);
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_ICON_TOAST, toastEntity3);
                break;
            default:
                errorString = "打分失败";
                score = 1;
                buttonType = OpenClassVoiceScoreView.ButtonType.NO_START;
                ToastEntity toastEntity4 = new ToastEntity();
                toastEntity4.setToastContent("打分失败\n请检查设备和网络");
                toastEntity4.setToastIcon(R.drawable.live_voice_permission_denied);
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_ICON_TOAST, toastEntity4);
                break;
        }

        // The engine is released before submitting so no further callbacks from this recording
        // reach the view.
        releaseRecordEngine();

        if (mFeature != null) {
            // The engine's error code is submitted as the result code, with an empty voice url and
            // zero duration.
            mFeature.submitVoiceScoreResult(this, mVoiceRead, voiceQuestionId,
                    errorBean.errorCode, errorString, score, "", 0, 0, "",
                    VoiceQuestionType.VOICE);
        }
    }

    /**
     * The callback is cleared before stopping and releasing, so whatever the engine reports for
     * this stop finds no listener in this view.
     */
    private void releaseRecordEngine(){
        LiveLog.i(TAG,"releaseRecordEngine()->");
        if (mRecordEngine != null) {
            mRecordEngine.setRecordCallBack(null);
            mRecordEngine.onClickRecordStop();
            mRecordEngine.onClickRecordRelease();
        }
    }


    @Override
    public void init(final Context context) {
        super.init(context);
        // The layout must contain live_root, iv_record_voice and iv_tip; showReadyGo,
        // showRecordView and the volume tip use these views without further lookup.
        inflate(getContext(), R.layout.live_os_small_class_open_class_green_screen_read_score, this);

        liveRoot = findViewById(R.id.live_root);
        ivRecordVoice = findViewById(R.id.iv_record_voice);
        ivTip = findViewById(R.id.iv_tip);
    }

    @Override
    public boolean isShowInModel() {
        return true;
    }

    @Override
    public void updateViewLayout() {

    }

    /**
     * Created during construction, so it is bound to the looper of the thread that builds the
     * view; engine callbacks post here to reach that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case RECORD_ERROR_MESSAGE:
                    LiveRoomVoiceScoreErrorBean errorBean = (LiveRoomVoiceScoreErrorBean) message.obj;
                    handleRecordError(errorBean);
                    break;
                // The timeout stops the tick chain before stopping the recording, so
                // START_TIME_SEC no longer grows once recording has ended.
                case RECORD_TIMEOUT_MESSAGE:
                    if(handler != null && mTimerRunnable != null){
                        handler.removeCallbacks(mTimerRunnable);
                    }
                    stopRecord();
                    break;
                // Each tick re-posts the runnable one second ahead, forming a chain; for example,
                // after about five seconds START_TIME_SEC reaches 5 and the low-volume check can
                // fire.
                case RECORD_TIMER:
                    if (handler == null) return;
                    handler.postDelayed(mTimerRunnable,1000);

                    START_TIME_SEC++;
                    break;
                case RECORD_HIDE_TIP:
                    ivTip.setVisibility(INVISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only sends a RECORD_TIMER message; the handler does the re-posting and counting, so removing
     * this runnable from the handler ends the chain.
     */
    private Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            if (handler != null) {
                Message msg = handler.obtainMessage(RECORD_TIMER);
                handler.sendMessage(msg);
            }
        }
    };

    @Override
    public void onCallBackAudioVolum(int volume) {
        // The tip shows only when volume is 20 or less, at least five ticks have passed and it has
        // not yet shown since startVoice; it is hidden again two seconds later by RECORD_HIDE_TIP.
        if(volume <= 20 && START_TIME_SEC >= 5 && isFirstShow){
            isFirstShow = false;
            handler.removeCallbacks(mTimerRunnable);
            ivTip.setVisibility(VISIBLE);
            ImageSupport.setBackgroundBitmapResource(ivTip, R.drawable.live_os_common_iv_record_voice_low);
            handler.sendMessageDelayed(handler.obtainMessage(RECORD_HIDE_TIP), 2000);
        }
    }

    private VoiceScoreFeature mFeature;
    private VoiceRead mVoiceRead;
    private String sampleText;
    private AudioRecordEngine mRecordEngine;
    private String voiceQuestionId;
    private ButtonType buttonType;
    /**
     * True while a finished recording is allowed to be submitted; onCallBackRecordStop submits
     * only when it is set and clears it afterwards.
     */
    private boolean canSubmit;
    private boolean voiceSubmited;
    private String mGraph;
    /**
     * Start time in milliseconds, taken in startRecordAndInitEnv; the submitted duration is
     * measured from it.
     */
    private long downClickTime;
    private long recordTime;
    private TextView ivTip;

    enum ButtonType{
        /**
         * 初始状态
         */
        NO_START,

        /**
         * 录音中
         */
        RECORDING,

        /**
         * 等待结果
         */
        SUBMITING,

        /**
         * 等待结果结束
         */
        SUBMITING_FINISHED;
    }

    /**
     * Non-null only while the countdown view is on screen; its end callback sets it back to null,
     * which releaseView uses to tell whether recording ever started.
     */
    private LiveRoomVoiceScoreReadyGoView mReadyGoView;


    @Override
    public void permissionGranted() {
        // Retries the whole start with the stored question; nothing happens if no question was set
        // by showReadyGo.
        if (mVoiceRead != null) {
            startVoice(mVoiceRead);
        }
    }

    @Override
    public void permissionDeny() {
        if (mFeature != null) {
            mFeature.removeSpecificView(this);
        }
    }

    @Override
    public void onCallBackPalyRecordStop(String msg) {
        LiveLog.i(TAG,"onCallBackPalyRecordStop()->" + msg);
    }

    @Override
    public void onCallBackRecordStop(String msg, String url, String result, AudioRecordStatus audioRecordStatus) {
        LiveLog.i(TAG,"onCallBackRecordStop()->" + msg +"===url======" + url + "==result====" + result);

        Activity mActivity = getActivity();
        // The callback can arrive after the screen has gone, and then the result is dropped
        // without submitting and the engine released.
        if (SystemUtil.isActivityInviladate(mActivity)) {
            releaseRecordEngine();
            return;
        }
        if (canSubmit) {
            // Engine callbacks may come from another thread, so parsing and submitting run on the
            // UI thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    releaseRecordEngine();
                    String errorString = "";
                    int score = 0;

                    String version = "";
                    try {
                        // The score is standardScore of the first entry in the lines array; if
                        // parsing fails the score stays 0 and the error text is submitted instead.
                        JSONObject json = new JSONObject(result);

                        JSONArray lines = json.getJSONArray("lines");
                        JSONObject line1 = lines.getJSONObject(0);

                        score = line1.getInt("standardScore");

                        version = json.optString("version");
                    } catch (JSONException | NullPointerException e) {
                        errorString = "json结果解析异常";
                    }

                    // Clearing canSubmit before submitting keeps a repeated stop callback from
                    // submitting the same answer twice.
                    canSubmit = false;
                    voiceSubmited = true;

                    // Type 1 when the result's version text contains mobile, otherwise 2; an empty
                    // or missing version gives 2.
                    int voiceScoreType = 2;
                    if (!StringUtil.isEmpty(version) && version.contains("mobile")) {
                        voiceScoreType = 1;
                    }
                    if(LiveCourseGlobalConfig.isLiving() || LiveCourseGlobalConfig.isNewPlayback()){
                        // Duration is stop time minus downClickTime; for example, a start at 10000
                        // ms and a stop callback at 17500 ms gives 7500 ms.
                        recordTime = Calendar.getInstance().getTimeInMillis() - downClickTime;
                        if (mFeature != null) {
                            mFeature.submitVoiceScoreResult(OpenClassVoiceScoreView.this, mVoiceRead, voiceQuestionId,
                                    0, errorString, score, url, recordTime, voiceScoreType, "",
                                    VoiceQuestionType.VOICE);
                        }
                        LiveLogReportManager.reportReportLog(LiveLogReportType.VOICE_QUES_SUBMIT,voiceQuestionId);
                    }else if(LiveCourseGlobalConfig.isPlayback()){
                        // In plain playback nothing goes through submitVoiceScoreResult; a report
                        // with fixed values and the measured duration is built locally and handed
                        // to the feature as a response.
                        recordTime = Calendar.getInstance().getTimeInMillis() - downClickTime;
                        //回放
                        VoiceReadReport.Builder builder = new VoiceReadReport.Builder();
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
                        builder.voice_score_type = voiceScoreType;
                        VoiceReadReport data = builder.build();
                        // The view is removed before the report is delivered, and both happen as
                        // one posted step on the handler.
                        handler.post( new Runnable() {
                            @Override
                            public void run() {
                                if(mFeature!= null) {
                                    mFeature.removeSpecificView(OpenClassVoiceScoreView.this);
                                    MsgPackage mp = new MsgPackage();
                                    mp.setResult(new Result.Builder()
                                            .code(0)
                                            .build());
                                    mp.setResponse(data);
                                    mFeature.submitVoiceScoreResponse(voiceQuestionId, mp);
                                }
                            }
                        });
                    }
                }
            });
        } else {
            // A stop that was not requested through stopRecord or a start only resets the button
            // state and submits nothing.
            buttonType = ButtonType.NO_START;
        }
    }

    @Override
    public void onCallBackRecordCancel() {
        LiveLog.i(TAG,"onCallBackRecordCancel()->");
        // If the view was already released, the cancel still submits an empty result with code 0
        // so the question is answered.
        if (isDetached) {
            releaseRecordEngine();
            if (mFeature != null) {
                mFeature.submitVoiceScoreResult(this, mVoiceRead, voiceQuestionId, 0,
                        "onCallBackRecordCancel()", 0, "", 0, 0, "",
                        VoiceQuestionType.VOICE);
            }
        }

        Activity mActivity = getActivity();
        if (SystemUtil.isActivityInviladate(mActivity)) {
            return;
        }
        // The flags are reset on the UI thread, matching where onCallBackRecordStop reads them.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                canSubmit = false;
                voiceSubmited = false;
                buttonType = OpenClassVoiceScoreView.ButtonType.NO_START;
            }
        });
    }

    @Override
    public void onCallBackRecordError(String errorMsg, AudioRecordStatus audioRecordStatus, int errorCode) {
        LiveLog.i(TAG,"onCallBackRecordError()->" +errorMsg);
        LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.CUSTOMIZE_VOICE_SCORE_ENGIN_ERROR,errorMsg,""+errorCode);
        LiveRoomVoiceScoreErrorBean errorBean = new LiveRoomVoiceScoreErrorBean(errorMsg,audioRecordStatus,errorCode);
        // The error is handed to the handler so handleRecordError, which touches views and state,
        // runs on the handler's thread.
        Message msg = handler.obtainMessage();
        msg.what = RECORD_ERROR_MESSAGE;
        msg.obj = errorBean;
        handler.sendMessage(msg);
    }

    @Override
    public void onCallBackRecordStart(String msg) {
        LiveLog.i(TAG,"onCallBackRecordStart()->" +msg);
    }

    /**
     * Returns false for a null id, and true only when the id matches the current question set by
     * showReadyGo or a live stop broadcast.
     */
    public boolean check(String questionId) {
        return questionId != null && questionId.equals(voiceQuestionId);
    }

    @Override
    public void releaseView(){
        LiveLog.i(TAG,"releaseView() -- isDetached = " + isDetached);
        // isDetached makes this method run once, so the result below is submitted at most once
        // even if onDestroy calls it again.
        if(isDetached){
            return;
        }
        isDetached = true;
        if(ivRecordVoice != null){
            ivRecordVoice.stopAnimation();
        }


        if(mReadyGoView != null){
            mReadyGoView.release();
        }

        if (handler != null) {
            handler.removeMessages(RECORD_TIMEOUT_MESSAGE);
            handler.removeMessages(RECORD_TIMER);
            handler.removeCallbacks(mTimerRunnable);
        }

        //准备开始界面仍在展示时退出，释放录音并提交未开始的结果
        if (mReadyGoView != null) {
            releaseRecordEngine();
            if (mFeature != null) {
                mFeature.submitVoiceScoreResult(this, mVoiceRead, voiceQuestionId, 0,
                        "readyGo显示中未开始", 0, "", 0, 0, "",
                        VoiceQuestionType.VOICE);
            }
        } else if (!canSubmit) {
            // A stop already asked for is submitted and released by onCallBackRecordStop.
            releaseRecordEngine();
        }

    }

    @Override
    public void onDestroy() {
        releaseView();

        super.onDestroy();
    }

    /**
     * Resets the tick counter and tip flag for this attempt; recording starts at once only when
     * the audio permission is held, otherwise the dialog asks and permissionGranted calls this
     * method again.
     */
    private void startVoice(VoiceRead voiceData) {
        LiveLog.i(TAG,"startVoice()->");
        START_TIME_SEC = 0;
        isFirstShow = true;
        sampleText = voiceData.sample_text;
        LiveLogReportManager.reportReportLog(LiveLogReportType.VOICE_QUES_SHOW,voiceQuestionId);
        final Activity mActivity = getActivity();
        if(mActivity != null && !mActivity.isFinishing()){
            if (!OpenClassPermissionsDispatcher.hasSelfPermissions(mActivity, OpenClassPermissionState.AUDIO_IN_VOICE_SCORE)) {
                getMICPermssionDialog().show();
            } else {
                startRecordAndInitEnv();
            }
        }
        // The record animation starts whether or not recording began, including when the
        // permission dialog is shown.
        showRecordView("iv_record_voice.svga");

    }

    @Override
    public void receiveVoiceStopBroadcast(String questionId) {
        LiveLog.i(TAG,"receiveVoiceStopBroadcast()->");
        // Only in live mode does the broadcast's id replace the current question id, which later
        // submissions use.
        if(LiveCourseGlobalConfig.isLiving()){
            voiceQuestionId = questionId;
        }
        // The pending timeout and the tick chain are cancelled first so neither fires after this
        // stop.
        if(handler != null && mTimerRunnable != null){
            handler.removeMessages(RECORD_TIMEOUT_MESSAGE);
            handler.removeCallbacks(mTimerRunnable);
        }

        stopRecord();
    }

    public void startRecord() {
        LiveLog.i(TAG, "startRecord() -->> " + mGraph);
        try {
            // Any earlier timeout is removed so only one is pending, which fires 15 seconds after
            // this call.
            handler.removeMessages(RECORD_TIMEOUT_MESSAGE);
            Message msg = handler.obtainMessage(RECORD_TIMEOUT_MESSAGE);
            handler.sendMessageDelayed(msg, DELAY_TIME_RECORD_TIMEOUT);

            OralRecordBean oralRecordBean = new OralRecordBean();
            oralRecordBean.model = "E";
            oralRecordBean.voiceCoefficient = "1.5";
            oralRecordBean.voiceEngine = "yiqi";
            oralRecordBean.voiceText = sampleText;
            oralRecordBean.vadEnable = true;
            oralRecordBean.vadTimeOutMs = 3000;
            // A Throwable catch is used because a missing field raises a linkage error, which an
            // Exception catch would not cover; recording then continues without the offline
            // setting.
            try{
                // Offline use is enabled only when a non-empty graph was passed to showReadyGo.
                oralRecordBean.useOffline = StringUtil.isNotEmpty(mGraph);
            }catch (Throwable e){
                LiveLog.e("voice", "旧版本语音打分SDK，OralRecordBean对象graph参数不存在");
            }


            // The timer starts before the engine, so the tick count runs even when no engine
            // exists.
            startTimer();
            if (mRecordEngine != null) {
                mRecordEngine.onClickRecordStart(oralRecordBean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopRecord() {
        LiveLog.i(TAG,"stopRecord()->" + "  isRecording = " + isRecording);
        // Only a recording begun through startRecordAndInitEnv can be stopped; later calls return
        // here.
        if (!isRecording) {
            return;
        }
        isRecording = false;
        // Marks the coming stop callback as one whose result must be submitted.
        canSubmit = true;

        if(mRecordEngine != null){
            mRecordEngine.onClickRecordStop();
        }
    }

    public void showReadyGo(@NonNull VoiceRead voiceData,String graph) {
        mVoiceRead = voiceData;
        mGraph = graph;
        // The question id comes from the read data, so check and every later submission refer to
        // this question.
        voiceQuestionId = mVoiceRead.question_id;
        //以防开始答题直接显示语音打分题目时，之前的ReadyGo还未移除
        if(mReadyGoView != null){
            if(mReadyGoView.getParent() != null){
                ((ViewGroup)mReadyGoView.getParent()).removeView(mReadyGoView);
                mReadyGoView = null;
            }
            startVoice(voiceData);
            return;
        }

        mReadyGoView = new LiveRoomVoiceScoreReadyGoView(getContext());
        // The countdown is laid over the whole root so it covers the record view while it plays.
        if(liveRoot != null){
            RelativeLayout.LayoutParams readyGoP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
            if(mReadyGoView.getParent() == null){
                liveRoot.addView(mReadyGoView, readyGoP);
            }
        }

        mReadyGoView.setCallback(new LiveRoomVoiceScoreReadyGoView.IReadyGoViewCallback() {
            @Override
            public void end() {
                // Removing the countdown and nulling the field before startVoice tells releaseView
                // that recording has started.
                if(mReadyGoView.getParent() != null){
                    ((ViewGroup)mReadyGoView.getParent()).removeView(mReadyGoView);
                    mReadyGoView = null;
                }
                startVoice(voiceData);
            }
        });

        mReadyGoView.showView();
    }

    @Override
    public void dismissView() {
        if(mFeature != null){
            mFeature.removeSpecificView(this);
        }

    }


    private RelativeLayout liveRoot;

    private SVGAImageView ivRecordVoice;

    public void startRecordAndInitEnv() {
        // The flags must be set before startRecord, since stopRecord ignores calls while
        // isRecording is false.
        downClickTime = Calendar.getInstance().getTimeInMillis();
        canSubmit = true;
        isRecording = true;
        buttonType = OpenClassVoiceScoreView.ButtonType.RECORDING;

        startRecord();
    }
    public void startTimer() {
        if(handler != null){
            // Removing any queued runnable first keeps two tick chains from running and counting
            // twice as fast.
            handler.removeCallbacks(mTimerRunnable);
            handler.postDelayed(mTimerRunnable, ONECE_TIME);
        }
    }


    public void showRecordView(String path){
        // The animation is decoded from the app's assets asynchronously; a decoding error leaves
        // the record view without an animation.
        SVGAParserUtil.getDefault().decodeFromAssets(path, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity oSVGAVideoEntity) {
                SVGADrawable oSVGADrawable = new SVGADrawable(oSVGAVideoEntity);

                ivRecordVoice.setImageDrawable(oSVGADrawable);
                ivRecordVoice.startAnimation();
                ivRecordVoice.setLoops(0);
            }
            @Override
            public void onError() {}
        });
    }


    /**
     * Shows a long custom toast with the error and score text on two lines, skipped when the
     * activity is no longer valid.
     */
    public void showVoiceErrorToast(String errorStr,String scoreText){
        Activity mActivity = getActivity();
        if(SystemUtil.isActivityInviladate(mActivity)){
            return;
        }
        LiveCommonToast.getCustomToast(mActivity, R.drawable.live_voice_permission_denied, errorStr + "\n" + scoreText ,Toast.LENGTH_LONG,true).show();
    }
}
