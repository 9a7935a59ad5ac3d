/*
 * Shows a read-aloud scoring panel with a sample sentence, a hold-to-record button and an upload
 * overlay, and turns one recording into a score submission. startVoice stores the question and
 * installs the touch listener. Pressing the button starts the record engine and posts a 15-second
 * timeout on the handler. Releasing the button or hitting the timeout calls stopRecord, which sets
 * canSubmit before it asks the engine to stop. The engine then reports back through the
 * IEngineCallBack methods. A stop result is parsed for standardScore and passed to
 * VoiceScoreFeature, or turned into a local report in playback. Errors are moved onto the
 * handler's thread and become toasts, a button reset and, in live mode, a failure submission.
 */
package com.sybelio.library.liveroom.os.three.feature.voicescore.view;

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
import com.sybelio.library.liveroom.os.http.LiveLogReportManager;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.Result;
import com.sybelio.library.liveroom.os.socket.kodec.VoiceQuestionType;
import com.sybelio.library.liveroom.os.socket.kodec.VoiceRead;
import com.sybelio.library.liveroom.os.socket.kodec.VoiceReadReport;
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState;
import com.sybelio.library.liveroom.os.support.widget.toast.entity.ToastEntity;
import com.sybelio.library.liveroom.os.three.feature.voicescore.LiveRoomVoiceScoreErrorBean;
import com.sybelio.library.liveroom.os.three.feature.voicescore.VoiceScoreFeature;
import com.sybelio.library.liveroom.os.three.feature.voicescore.callback.IVoiceScoreFV;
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

/**
 * Acts as its own engine callback: the constructor passes this to RecordEngineFactory, so every
 * onCallBack method below is driven by mRecordEngine.
 */
public class OpenClassVoiceScoreView extends BaseObserverView implements IEngineCallBack, IVoiceScoreFV {
    private static final String TAG = "OpenClassVoiceScoreView";
    /**
     * Handler message codes; RECORD_TIMEOUT_MESSAGE is posted by startRecord and
     * RECORD_ERROR_MESSAGE by onCallBackRecordError.
     */
    private static final int RECORD_TIMEOUT_MESSAGE = 2;

    /**
     * 15 * 1000 = 15000 ms; a press held this long is stopped by the handler and submitted without
     * waiting for ACTION_UP.
     */
    private static final long DELAY_TIME_RECORD_TIMEOUT = 15 * 1000;
    private static final int RECORD_ERROR_MESSAGE = 3;
    private static final int RECORD_TIME_MESSAGE = 4;

    /**
     * Created only when the constructor's context is an Activity, so it can be null; every use
     * below checks for null first.
     */
    private AudioRecordEngine mRecordEngine;
    /**
     * True from ACTION_DOWN until release or stop; receiveVoiceStopBroadcast uses it to choose
     * between stop-and-submit and a plain engine release.
     */
    private boolean isRecording = false;

    /**
     * Only checked for emptiness: a non-empty value sets useOffline on the record request.
     */
    private String graphData;
    private VoiceRead mVoiceRead;
    private VoiceScoreFeature mFeature;
    // 当前正在做的语音题的题id
    private String voiceQuestionId;
    // 句子
    private String sampleText;

    // 提交类型
    private ButtonType buttonType;

    /**
     * Milliseconds the button was held, sent as the voice duration; forced to 0 for presses of
     * MIN_TOUCH_DELAY_TIME or less.
     */
    private long recordTime;
    /**
     * Read by onCallBackRecordStop: true submits the parsed score, false resets the button; it is
     * cleared on use, so one stop yields at most one submission.
     */
    private boolean canSubmit;
    /**
     * When true the touch listener ignores every event; set through setBtnRecordEnable and reset
     * to false by buildVoiceView.
     */
    private boolean unenable;
    protected static final int MIN_TOUCH_DELAY_TIME = 500;
    /**
     * Wall-clock time of the last ACTION_DOWN that started recording; recordTime is measured from
     * it.
     */
    private long downClickTime;
    private long millisInFuture;

    /**
     * Drives updateBtn; SUBMITING_FINISHED has no case there and falls to default, changing only
     * the two visibilities.
     */
    enum ButtonType {
        // 未开始()
        NO_START,
        // 录音中
        RECORDING,
        // 提交中
        SUBMITING,
        // 提交完成
        SUBMITING_FINISHED
    }

    // 录音外框
    private RelativeLayout flReadSentenceRecord;
    // 录音按钮
    private Button btnRecord;
    // 录音中波形图
    private GifImageView ivGif;
    // 整体布局
    private RelativeLayout liveRoot;
    // 录音axt
    private TextView recordTextView;
    // 录音倒计时
    private TextView recordCountdown;
    // 提交结果动画
    private LinearLayout liveLlReadSentenceUpload;
    // 文字进度
    private CircleTextProgressbar circleTextProgressbar;

    // 录音控制UI
    private RelativeLayout liveFlReadSentenceControl;
    // 语音题上面文字区域
    private LinearLayout openClassTextArea;

    /**
     * The engine is built with this view as its callback, so callbacks can arrive before
     * startVoice has set mVoiceRead or the question id.
     */
    public OpenClassVoiceScoreView(Context context, VoiceScoreFeature feature) {
        super(context);
        mFeature = feature;
        if (context instanceof Activity) {
            mRecordEngine = RecordEngineFactory.create((Activity) context, "Self_YQ", this);
        }
    }

    @Override
    public boolean isShowInModel() {
        return true;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        LayoutInflater.from(getContext()).inflate(R.layout.live_os_three_open_class_read_score, this, true);

        flReadSentenceRecord = (RelativeLayout) findViewById(R.id.live_fl_read_sentence_record);

        ivGif = (GifImageView) findViewById(R.id.iv_gif);

        liveRoot = (RelativeLayout) findViewById(R.id.live_root);
        // 拦截点击，防止穿透到下层
        liveRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        liveFlReadSentenceControl = (RelativeLayout) findViewById(R.id.live_fl_read_sentence_control);
        openClassTextArea = (LinearLayout) findViewById(R.id.open_class_text_area);

        recordCountdown = (TextView) findViewById(R.id.live_txt_record_countdown);

        liveLlReadSentenceUpload = (LinearLayout) findViewById(R.id.live_ll_read_sentence_upload);
        circleTextProgressbar = (CircleTextProgressbar) findViewById(R.id.tv_upload);

        // Closing only logs and asks the feature to remove the view; it does not stop the engine
        // here, and cleanup relies on releaseView and the engine callbacks.
        findViewById(R.id.live_im_voice_view_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭语音打分
                LiveLogReportManager.reportReportLog(LiveLogReportType.VOICE_QUES_CLOSE, voiceQuestionId);
                if (null != mFeature) {
                    mFeature.removeSpecificView(OpenClassVoiceScoreView.this);
                }
            }
        });

        // The overlay progress starts at 0%; updateBtn resets it to 0 on SUBMITING.
        circleTextProgressbar.setProgressType(CircleTextProgressbar.ProgressType.COUNT);
        circleTextProgressbar.setProgressColor(Color.WHITE);
        circleTextProgressbar.setOutLineColor(0);
        circleTextProgressbar.setText("0%");

        btnRecord = (Button) findViewById(R.id.live_btn_record);
        recordTextView = (TextView) findViewById(R.id.live_tv_record_text);

        // The waveform is loaded but paused and hidden until updateBtn enters RECORDING.
        ivGif.setGifResource(R.drawable.live_os_common_record_wave);
        ivGif.pause();
        ivGif.setVisibility(INVISIBLE);
    }

    @Override
    public void updateViewLayout() {
        // 布局大小
        int bottom_height = (int) getResources().getDimension(R.dimen.live_os_three_open_class_read_pad_landscape_height);
        int padding_view = (int) getResources().getDimension(R.dimen.live_os_three_open_class_read_pad_landscape_padding);

        // openclass_read_pad 的间距
        int padding = padding_view;

        int paddingBottom = padding_view / 2;

        int right = 0;
        RelativeLayout.LayoutParams rlPhotoPadLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottom_height);
        rlPhotoPadLayoutParams.setMargins(padding, 0, padding, paddingBottom
                + right);
        rlPhotoPadLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        setLayoutParams(rlPhotoPadLayoutParams);

        // 录音右侧控制按钮
        getResources().getDimension(R.dimen.live_os_three_open_class_voice_control_portrait_height);
        int control_width = (int) getResources().getDimension(R.dimen.live_os_three_open_class_voice_control_landscape_width);

        // The control column gets a fixed width and full height on the right edge; passing 0 for
        // ALIGN_PARENT_BOTTOM removes any bottom alignment from the inflated layout.
        RelativeLayout.LayoutParams voiceControl = (RelativeLayout.LayoutParams) liveFlReadSentenceControl
                .getLayoutParams();
        voiceControl.width = control_width;
        voiceControl.height = ViewGroup.LayoutParams.MATCH_PARENT;

        voiceControl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        voiceControl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        liveFlReadSentenceControl.setLayoutParams(voiceControl);

        // 录音区域
        RelativeLayout.LayoutParams voiceUploadRecord = (RelativeLayout.LayoutParams) flReadSentenceRecord.getLayoutParams();

        voiceUploadRecord.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        flReadSentenceRecord.setLayoutParams(voiceUploadRecord);

        // 上部分
        RelativeLayout.LayoutParams openClassTextAreaLayoutParams = (RelativeLayout.LayoutParams) openClassTextArea
                .getLayoutParams();

        // Clears ABOVE and places the text area left of the control column, so the sentence never
        // runs under the record button.
        openClassTextAreaLayoutParams.addRule(RelativeLayout.ABOVE, 0);
        openClassTextAreaLayoutParams.addRule(RelativeLayout.LEFT_OF, liveFlReadSentenceControl.getId());
        openClassTextArea.setLayoutParams(openClassTextAreaLayoutParams);

        // 设置语音打分棚字体大小
        int open_class_vioce_text_landscape_sizel = (int) getResources().getDimension(R.dimen.live_os_three_open_class_voice_text_info_landscape_lsize);
        // getDimension returns pixels, so the sizes are applied with COMPLEX_UNIT_PX to avoid
        // scaling them twice.
        recordTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, open_class_vioce_text_landscape_sizel);
        int open_class_vioce_button_landscape_sizel = (int) getResources().getDimension(R.dimen.live_os_three_open_class_voice_button_info_landscape_lsize);
        recordCountdown.setTextSize(TypedValue.COMPLEX_UNIT_PX, open_class_vioce_button_landscape_sizel);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void buildVoiceView(String sampleText) {
        unenable = false;

        recordTextView.setText(sampleText);

        btnRecord.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (unenable) {
                    return false;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        // Without microphone permission the press only shows the permission
                        // dialog; buttonType is left unchanged, so the matching ACTION_UP does
                        // nothing.
                        Activity activity = getActivity();

                        long clickTime = System.currentTimeMillis();
                        if (!OpenClassPermissionsDispatcher.hasSelfPermissions(activity,
                                OpenClassPermissionState.AUDIO_IN_VOICE_SCORE)) {
                            getMICPermssionDialog().show();
                        } else {
                            if (System.currentTimeMillis() - clickTime > 1 * 1000) {
                                break;
                            }
                            // The order matters: downClickTime and RECORDING are set before
                            // startRecord, which arms the timeout, so a timeout or release can
                            // always measure from this press.
                            downClickTime = Calendar.getInstance().getTimeInMillis();
                            isRecording = true;
                            buttonType = ButtonType.RECORDING;
                            updateBtn();
                            startRecord();

                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        // Acts only if this press started a recording. After a timeout,
                        // setBtnRecordEnable(false) makes the listener return early, so the later
                        // ACTION_UP cannot stop the engine a second time.
                        if (buttonType == ButtonType.RECORDING) {
                            ivGif.setVisibility(INVISIBLE);
                            // Example: down at 1000 ms and up at 3200 ms gives recordTime 2200.
                            recordTime = Calendar.getInstance().getTimeInMillis() - downClickTime;
                            isRecording = false;

                            handler.removeMessages(RECORD_TIMEOUT_MESSAGE);
                            // Example: released after 400 ms, so recordTime becomes 0 and the
                            // pending timeout is cancelled; stopRecord(true) below still runs, so
                            // the engine result is still submitted.
                            if (Calendar.getInstance().getTimeInMillis() - downClickTime <= MIN_TOUCH_DELAY_TIME) {
                                recordTime = 0;
                                // 点击时间少于500毫秒，不使用计时器效果
                                handler.removeMessages(RECORD_TIMEOUT_MESSAGE);
                            }
                            // Sets canSubmit to true before the engine stops, so the asynchronous
                            // onCallBackRecordStop takes the submit path.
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
     * Builds a new single-button dialog on each call. Confirming asks for the permission and
     * dismisses only while the activity is still valid; otherwise the dialog stays up.
     */
    private LiveCommonDialog getMICPermssionDialog() {
        Activity activity = getActivity();
        LiveCommonDialog dialog = new LiveCommonDialog(activity,
                R.style.dialog,
                activity.getResources()
                        .getString(R.string.live_os_three_mic_permission_text),
                new LiveCommonDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (!SystemUtil.isActivityInviladate(activity)) {
                            OpenClassPermissionsDispatcher.checkWithPermission(activity,
                                    OpenClassPermissionState.AUDIO_IN_VOICE_SCORE);
                            dialog.dismiss();
                        }
                    }
                });
        dialog.setPositiveButton("好的");
        dialog.setIsSingleBtn(true);
        dialog.setBtnVisiable(View.VISIBLE, View.GONE);
        return dialog;
    }

    /**
     * buttonType must be set before this is called, since it starts as null. The upload overlay is
     * shown only in SUBMITING, and the record frame is hidden then.
     */
    private void updateBtn() {
        flReadSentenceRecord.setVisibility(buttonType.equals(ButtonType.SUBMITING) ? GONE : VISIBLE);
        liveLlReadSentenceUpload.setVisibility(buttonType.equals(ButtonType.SUBMITING) ? VISIBLE : GONE);

        switch (buttonType) {
            case NO_START:
                // 待打分
                ivGif.pause();
                ivGif.setVisibility(INVISIBLE);
                recordCountdown.setText("按住录音");
                btnRecord.setText("");
                ImageSupport.setBackgroundResource(btnRecord, R.drawable.live_os_three_open_class_voice_btn_record_selector);
                break;
            case RECORDING:
                // 正在录音中
                recordCountdown.setText("正在录音");
                ivGif.setVisibility(VISIBLE);
                ivGif.play();
                break;
            case SUBMITING:
                // 遮罩层 提交中
                circleTextProgressbar.setProgress(0);
                break;
            default:
                break;
        }

    }

    /**
     * Entry point for a question. mVoiceRead must be non-null because its fields are read at once;
     * the listener is rebuilt, an exposure log is sent, and the permission dialog appears if the
     * activity is alive and the microphone is not granted.
     */
    public void startVoice(VoiceRead mVoiceRead, String graphData) {
        LiveLog.i(TAG, "startVoice()->");
        this.mVoiceRead = mVoiceRead;
        this.voiceQuestionId = mVoiceRead.question_id;
        this.sampleText = mVoiceRead.sample_text;
        this.graphData = graphData;
        buildVoiceView(sampleText);
        // 曝光语音评测
        LiveLogReportManager.reportReportLog(LiveLogReportType.VOICE_QUES_SHOW, voiceQuestionId);

        // 录音权限提示框
        Activity activity = getActivity();
        if (null != activity && !activity.isFinishing()) {
            if (!OpenClassPermissionsDispatcher.hasSelfPermissions(activity,
                    OpenClassPermissionState.AUDIO_IN_VOICE_SCORE)) {
                getMICPermssionDialog().show();
            }
        }
    }

    @Override
    public void onDestroy() {
        releaseView();
        super.onDestroy();
    }

    // 释放资源
    @Override
    public void releaseView() {
        LiveLog.i(TAG, "releaseView() -- isDetached = " + isDetached);
        if (!isDetached) {
            isDetached = true;
        } else {
            return;
        }

        if (null != ivGif) {
            ivGif.pause();
        }
    }

    /**
     * Records whether the coming stop callback should submit, then asks the engine to stop; the
     * result arrives later in onCallBackRecordStop.
     */
    public void stopRecord(boolean canSubmit) {
        isRecording = false;
        this.canSubmit = canSubmit;
        if (null != mRecordEngine) {
            mRecordEngine.onClickRecordStop();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Example: a press held the full 15000 ms gives a recordTime of about 15000, a
                // submitting stop, and a disabled button until buildVoiceView runs again.
                case RECORD_TIMEOUT_MESSAGE: {
                    // 录音超时
                    canSubmit = true;
                    recordTime = Calendar.getInstance().getTimeInMillis() - downClickTime;

                    stopRecord(canSubmit);
                    setBtnRecordEnable(false);
                    break;
                }
                // msg.obj is always the LiveRoomVoiceScoreErrorBean built in
                // onCallBackRecordError.
                case RECORD_ERROR_MESSAGE: {
                    // 录音失败
                    LiveRoomVoiceScoreErrorBean errorBean = (LiveRoomVoiceScoreErrorBean) msg.obj;
                    handleRecordError(errorBean);
                    break;
                }
                default: {
                    break;
                }
            }
            return true;
        }
    });

    /**
     * Keeps unenable equal to the negation of the button's enabled state; does nothing if init has
     * not found the button yet.
     */
    private void setBtnRecordEnable(boolean enable) {
        if (btnRecord != null) {
            unenable = !enable;
            btnRecord.setEnabled(enable);
        }
    }

    @Override
    public void onCallBackAudioVolum(int volume) {
    }

    @Override
    public void onCallBackPalyRecordStop(String info) {
        LiveLog.i(TAG, "onCallBackPalyRecordStop()->" + info);
    }

    @Override
    public void onCallBackRecordCancel() {
        LiveLog.i(TAG, "onCallBackRecordCancel()->");
        if (isDetached) {
            releaseRecordEngine();
            if (null != mFeature) {
                mFeature.submitVoiceScoreResult(this, mVoiceRead, voiceQuestionId,
                        0, "onCallBackRecordCancel()", 0, "", 0, 0, "",
                        VoiceQuestionType.VOICE);
            }
        }
        Activity activity = getActivity();
        if (SystemUtil.isActivityInviladate(activity)) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                buttonType = ButtonType.NO_START;
                updateBtn();
            }
        });
    }

    @Override
    public void onCallBackRecordError(String info, AudioRecordStatus audioRecordStatus, int i) {
        LiveLog.i(TAG, "onCallBackRecordError()->" + info);

        LiveRoomVoiceScoreErrorBean scoreErrorBean = new LiveRoomVoiceScoreErrorBean(info, audioRecordStatus, i);
        Message msg = handler.obtainMessage();
        msg.what = RECORD_ERROR_MESSAGE;
        msg.obj = scoreErrorBean;
        handler.sendMessage(msg);
    }

    @Override
    public void onCallBackRecordStart(String info) {
        LiveLog.i(TAG, "onCallBackRecordStart()->" + info);
    }

    @Override
    public void onCallBackRecordStop(String info, final String url, final String result, AudioRecordStatus audioRecordStatus) {
        LiveLog.i(TAG, "onCallBackRecordStop()->" + info +
                "===url======" + url +
                "==result====" + result);

        Activity activity = getActivity();
        if (SystemUtil.isActivityInviladate(activity)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 录音停止之后，再次释放
                releaseRecordEngine();

                String msg = "";
                int standardScore = 0;
                String version = "";
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    JSONArray linesArray = jsonObj.optJSONArray("lines");
                    JSONObject itemJsonObj = linesArray.getJSONObject(0);
                    standardScore = itemJsonObj.getInt("standardScore");
                    version = jsonObj.optString("version");
                } catch (JSONException | NullPointerException e) {
                    msg = "json结果解析异常";
                }

                // canSubmit is consumed here, so a second stop callback for the same recording
                // only resets the button.
                if (canSubmit) {
                    canSubmit = false;
                    // voice_score_type is 1 only when version contains "mobile"; an empty version,
                    // including one left by a parse failure, gives 2.
                    int voice_score_type = 1;
                    if (!StringUtil.isEmpty(version) &&
                            version.contains("mobile")) {
                        voice_score_type = 1;
                    } else {
                        voice_score_type = 2;
                    }

                    // Live and new playback submit through the feature with the engine's url, the
                    // score and recordTime, then log the submission. Example: a score of 80 after
                    // a 2200 ms press is sent as 80 with duration 2200.
                    if (LiveCourseGlobalConfig.isLiving() || LiveCourseGlobalConfig.isNewPlayback()) {
                        // 直播
                        if (null != mFeature) {
                            mFeature.submitVoiceScoreResult(OpenClassVoiceScoreView.this, mVoiceRead, voiceQuestionId,
                                    0, msg, standardScore, url, recordTime, voice_score_type,
                                    "", VoiceQuestionType.VOICE);
                        }
                        // 打分答案提交成功后，上报打点
                        LiveLogReportManager.reportReportLog(LiveLogReportType.VOICE_QUES_SUBMIT, voiceQuestionId);
                    } else if (LiveCourseGlobalConfig.isPlayback()) {
                        // 兼容回播，满分回播，不走网络逻辑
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
                        builder.voice_score_type = voice_score_type;

                        final VoiceReadReport isv = builder.build();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != mFeature) {
                                    mFeature.removeSpecificView(OpenClassVoiceScoreView.this);
                                    MsgPackage result = new MsgPackage();
                                    result.setResult(new Result.Builder().code(0).build());
                                    result.setResponse(isv);
                                    mFeature.submitVoiceScoreResponse(voiceQuestionId, result);
                                }
                            }
                        });
                    }
                } else {
                    buttonType = ButtonType.NO_START;
                    updateBtn();
                }
            }
        });
    }

    // 处理录音失败回调
    private void handleRecordError(LiveRoomVoiceScoreErrorBean errorBean) {
        LiveLog.i(TAG, "handleRecordError() -> isDetached = " + isDetached);
        int errorCode = errorBean.errorCode;
        String recordError = "";
        switch (errorCode) {
            case -1003:
            case -1001: {
                // 麦克风权限未打开
                ToastEntity toastEntity = new ToastEntity();
                toastEntity.setToastContent("麦克风权限未开启\n请系统设置中启用");
                toastEntity.setToastIcon(R.drawable.live_voice_permission_denied);
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_ICON_TOAST, toastEntity);
                buttonType = ButtonType.NO_START;
                updateBtn();
                recordError = "麦克风权限未开启";
                break;
            }
            case -104: {
                // 录音时间过短，不提交结果
                ToastEntity toastEntity = new ToastEntity();
                toastEntity.setToastContent("录音时间过短\n请重新录音");
                toastEntity.setToastIcon(R.drawable.live_voice_permission_denied);
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_ICON_TOAST, toastEntity);
                buttonType = ButtonType.NO_START;
                updateBtn();
                return;
            }
            default: {
                // 打分失败
                ToastEntity toastEntity = new ToastEntity();
                toastEntity.setToastContent("打分失败\n请检查设备和网络");
                toastEntity.setToastIcon(R.drawable.live_voice_permission_denied);
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_ICON_TOAST, toastEntity);
                buttonType = ButtonType.NO_START;
                updateBtn();
                recordError = "打分失败";
                break;
            }
        }

        // 释放语音
        releaseRecordEngine();

        if (LiveCourseGlobalConfig.isLiving()) {
            // 直播提交
            if (null != mFeature) {
                mFeature.submitVoiceScoreResult(this, mVoiceRead, voiceQuestionId,
                        errorBean.errorCode, recordError, 0, "", 0, 0, "", VoiceQuestionType.VOICE);
            }
        }
    }

    /**
     * The callback is cleared before stop and release, so those calls cannot re-enter this view's
     * callback methods.
     */
    private void releaseRecordEngine() {
        LiveLog.i(TAG, "releaseRecordEngine()->");
        if (null != mRecordEngine) {
            mRecordEngine.setRecordCallBack(null);
            mRecordEngine.onClickRecordStop();
            mRecordEngine.onClickRecordRelease();
            mRecordEngine = null;
        }
    }

    /**
     * The timeout is re-armed before the engine starts: any earlier timeout is removed and a new
     * 15-second one is posted. The request carries fixed engine parameters and the sample
     * sentence, and any exception thrown while preparing or starting is logged and swallowed.
     */
    public void startRecord() {
        LiveLog.i(TAG, "startRecord() -->> " + graphData);
        try {
            handler.removeMessages(RECORD_TIMEOUT_MESSAGE);
            handler.sendMessageDelayed(handler.obtainMessage(RECORD_TIMEOUT_MESSAGE),
                    DELAY_TIME_RECORD_TIMEOUT);

            OralRecordBean record = new OralRecordBean();
            record.model = "E";

            record.voiceCoefficient = "1.5";

            record.voiceEngine = "yiqi";

            record.voiceText = sampleText;
            try {
                // 旧版本没有这个属性，直接设置会奔溃，现在加入try-catch保护
                record.useOffline = StringUtil.isNotEmpty(graphData);
            } catch (Throwable throwable) {
                LiveLog.e("<dev>", "旧版本语音打分SDK，OralRecordBean对象graph参数不存在");
            }

            if (null == mRecordEngine && getContext() instanceof Activity) {
                mRecordEngine = RecordEngineFactory.create((Activity) getContext(), "Self_YQ", this);
            }
            if (null != mRecordEngine) {
                mRecordEngine.onClickRecordStart(record);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void receiveVoiceStopBroadcast(String message) {
        LiveLog.i(TAG, "receiveVoiceStopBroadcast()->");
        if (isRecording) {
            canSubmit = true;
            stopRecord(canSubmit);
        } else {
            releaseRecordEngine();
        }

    }

    /**
     * Shows a long custom toast of title and content on two lines; does nothing when the activity
     * is invalid.
     */
    public void showVoiceErrorToast(String title, String content) {
        Activity activity = getActivity();

        if (SystemUtil.isActivityInviladate(activity)) {

            return;
        }

        LiveCommonToast.getCustomToast(activity,
                R.drawable.live_voice_permission_denied,
                title + "\n" + content,
                Toast.LENGTH_LONG, true).show();

    }


    @Override
    public void dismissView() {
        if (null != mFeature) {
            mFeature.removeSpecificView(this);
        }
    }
}
