/*
 * Shows a read-aloud voice question panel with a press-and-hold record button and sends the scored
 * recording back to the feature. startVoice stores the question and wires the button; a press
 * starts the record engine and posts a 15-second timeout on the handler, and a release or the
 * timeout stops it. The engine's callbacks return here: errors go through the handler into
 * handleRecordError, and a stop callback parses the score JSON on the UI thread, then submits it
 * while live or builds a local report during playback. The flags canSubmit and isRecording and the
 * field buttonType are shared by touch handling, handler messages and engine callbacks, and
 * updateBtn redraws the panel from buttonType.
 */
package com.sybelio.library.liveroom.os.green.feature.voicescore.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.sybelio.library.liveroom.support.widget.CircleTextProgressbar;
import com.sybelio.library.liveroom.support.widget.GifImageView;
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

// 翼课体课程语音题作答
public class OpenClassVoiceScoreView extends BaseObserverView implements IEngineCallBack, IVoiceScoreFV {

    private static final String TAG = "OpenClassVoiceScoreView";
    /**
     * When this delay passes after a press, the handler stops the recording for submission and
     * disables the button so no new press can start.
     */
    private static final long DELAY_TIME_RECORD_TIMEOUT = 15 * 1000L;    // 录音时长15s
    /**
     * Values for Message.what on the handler; only the timeout and error codes have cases in
     * handleMessage.
     */
    private static final int RECORD_TIMEOUT_MESSAGE = 2;
    private static final int RECORD_ERROR_MESSAGE = 3;
    private static final int RECORD_TIME_MESSAGE = 4;
    /**
     * Panel states read by updateBtn; SUBMITING is the only state that hides the record area and
     * shows the upload progress area.
     */
    enum ButtonType {
        NO_START, RECORDING, SUBMITING, SUBMITING_FINISHED
    }

    private VoiceScoreFeature mFeature;
    private AudioRecordEngine mRecordEngine;
    private VoiceRead mVoiceRead;
    private String voiceQuestionId; //题目Id
    private String sampleText;//样例文本(需要朗读的文）
    private String graphData;//语法网络
    private RelativeLayout flReadSentenceRecord;
    private RelativeLayout liveFlReadSentenceControl;
    private LinearLayout liveLlReadSentenceUpload;

    private LinearLayout openClassTextArea; //需要朗读的文本框
    private TextView recordCountdown;
    private GifImageView ivGif;
    /**
     * While true, the touch listener ignores every event; setBtnRecordEnable sets it and
     * buildVoiceView clears it.
     */
    private boolean unenable;
    /**
     * True from a press until release, timeout or stop; receiveVoiceStopBroadcast uses it to
     * choose between stopping for submission and only releasing the engine.
     */
    private boolean isRecording = false;

    private ButtonType buttonType;
    private Button btnRecord;
    private TextView recordTextView; //朗读文本

    private CircleTextProgressbar circleTextProgressbar;

    private RelativeLayout liveRoot;

    /**
     * A release within this many milliseconds of the press zeroes recordTime and cancels the
     * pending timeout.
     */
    protected static final int MIN_TOUCH_DELAY_TIME = 500; //用户手按时间小于0.5s时，定义为误操作丢弃；
    /**
     * Wall-clock milliseconds at the last accepted press; recordTime is measured from here on
     * release or timeout.
     */
    private long downClickTime;

    //录音时长
    private long recordTime;
    private long millisInFuture = 0L;
    /**
     * Set when recording stops and read in onCallBackRecordStop to choose between submitting and
     * resetting the button; cleared after a submission.
     */
    private boolean canSubmit;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case RECORD_TIMEOUT_MESSAGE:
                    canSubmit = true;
                    // Measured from the press, so a timeout fired at press plus 15000 ms gives
                    // recordTime of about 15000.
                    recordTime = Calendar.getInstance().getTimeInMillis() - downClickTime;
                    stopRecord(canSubmit);
                    setBtnRecordEnable(false);
                    break;
                case RECORD_ERROR_MESSAGE:
                    // The bean is built in onCallBackRecordError from the engine's path, status
                    // and code.
                    LiveRoomVoiceScoreErrorBean errorBean = (LiveRoomVoiceScoreErrorBean) msg.obj;
                    handleRecordError(errorBean);
                    break;
            }
            return true;
        }
    });

    public OpenClassVoiceScoreView(Context context, VoiceScoreFeature feature) {
        super(context);
        mFeature = feature;
        // The engine exists only for an Activity context; otherwise every engine call below is
        // skipped by its null check, so a press changes the panel but records nothing.
        if (context instanceof Activity) {
            mRecordEngine = RecordEngineFactory.create((Activity) context, "Self_YQ", this);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void buildVoiceView(String sampleText) {
        // Clearing the flag lets a reused panel accept presses again after a timeout disabled the
        // button.
        unenable = false;
        recordTextView.setText(sampleText);

        btnRecord.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (unenable) {
                    // Returning false leaves the Button's own touch handling in place, so its
                    // pressed-state background still changes and later events in the gesture still
                    // arrive.
                    return false;
                }
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:// 手放下
                        final Activity activity = getActivity();
                        // start and end bracket the permission check; recording begins only when
                        // end minus start is at most 1000 ms.
                        long start = System.currentTimeMillis();

                        //如果麦克风权限没有开启, 弹框提示
                        if (!OpenClassPermissionsDispatcher.hasSelfPermissions(activity, OpenClassPermissionState.AUDIO_IN_VOICE_SCORE)) {
                            getMICPermssionDialog().show();
                        } else {
                            long end = System.currentTimeMillis();
                            if (end - start <= 1000) {
                                // downClickTime and RECORDING are set before startRecord, so the
                                // timeout and the release branch measure from the same origin and
                                // the release branch sees an active recording.
                                downClickTime = Calendar.getInstance().getTimeInMillis();
                                isRecording = true;
                                buttonType = ButtonType.RECORDING;
                                updateBtn();
                                startRecord();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP: // 手抬起
                        // A release after a press that only opened the permission dialog leaves
                        // buttonType unchanged and does nothing here.
                        if (buttonType == ButtonType.RECORDING) {
                            ivGif.setVisibility(View.INVISIBLE);
                            recordTime = Calendar.getInstance().getTimeInMillis() - downClickTime;
                            isRecording = false;
                            handler.removeMessages(RECORD_TIMEOUT_MESSAGE);
                            // For example, a 300 ms press sets recordTime to 0 and removes the
                            // timeout; stopRecord(true) still runs, and the engine's stop or error
                            // callback decides what follows.
                            if (Calendar.getInstance().getTimeInMillis() - downClickTime <= MIN_TOUCH_DELAY_TIME) {
                                recordTime = 0;
                                handler.removeMessages(RECORD_TIMEOUT_MESSAGE);
                            }
                            stopRecord(true);
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Builds a new dialog on each call; confirming asks the dispatcher for the microphone
     * permission again and then dismisses.
     */
    private LiveCommonDialog getMICPermssionDialog() {
        Activity activity = getActivity();
        String message = activity.getResources().getString(R.string.live_os_green_mic_permission_text);
        LiveCommonDialog dialog = new LiveCommonDialog(activity, R.style.dialog, message,
                new LiveCommonDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirmed) {
                        // When the activity is gone, the listener returns before the permission
                        // request and the dismiss.
                        if (SystemUtil.isActivityInviladate(activity)) {
                            return;
                        }
                        OpenClassPermissionsDispatcher.checkWithPermission(activity, OpenClassPermissionState.AUDIO_IN_VOICE_SCORE);
                        dialog.dismiss();
                    }
                });
        final String confirm = "好的";
        dialog.setPositiveButton(confirm);
        dialog.setIsSingleBtn(true);
        // Together with setIsSingleBtn, this shows only the first button, which is labelled with
        // the confirm text.
        dialog.setBtnVisiable(View.VISIBLE, View.GONE);
        return dialog;
    }

    /**
     * Maps the engine error code to a message and a toast posted as event 5004, and resets the
     * button to NO_START. Code -104 returns early, so the engine is not released and nothing is
     * reported. Every other code then releases the engine and, during a live class, submits a
     * zero-score result that carries the code and the message.
     */
    private void handleRecordError(LiveRoomVoiceScoreErrorBean error) {
        String message;

        int errorCode = error.errorCode;

        LiveLog.i(TAG, "handleRecordError() -> isDetached = " + isDetached);

        switch (errorCode) {
            // Codes -1003 and -1001 share the microphone permission message.
            case -1003:
            case -1001:
                message = "麦克风权限未开启";
                String toast = "麦克风权限未开启\n请系统设置中启用";
                ToastEntity toastEntity = new ToastEntity();
                toastEntity.setToastContent(toast);
                toastEntity.setToastIcon(R.drawable.live_voice_permission_denied);
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_ICON_TOAST, toastEntity);
                buttonType = ButtonType.NO_START;
                updateBtn();
                break;
            case -104:
                //录音时间过短
                ToastEntity shortTimeToastEntity = new ToastEntity();
                shortTimeToastEntity.setToastContent("录音时间过短\n请重新录音");
                shortTimeToastEntity.setToastIcon(R.drawable.live_voice_permission_denied);
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_ICON_TOAST, shortTimeToastEntity);
                buttonType = ButtonType.NO_START;
                updateBtn();
                return;
            default:
                message = "打分失败";
                ToastEntity errorToastEntity = new ToastEntity();
                errorToastEntity.setToastContent("打分失败\n请检查设备和网络");
                errorToastEntity.setToastIcon(R.drawable.live_voice_permission_denied);
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_ICON_TOAST, errorToastEntity);
                buttonType = ButtonType.NO_START;
                updateBtn();
                break;
        }

        releaseRecordEngine();

        // Errors are reported only during a live class; outside it, only the toast and the button
        // reset happen.
        if (LiveCourseGlobalConfig.isLiving()) {
            if (mFeature != null) {
                mFeature.submitVoiceScoreResult(this, mVoiceRead, voiceQuestionId,
                        error.errorCode, message, 0, "", 0,
                        0, "", VoiceQuestionType.VOICE);
            }
        }
    }

    private void releaseRecordEngine() {
        LiveLog.i(TAG, "releaseRecordEngine()->");
        if (mRecordEngine != null) {
            // The callback is cleared before stop and release so this view is no longer registered
            // for engine events; the method does nothing when no engine was created.
            mRecordEngine.setRecordCallBack(null);
            mRecordEngine.onClickRecordStop();
            mRecordEngine.onClickRecordRelease();
            mRecordEngine = null;
        }
    }

    private void setBtnRecordEnable(boolean enabled) {
        // Before init the button is null, so unenable is left unchanged as well.
        if (btnRecord != null) {
            unenable = !enabled;
            btnRecord.setEnabled(enabled);
        }
    }

    /**
     * Needs init to have run and buttonType to be non-null, since it dereferences both.
     */
    private void updateBtn() {
        flReadSentenceRecord.setVisibility(buttonType.equals(ButtonType.SUBMITING) ? View.GONE : View.VISIBLE);
        liveLlReadSentenceUpload.setVisibility(buttonType.equals(ButtonType.SUBMITING) ? View.VISIBLE : View.GONE);
        switch (buttonType) {
            // NO_START stops and hides the wave animation and puts back the hold-to-record prompt
            // and the selector background.
            case NO_START:
                ivGif.pause();
                ivGif.setVisibility(View.INVISIBLE);
                recordCountdown.setText("按住录音");
                btnRecord.setText("");
                ImageSupport.setBackgroundResource(btnRecord, R.drawable.live_os_green_voice_btn_record_selector);
                break;
            case RECORDING:
                recordCountdown.setText("正在录音");
                ivGif.setVisibility(View.VISIBLE);
                ivGif.play();
                break;
            case SUBMITING:
                // Progress restarts from 0 each time the panel enters SUBMITING.
                circleTextProgressbar.setProgress(0);
                break;
            case SUBMITING_FINISHED:
                break;
            default:
                break;
        }
    }

    /**
     * Removal is left to the feature, which gets this view as its argument.
     */
    @Override
    public void dismissView() {
        if (mFeature != null) {
            mFeature.removeSpecificView(this);
        }
    }

    @Override
    public void init(Context context) {
        super.init(context);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.live_os_green_read_score, this, true);

        flReadSentenceRecord = (RelativeLayout) findViewById(R.id.live_fl_read_sentence_record);

        ivGif = (GifImageView) findViewById(R.id.iv_gif);
        liveRoot = findViewById(R.id.live_root);
        // 拦截点击，避免穿透到下层视图
        liveRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        liveFlReadSentenceControl = (RelativeLayout) findViewById(R.id.live_fl_read_sentence_control);
        openClassTextArea = (LinearLayout) findViewById(R.id.open_class_text_area);

        recordCountdown = (TextView) findViewById(R.id.live_txt_record_countdown);
        liveLlReadSentenceUpload = (LinearLayout) findViewById(R.id.live_ll_read_sentence_upload);
        circleTextProgressbar = (CircleTextProgressbar) findViewById(R.id.tv_upload);

        findViewById(R.id.live_im_voice_view_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The close report carries the current question id, which stays null if startVoice
                // has not run.
                LiveLogReportManager.reportReportLog(LiveLogReportType.VOICE_QUES_CLOSE, voiceQuestionId);

                if (mFeature != null) {
                    mFeature.removeSpecificView(OpenClassVoiceScoreView.this);
                }
            }
        });

        // The upload ring starts in count mode with a white ring, no outline and the text 0%.
        circleTextProgressbar.setProgressType(CircleTextProgressbar.ProgressType.COUNT);
        circleTextProgressbar.setProgressColor(Color.WHITE);
        circleTextProgressbar.setOutLineColor(Color.TRANSPARENT);
        circleTextProgressbar.setText("0%");

        btnRecord = (Button) findViewById(R.id.live_btn_record);
        recordTextView = findViewById(R.id.live_tv_record_text);
        // The wave GIF is loaded paused and hidden until updateBtn enters RECORDING.
        ivGif.setGifResource(R.drawable.live_os_common_record_wave);
        ivGif.pause();
        ivGif.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean isShowInModel() {
        return true;
    }

    @Override
    public void onCallBackAudioVolum(int volum) {
    }

    @Override
    public void onCallBackPalyRecordStop(String path) {
        LiveLog.i(TAG, "onCallBackPalyRecordStop()->" + path);
    }

    /**
     * On a cancel after the view is detached, releases the engine and submits a zero-score result
     * whose message names this callback; unlike the other submit paths, this one does not check
     * for a live class. The button is then reset whenever the activity is still valid.
     */
    @Override
    public void onCallBackRecordCancel() {
        LiveLog.i(TAG, "onCallBackRecordCancel()->");
        if (isDetached) {
            releaseRecordEngine();
            if (mFeature != null) {
                mFeature.submitVoiceScoreResult(this, mVoiceRead, voiceQuestionId,
                        0, "onCallBackRecordCancel()", 0, "", 0,
                        0, "", VoiceQuestionType.VOICE);
            }
        }

        final Activity activity = getActivity();
        if (SystemUtil.isActivityInviladate(activity)) {
            return;
        }
        // The reset goes through runOnUiThread, so updateBtn touches views on the main thread
        // whatever thread called back.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                buttonType = ButtonType.NO_START;
                updateBtn();
            }
        });
    }

    @Override
    public void onCallBackRecordError(String path, AudioRecordStatus status, int errorCode) {
        LiveLog.i(TAG, "onCallBackRecordError()->" + path);

        LiveRoomVoiceScoreErrorBean errorBean = new LiveRoomVoiceScoreErrorBean(path, status, errorCode);

        Message msg = handler.obtainMessage();
        msg.what = RECORD_ERROR_MESSAGE;
        msg.obj = errorBean;
        handler.sendMessage(msg);
    }

    @Override
    public void onCallBackRecordStart(String path) {
        LiveLog.i(TAG, "onCallBackRecordStart()->" + path);
    }

    @Override
    public void onCallBackRecordStop(final String path, final String url, final String result, AudioRecordStatus status) {
        // Ends a recording: the work is done on the UI thread, starting by releasing the engine,
        // so each recording uses the engine only once.
        LiveLog.i(TAG, "onCallBackRecordStop()->" + path + "===url======" + url + "==result====" + result);

        final Activity activity = getActivity();
        if (SystemUtil.isActivityInviladate(activity)) {
            releaseRecordEngine();
            return;
        }
        //录音结束，释放录音引擎
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                releaseRecordEngine();
                //解析最终得分和具体报错信息字段
                String errorMessage = "";
                int finalScore = 0;
                String version = "";
                // Expects a result shaped like {"lines":[{"standardScore":87}],"version":"..."};
                // that input gives finalScore 87. On a JSONException the score stays 0 and
                // errorMessage is set, but a submission still goes ahead when canSubmit is true.
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    JSONArray linesArray = jsonObject.optJSONArray("lines");
                    JSONObject mainObject = linesArray.getJSONObject(0);
                    finalScore = mainObject.getInt("standardScore");

                    version = jsonObject.optString("version");
                } catch (JSONException | NullPointerException e) {
                    errorMessage = "json结果解析异常";
                }

                // canSubmit comes from release, timeout or the stop broadcast; without it, the
                // result is dropped and the panel resets.
                if (canSubmit) {

                    canSubmit = false;//初始化
                    int voiceScoreType = 2;
                    if (!StringUtil.isEmpty(version) && version.contains("mobile")) {
                        //版本号包含mobile则为1，否则为2
                        voiceScoreType = 1;
                    }
                    // Live sends the score, url and recordTime to the feature and logs a submit;
                    // playback builds a local report instead and sends nothing to the server.
                    if (LiveCourseGlobalConfig.isLiving()) {
                        if (mFeature != null) {
                            mFeature.submitVoiceScoreResult(OpenClassVoiceScoreView.this, mVoiceRead, voiceQuestionId,
                                    0, errorMessage, finalScore, url, recordTime,
                                    voiceScoreType, "", VoiceQuestionType.VOICE);
                        }
                        LiveLogReportManager.reportReportLog(LiveLogReportType.VOICE_QUES_SUBMIT, voiceQuestionId);
                    } else if (LiveCourseGlobalConfig.isPlayback()) {
                        // The playback report uses fixed values (score 0, original_score 5, level
                        // 1, no url); only the question id, duration and score type come from this
                        // attempt.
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
                        builder.voice_score_type = voiceScoreType;

                        final VoiceReadReport data = builder.build();

                        // Posting on the handler runs the removal and the response after the
                        // current UI runnable has returned.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mFeature != null) {
                                    mFeature.removeSpecificView(OpenClassVoiceScoreView.this);
                                    MsgPackage msgPackage = new MsgPackage();
                                    // The response is wrapped in a package with a result code of
                                    // 0.
                                    msgPackage.setResult(new Result.Builder().code(0).build());
                                    msgPackage.setResponse(data);

                                    mFeature.submitVoiceScoreResponse(voiceQuestionId, msgPackage);
                                }
                            }
                        });
                    }
                } else {
                    // Without a submission, the panel goes back to NO_START so the user can record
                    // again.
                    buttonType = ButtonType.NO_START;
                    updateBtn();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // releaseView runs before the superclass teardown.
        releaseView();
        super.onDestroy();
    }

    @Override
    public void receiveVoiceStopBroadcast(String type) {
        LiveLog.i(TAG, "receiveVoiceStopBroadcast()->");
        if (isRecording) {
            canSubmit = true;
            stopRecord(true);
        } else {
            releaseRecordEngine();
        }
    }

    @Override
    public void releaseView() {
        LiveLog.i(TAG, "releaseView() -- isDetached = " + isDetached);
        if (isDetached) {
            return;
        }
        isDetached = true;
        if (ivGif != null) {
            ivGif.pause();
        }
        // A recording no stop was asked for is released with the view.
        if (isRecording) {
            handler.removeMessages(RECORD_TIMEOUT_MESSAGE);
            releaseRecordEngine();
        }
    }

    /**
     * Shows a long toast with the two lines joined by a newline; nothing is shown when the
     * activity is no longer valid.
     */
    public void showVoiceErrorToast(String line1, String line2) {
        Activity activity = getActivity();
        if (SystemUtil.isActivityInviladate(activity)) {
            return;
        }
        LiveCommonToast toast = LiveCommonToast.getCustomToast(activity, R.drawable.live_voice_permission_denied, line1 + "\n" + line2, Toast.LENGTH_LONG, true);
        toast.show();
    }

    /**
     * 开始录音
     */
    public void startRecord() {
        LiveLog.i(TAG, "startRecord() -->> " + graphData);
        try {
            // The old timeout is removed before the new one is sent, so at most one is pending.
            handler.removeMessages(RECORD_TIMEOUT_MESSAGE);
            handler.sendMessageDelayed(handler.obtainMessage(RECORD_TIMEOUT_MESSAGE), DELAY_TIME_RECORD_TIMEOUT);
            OralRecordBean bean = new OralRecordBean();

            // Model, coefficient and engine name are passed to the engine as they stand.
            bean.model = "E";//评测模式
            bean.voiceCoefficient = "1.5";
            bean.voiceEngine = "yiqi";
            bean.voiceText = sampleText;

            // 兼容旧版本语音打分SDK
            try {
                // useOffline is true only when graph data is non-empty; catching Throwable also
                // covers the linkage error raised when the SDK on the classpath lacks the field.
                bean.useOffline = StringUtil.isNotEmpty(graphData);
            } catch (Throwable e) {
                LiveLog.e("<ding>", "旧版本语音打分SDK，OralRecordBean对象graph参数不存在");
            }

            if (mRecordEngine == null && getContext() instanceof Activity) {
                mRecordEngine = RecordEngineFactory.create((Activity) getContext(), "Self_YQ", this);
            }
            // With no engine, nothing records, but the timeout posted above still fires.
            if (mRecordEngine != null) {
                mRecordEngine.onClickRecordStart(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Entry point after init: voiceRead must be non-null because its fields are read directly. It
     * stores the question, wires the button, logs the show and prompts for the microphone if the
     * permission is missing.
     */
    public void startVoice(final VoiceRead voiceRead, String graphData) {
        LiveLog.i(TAG, "startVoice()->");

        this.mVoiceRead = voiceRead;
        this.voiceQuestionId = voiceRead.question_id;
        this.sampleText = mVoiceRead.sample_text;
        this.graphData = graphData;

        buildVoiceView(sampleText);

        LiveLogReportManager.reportReportLog(LiveLogReportType.VOICE_QUES_SHOW, voiceQuestionId);

        final Activity activity = getActivity();
        // The prompt appears only for a live activity; a press also checks the permission again
        // through the touch listener.
        if (activity != null && !activity.isFinishing()) {
            if (!OpenClassPermissionsDispatcher.hasSelfPermissions(activity, OpenClassPermissionState.AUDIO_IN_VOICE_SCORE)) {
                getMICPermssionDialog().show();
            }
        }
    }

    /**
     * canSubmit is stored before stopping so onCallBackRecordStop reads this decision.
     */
    public void stopRecord(boolean canSubmit) {
        isRecording = false;
        this.canSubmit = canSubmit;
        if (mRecordEngine != null) {
            mRecordEngine.onClickRecordStop();
        }
    }

    @Override
    public void updateViewLayout() {
        int padHeight = (int) getResources().getDimension(R.dimen.live_os_green_read_pad_landscape_height);
        int padPadding = (int) getResources().getDimension(R.dimen.live_os_green_read_pad_landscape_padding);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, padHeight);

        int topMargin = 0;
        int bottomMargin = 0;

        bottomMargin += padPadding / 2;

        params.setMargins(padPadding, topMargin, padPadding, bottomMargin);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        setLayoutParams(params);

        //---------------<read_cover_control>---------------//
        int controlHeight = (int) getResources().getDimension(R.dimen.live_os_green_voice_control_portrait_height);
        int controlWidth = (int) getResources().getDimension(R.dimen.live_os_green_voice_control_landscape_width);

        RelativeLayout.LayoutParams coverControlParams = (RelativeLayout.LayoutParams) liveFlReadSentenceControl.getLayoutParams();
        coverControlParams.width = controlWidth;
        coverControlParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // A rule value of 0 removes the bottom alignment, so the control column fills the panel
        // height at the right edge.
        coverControlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        coverControlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        liveFlReadSentenceControl.setLayoutParams(coverControlParams);
        //---------------</read_cover_control>---------------//

        //---------------<record_control>---------------//
        RelativeLayout.LayoutParams recordParams = (RelativeLayout.LayoutParams) flReadSentenceRecord.getLayoutParams();
        recordParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        flReadSentenceRecord.setLayoutParams(recordParams);
        //---------------</record_control>---------------//

        //---------------<text_area>---------------//
        RelativeLayout.LayoutParams textAreaParams = (RelativeLayout.LayoutParams) openClassTextArea.getLayoutParams();
        // Clears the ABOVE rule and places the text area to the left of the control column.
        textAreaParams.addRule(RelativeLayout.ABOVE, 0);
        textAreaParams.addRule(RelativeLayout.LEFT_OF, liveFlReadSentenceControl.getId());

        openClassTextArea.setLayoutParams(textAreaParams);


        //---------------<control_info>---------------//
        int textSize = (int) getResources().getDimension(R.dimen.live_os_green_voice_text_info_landscape_lsize);
        // The dimension is already in pixels, so the size is applied in COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        recordTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        int buttonTextSize = (int) getResources().getDimension(R.dimen.live_os_green_voice_button_info_landscape_lsize);
        recordCountdown.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
    }
}
