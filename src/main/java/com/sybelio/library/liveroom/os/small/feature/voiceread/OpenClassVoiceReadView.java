/*
 * Runs a timed voice-reading exercise in a live class: the student reads a sentence aloud, records
 * it, and submits the recording. startReadSentence keeps the broadcast and question id, logs the
 * display, wires the buttons through showReadSentenceView, and asks for microphone permission if
 * it is missing. All UI state lives in buttonType, which moves from NO_START to RECORDING,
 * RECOR_FINISHED, SUBMITING, and then to SUBMITING_FINISHED or SUBMITING_ERROR; every change is
 * followed by updateBtn, which turns the state into visibility and labels. During a live lesson,
 * submitting uploads the audio file and passes the returned uri to VoiceReadFeature. Outside live,
 * it reports a correct answer straight away with no upload. Layout refresh callbacks rebuild a
 * fixed landscape layout through updateViewLayout.
 */
package com.sybelio.library.liveroom.os.small.feature.voiceread;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType;
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.LiveRoomLayoutHelper;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.common.config.PraiseHistorySP;
import com.sybelio.library.liveroom.os.http.LiveLogReportManager;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.small.feature.nobook.LiveCountDownManager;
import com.sybelio.library.liveroom.os.small.feature.praise.PraiseFeatureKt;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState;
import com.sybelio.library.liveroom.os.support.widget.toast.entity.ToastEntity;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.listener.FloatViewListener;
import com.sybelio.library.liveroom.support.permission.OpenClassPermissionsDispatcher;
import com.sybelio.library.liveroom.support.widget.CircleTextProgressbar;
import com.sybelio.library.liveroom.support.widget.GifImageView;
import com.sybelio.library.liveroom.support.widget.common.LiveCommonDialog;
import com.sybelio.library.liveroom.support.widget.common.LiveCommonToast;
import com.sybelio.library.liveroom.utils.LiveRecordUtil;
import com.sybelio.network.NetworkUtils;
import com.sybelio.statuscode.StatusMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as a CourseRefreshLayoutObserver, so every course layout refresh reruns
 * updateViewLayout whatever data the refresh carries.
 */
public class OpenClassVoiceReadView extends BaseObserverView implements CourseRefreshLayoutObserver {
    /**
     * Receives the outcome of a submission: the uploaded uri while live, or a ready-made correct
     * result otherwise.
     */
    private VoiceReadFeature mFeature;

    private View mRootView;
    private LinearLayout llReadSentenceSubmit;                            //提交区域
    private RelativeLayout flReadSentenceRecord;                       //布局录制
    private GifImageView ivGif;
    private RelativeLayout live_fl_read_sentence_control;
    private LinearLayout open_class_text_area;
    private TextView live_txt_record_right;                         //中间提交points 标记
    private TextView live_txt_record_fail;                          //中间提交points 标记
    private LinearLayout live_ll_read_sentence_upload;
    private CircleTextProgressbar circleTextProgressbar; //上传进度
    private TextView mSubmitVoiceBtn;


    private TextView recordTextView;
    private TextView recordCountdown;
    private Button btnRecord;

    /**
     * Maximum recording time in milliseconds, taken from the broadcast. It sets the countdown
     * length (plus 400 ms) and the seconds label shown when recording starts.
     */
    private long millisInFuture;                                        //录音时间
    private LiveRecordUtil mLiveRecordUtil = new LiveRecordUtil();
    /**
     * Wall-clock stamps taken when recording starts and stops. Their difference becomes
     * recordTime, which is sent to the feature as the reported recording duration.
     */
    private long mMotionEvenDownTime = 0;
    private long mMotionEvenUpTime = 0;
    private long recordTime = 0;

    /**
     * Single source of truth for the panel; after any assignment, updateBtn must be called or the
     * views fall out of step with the state.
     */
    private ButtonType buttonType = ButtonType.NO_START;                 //录音状态
    private FloatViewListener readViewListener;
    private LiveCountDownManager countDownManager;
    private String readingQuestionId;
    /**
     * Both fields are refreshed by every stopRecord call, so a retry overwrites the previous take
     * before it is submitted.
     */
    private String mRecordVoicePath;
    private int mRecordVoiceLength;//录音时长
    private String readSenterceTeacherId;
    /**
     * Kept whole because submitReadSentence needs the original broadcast, not just the question
     * id.
     */
    private ResponseMessage.ReadSentenceStartBroadcast readSentenceStartBroadcast;

    enum ButtonType {
        NO_START,             //开始
        RECORDING,            //录制中
        RECOR_FINISHED,       //录制完成，准备提交
        SUBMITING,            //提交中
        SUBMITING_FINISHED,   //提交成功
        SUBMITING_ERROR       //提交失败
    }


    public OpenClassVoiceReadView(Context context, VoiceReadFeature feature) {
        super(context);
        this.mFeature = feature;
    }

    /**
     * Inflates the panel into this view and binds its children. The upload ring starts as a white
     * count-style progress reading "0%", and the wave animation is loaded but paused and hidden
     * until recording begins.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        LayoutInflater.from(getContext()).inflate(R.layout.live_os_small_open_class_read_sentence, this, true);
        mRootView = findViewById(R.id.liveroom_voiceread_sentence_root_layout);
        llReadSentenceSubmit = findViewById(R.id.live_ll_read_sentence_submit);
        flReadSentenceRecord = findViewById(R.id.live_fl_read_sentence_record);
        ivGif = findViewById(R.id.iv_gif);
        live_fl_read_sentence_control = findViewById(R.id.live_fl_read_sentence_control);
        open_class_text_area = findViewById(R.id.open_class_text_area);
        recordCountdown = findViewById(R.id.live_txt_record_countdown);
        live_txt_record_right = findViewById(R.id.live_txt_record_right);
        live_txt_record_fail = findViewById(R.id.live_txt_record_fail);
        live_ll_read_sentence_upload = findViewById(R.id.live_ll_read_sentence_upload);
        circleTextProgressbar = findViewById(R.id.tv_upload);
        mSubmitVoiceBtn = findViewById(R.id.live_btn_read_sentence_submit);
        circleTextProgressbar.setProgressType(CircleTextProgressbar.ProgressType.COUNT);
        circleTextProgressbar.setProgressColor(0xffffffff);
        circleTextProgressbar.setOutLineColor(0);
        circleTextProgressbar.setText("0%");

        // Logs the close with the current question id (null if no exercise has started), tells the
        // listener, then calls cancelReadSentenceDialog, whose body is empty.
        findViewById(R.id.live_im_voice_view_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveLogReportManager.reportReportLog(LiveLogReportType.READING_QUES_CLOSE, readingQuestionId);
                if (readViewListener != null)
                    readViewListener.onClose();
                cancelReadSentenceDialog();
            }
        });

        // Re-record button: only resets the state to NO_START. The old path and length stay in
        // place until the next stopRecord replaces them.
        findViewById(R.id.live_btn_repetition).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonType = ButtonType.NO_START;
                updateBtn();
            }
        });
        btnRecord = findViewById(R.id.live_btn_record);
        recordTextView = findViewById(R.id.live_tv_record_text);
        ivGif.setGifResource(R.drawable.live_os_common_record_wave);
        ivGif.pause();
        ivGif.setVisibility(View.INVISIBLE);
    }


    @Override
    public boolean isShowInModel() {
        return true;
    }

    /**
     * Tears the view down and drops the record button background so its drawable is no longer held
     * by the button.
     */
    @Override
    public void releaseView() {
        onDestroy();
        if (null != btnRecord) {
            btnRecord.setBackground(null);
        }
        if (buttonType == ButtonType.RECORDING) {
            if (countDownManager != null) {
                countDownManager.CancelTimer();
            }
            mLiveRecordUtil.stopRecoding();
            buttonType = ButtonType.NO_START;
        }
    }

    /**
     * 请求录音权限的弹窗
     */
    private LiveCommonDialog getMICPermssionDialog() {
        // getActivity() must not return null here, because the message text is read from the
        // activity's resources. The single button calls the permission dispatcher for
        // AUDIO_IN_VOICE_READ whatever the confirm flag says, then dismisses.
        final Activity activity = getActivity();
        LiveCommonDialog permssionDialog = new LiveCommonDialog(activity, R.style.dialog, activity.getResources().getString(R.string.live_os_small_mic_permission_text), new LiveCommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                OpenClassPermissionsDispatcher.checkWithPermission(activity, OpenClassPermissionState.AUDIO_IN_VOICE_READ);
                dialog.dismiss();
            }
        });
        permssionDialog.setPositiveButton("好的");
        permssionDialog.setIsSingleBtn(true);
        permssionDialog.setBtnVisiable(View.VISIBLE, View.GONE);
        return permssionDialog;
    }

    public void cancelReadSentenceDialog() {
    }

    /**
     * The record area is hidden while a take is waiting, uploading or failed. The submit area
     * shows for a waiting take and after a failure, so the same recording can be submitted again.
     * The success mark shows only when finished, and the upload ring only while submitting.
     * SUBMITING_ERROR has no case of its own and changes only these visibilities.
     */
    private void updateBtn() {
        flReadSentenceRecord.setVisibility((buttonType.equals(ButtonType.RECOR_FINISHED) || buttonType.equals(ButtonType.SUBMITING) || buttonType.equals(ButtonType.SUBMITING_ERROR)) ? View.GONE : View.VISIBLE);
        llReadSentenceSubmit.setVisibility((buttonType.equals(ButtonType.RECOR_FINISHED) || buttonType.equals(ButtonType.SUBMITING_ERROR)) ? View.VISIBLE : View.GONE);
        live_txt_record_right.setVisibility(buttonType.equals(ButtonType.SUBMITING_FINISHED) ? View.VISIBLE : View.GONE);
        live_ll_read_sentence_upload.setVisibility(buttonType.equals(ButtonType.SUBMITING) ? View.VISIBLE : View.GONE);
        switch (buttonType) {
            case NO_START:
                ivGif.setVisibility(View.INVISIBLE);
                ivGif.pause();
                recordCountdown.setText("点击录音");
                btnRecord.setText("");
                ImageSupport.setBackgroundResource(btnRecord, R.drawable.live_os_small_open_class_voice_btn_record_selector);
                break;
            case RECORDING:
                ImageSupport.setBackgroundResource(btnRecord, R.drawable.live_os_common_voice_btn_record_submit);
                recordCountdown.setText("点击停止录音");
                // Shows the whole-second limit once, when recording starts; for example 15000 ms
                // reads "15s".
                btnRecord.setText((millisInFuture / 1000) + "s");
                ivGif.setVisibility(View.VISIBLE);
                ivGif.play();
                break;
            case RECOR_FINISHED:
                ivGif.setVisibility(View.INVISIBLE);
                ivGif.pause();
                break;
            case SUBMITING:
                //提交录音对回放无效
                if (!LiveCourseGlobalConfig.isLiving()) {
                    circleTextProgressbar.setProgress(99);
                    circleTextProgressbar.setText("99%");
                } else {
                    circleTextProgressbar.setProgress(0);
                }
                break;
            case SUBMITING_FINISHED:
                ImageSupport.setBackgroundResource(btnRecord, R.drawable.live_os_small_open_class_voice_btn_cycle);
                btnRecord.setText("");
                recordCountdown.setText("上传成功");
                break;
            default:
                break;
        }

    }

    /**
     * The only place that reaches SUBMITING_FINISHED. endSendVoice leaves the state at SUBMITING
     * after a successful upload, so completion depends on this call.
     */
    public void uploadFinished() {
        buttonType = ButtonType.SUBMITING_FINISHED;
        updateBtn();

    }

    /**
     * Sets fresh click listeners on every call, replacing those from an earlier exercise. The
     * readTime given here becomes the countdown length for the next recording.
     */
    public void showReadSentenceView(String readText, long readTime) {
        millisInFuture = readTime;
        //提交录音
        mSubmitVoiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before the state changes. When offline, the state goes
                // to SUBMITING_ERROR, which keeps the submit area visible for another try.
                if (NetworkUtils.isNetworkAvailable()) {
                    buttonType = ButtonType.SUBMITING;
                    updateBtn();
                    // While live, the recorded file and measured duration are uploaded. Otherwise
                    // a result with is_right set to true is built and handed to the feature
                    // without any network call.
                    if (LiveCourseGlobalConfig.isLiving()) {
                        endSendVoice(mRecordVoicePath, recordTime);                             //提交录音
                    } else {
                        ResponseMessage.ReadSentenceSubmitRes.Builder builder = new ResponseMessage.ReadSentenceSubmitRes.Builder();
                        builder.is_right = true;
                        mFeature.showReadSentenceSubmitOk(readingQuestionId, builder.build());
                    }
                } else {
                    showVoiceErrorToast("提交失败", "请检查网络");
                    buttonType = ButtonType.SUBMITING_ERROR;
                    updateBtn();
                }

            }
        });

        final Activity activity = getActivity();
        recordTextView.setText(readText);
        btnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From NO_START, recording begins only if the microphone permission and an sdcard
                // are present. Each failed check shows a dialog or toast and returns with the
                // state unchanged.
                if (buttonType.equals(ButtonType.NO_START)) {
                    if (!OpenClassPermissionsDispatcher.hasSelfPermissions(activity)) {
                        LiveCommonDialog dialog = getMICPermssionDialog();
                        dialog.show();
                        return;
                    }
                    if (!LiveRecordUtil.isExitsSdcard()) {
                        showVoiceErrorToast("录音失败", "录音需要sdcard支持");
                        return;
                    }
                    //倒计时开始
                    // 在的时间上加上0.4s

                    countDownManager = new LiveCountDownManager(btnRecord, millisInFuture + 400, new LiveCountDownManager.OnCountDownFinishLinstener() {
                        @Override
                        public void onCountDownFinish() {
                            finishRecording();
                        }
                    });
                    // The timer is started and the UI switched before the start time is stamped
                    // and the recorder opened, so recordTime counts from just before recording
                    // begins.
                    countDownManager.startTimer();
                    buttonType = ButtonType.RECORDING;
                    updateBtn();
                    mMotionEvenDownTime = System.currentTimeMillis();
                    mLiveRecordUtil.startRecording(activity, LiveCourseGlobalConfig.COURSE_DATA.userId);
                } else if (buttonType.equals(ButtonType.RECORDING)) {        //结束录音

                    // Manual stop: cancels the timer so its finish callback cannot run a second
                    // time. If stopRecord accepts the take, the state becomes RECOR_FINISHED; if
                    // it rejects it, the state returns to NO_START so the student must record
                    // again.
                    countDownManager.CancelTimer();
                    finishRecording();
                } else if (buttonType.equals(ButtonType.SUBMITING_ERROR)) {    //提交失败，重新录音
                    buttonType = ButtonType.NO_START;
                    updateBtn();
                } else if (buttonType.equals(ButtonType.SUBMITING)) {           //提交中，不能点击

                }
            }
        });
    }

    /**
     * Stops the recording as the stop button does: RECOR_FINISHED with its length, or NO_START when
     * stopRecord fails.
     */
    private void finishRecording() {
        mMotionEvenUpTime = System.currentTimeMillis();
        if (stopRecord()) {
            recordTime = mMotionEvenUpTime - mMotionEvenDownTime;
            buttonType = ButtonType.RECOR_FINISHED;
            updateBtn();

        } else {
            buttonType = ButtonType.NO_START;
            updateBtn();
        }
    }

    /**
     * Stops the recorder and keeps the returned length and file path. During playback it always
     * returns true and skips the length checks. Lengths 0, 400 and 401 dispatch message 5004 with
     * a "too short" toast entity and return false. Any other length returns true, and a positive
     * one also switches the panel to the submit area directly.
     */
    public boolean stopRecord() {
        mRecordVoiceLength = mLiveRecordUtil.stopRecoding();
        mRecordVoicePath = mLiveRecordUtil.getVoiceFilePath();
        if (LiveCourseGlobalConfig.isPlayback()) {    //播放对回放无效
            return true;
        }
        if (mRecordVoiceLength == 0 || mRecordVoiceLength == 400 || mRecordVoiceLength == 401) {   //录音时间过短
            ToastEntity toastEntity = new ToastEntity();
            toastEntity.setToastContent("录音时间过短\n请重新录音");
            toastEntity.setToastIcon(R.drawable.live_voice_permission_denied);
            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_ICON_TOAST, toastEntity);
        } else {
            if (mRecordVoiceLength > 0) {
                flReadSentenceRecord.setVisibility(View.GONE);
                llReadSentenceSubmit.setVisibility(View.VISIBLE);
            }
            return true;
        }
        return false;
    }

    /**
     * Uploads the file through the socket manager. Progress is clamped into 0–100 before it is
     * shown; for example 120 displays as "100%" and -5 as "0%". On completion the response JSON is
     * parsed: code 0 while live leads to submission, and any other code shows the server msg and
     * moves to SUBMITING_ERROR.
     */
    public void endSendVoice(final String filePath, final long recodeTime) {
        LiveSocketManager.INSTANCE.uploadAudio(filePath, new GetResourcesObserver() {
            @Override
            public void onProgress(int i, String s3) {
                if (i < 0) {
                    i = 0;
                }
                if (i > 100) {
                    i = 100;
                }
                circleTextProgressbar.setProgress(i);
                circleTextProgressbar.setText(i + "%");
            }

            @Override
            public void onResourcesCompleted(String s1, CompletedResource completedResource) {
                JSONObject resultJson = null;
                try {
                    // If the payload is not valid JSON, resultJson stays null and the catch block
                    // shows the failure toast with an empty message.
                    resultJson = new JSONObject(completedResource.getData());
                    int code = resultJson.optInt("code");
                    if (code == 0) {
                        if (LiveCourseGlobalConfig.isLiving()) {
                            // On success the data.uri is forwarded, the submit is logged, and a
                            // flag is stored under a key built from the question id and "answer"
                            // to mark this question as answered. The recording time passed in is
                            // reported unchanged.
                            JSONObject resultData = resultJson.optJSONObject("data");
                            String uri = resultData.optString("uri");
                            LiveLogReportManager.reportReportLog(LiveLogReportType.READING_QUES_SUBMIT, readingQuestionId);
                            PraiseHistorySP.getInstance().putBoolean(getContext(), PraiseFeatureKt.generatePraiseSpKey(readingQuestionId, "answer"), true);
                            mFeature.submitReadSentence(readSentenceStartBroadcast, recodeTime, uri, readSenterceTeacherId, code, "");
                        } else if (LiveCourseGlobalConfig.isPlayback()) {

                        }

                    } else {
                        showVoiceErrorToast("提交失败", resultJson.optString("msg"));
                        buttonType = ButtonType.SUBMITING_ERROR;
                        updateBtn();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showVoiceErrorToast("提交失败", resultJson != null ? resultJson.optString("msg") : "");
                    buttonType = ButtonType.SUBMITING_ERROR;
                    updateBtn();
                }


            }

            @Override
            public void onResourcesError(String s2, StatusMessage statusMessage) {
                // Transport-level failures show the status text and leave the submit area visible
                // for another attempt.
                showVoiceErrorToast("提交失败", statusMessage.getStatusMessage());
                buttonType = ButtonType.SUBMITING_ERROR;
                updateBtn();
            }
        });


    }


    /**
     * The broadcast and question id must be stored before showReadSentenceView runs, because the
     * listeners it installs and the log calls read readingQuestionId. The permission dialog
     * appears only if the activity is still alive and lacks the voice-read audio permission.
     */
    public void startReadSentence(ResponseMessage.ReadSentenceStartBroadcast data) {
        this.readSentenceStartBroadcast = data;
        readingQuestionId = data.question_id;
        //日志上报显示
        LiveLogReportManager.reportReportLog(LiveLogReportType.READING_QUES_SHOW, readingQuestionId);
        showReadSentenceView(data.text, data.max_record_time);
        final Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            if (!OpenClassPermissionsDispatcher.hasSelfPermissions(activity, OpenClassPermissionState.AUDIO_IN_VOICE_READ)) {
                LiveCommonDialog dialog = getMICPermssionDialog();
                dialog.show();
            }
        }

    }

    public void setReadViewListener(FloatViewListener readViewListener) {
        this.readViewListener = readViewListener;
    }

    /**
     * Shows the title above the message in one long toast, and does nothing if the activity is
     * gone or finishing.
     */
    public void showVoiceErrorToast(String title, String message) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            LiveCommonToast.getCustomToast(
                    activity,
                    R.drawable.live_voice_permission_denied,
                    title + "\n" + message,
                    Toast.LENGTH_LONG,
                    true
            ).show();
        }
    }

    @Override
    public void onRefreshLayout(CourseActivityLayoutData courseActivityLayout, boolean isForceRefresh) {
        updateViewLayout();
    }

    /**
     * Fits the panel to the teacher area, then pins the root to the bottom at full width and fixed
     * height. Its side margins equal the padding and its bottom margin is half of it; for example
     * a padding of 20 gives a bottom margin of 10.
     */
    @Override
    public void updateViewLayout() {
        LiveRoomLayoutHelper.INSTANCE.layoutMatchTeacherArea(this);

        int mHeadlessLayoutPortraitHeight = (int) getResources().getDimension(R.dimen.live_os_small_open_class_read_pad_landscape_height);
        int mHeadlessLayoutPadding = (int) getResources().getDimension(R.dimen.live_os_small_open_class_read_pad_landscape_padding);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeadlessLayoutPortraitHeight);
        layoutParams.setMargins(mHeadlessLayoutPadding, 0, mHeadlessLayoutPadding, mHeadlessLayoutPadding / 2 + 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mRootView.setLayoutParams(layoutParams);


        int portraitControlHeight = (int) getResources().getDimension(R.dimen.live_os_small_open_class_voice_control_portrait_height);
        int landscapeControlWidth = (int) getResources().getDimension(R.dimen.live_os_small_open_class_voice_control_landscape_width);

        // The control column is made full height on the right. ALIGN_PARENT_BOTTOM is cleared by
        // passing 0, so it does not conflict with the right alignment.
        RelativeLayout.LayoutParams controlParams = (RelativeLayout.LayoutParams) live_fl_read_sentence_control.getLayoutParams();
        controlParams.width = landscapeControlWidth;

        controlParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        controlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        controlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        live_fl_read_sentence_control.setLayoutParams(controlParams);


        // The submit button's left margin is changed on its existing params object; no
        // setLayoutParams call follows.
        LinearLayout.LayoutParams sumbitBtnParams = (LinearLayout.LayoutParams) mSubmitVoiceBtn.getLayoutParams();
        sumbitBtnParams.setMargins((int) getResources().getDimension(R.dimen.live_os_small_voice_submit_landscape_left_margin), 0, 0, 0);

        RelativeLayout.LayoutParams params_FL = (RelativeLayout.LayoutParams) flReadSentenceRecord.getLayoutParams();
        params_FL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        flReadSentenceRecord.setLayoutParams(params_FL);


        // ABOVE is cleared and the text area is placed left of the control column, so the sentence
        // and the controls sit side by side.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) open_class_text_area.getLayoutParams();
        params.addRule(RelativeLayout.ABOVE, 0);
        params.addRule(RelativeLayout.LEFT_OF, live_fl_read_sentence_control.getId());


        open_class_text_area.setLayoutParams(params);

        //文本控件的字号
        int live_os_small_open_class_voice_text_info_landscape_lsize = (int) getResources().getDimension(R.dimen.live_os_small_open_class_voice_text_info_landscape_lsize);
        recordTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, live_os_small_open_class_voice_text_info_landscape_lsize);


        int live_os_small_open_class_voice_button_info_landscape_lsize = (int) getResources().getDimension(R.dimen.live_os_small_open_class_voice_button_info_landscape_lsize);
        recordCountdown.setTextSize(TypedValue.COMPLEX_UNIT_PX, live_os_small_open_class_voice_button_info_landscape_lsize);
    }
}
