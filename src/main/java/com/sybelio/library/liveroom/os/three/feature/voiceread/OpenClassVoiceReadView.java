/*
 * Shows a read-aloud sentence question, records the student's voice against a countdown, and
 * submits the recording. startReadSentence stores the broadcast and fills the view. The record
 * button then moves a ButtonType state machine through recording, finished, submitting and the end
 * or error states, and updateBtn redraws the panels after each change. When live, the submit
 * button uploads the file through endSendVoice and hands the returned uri to VoiceReadFeature.
 * Otherwise it hands the feature an immediate correct result, and an outside call to
 * uploadFinished shows the final state.
 */
package com.sybelio.library.liveroom.os.three.feature.voiceread;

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
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState;
import com.sybelio.library.liveroom.os.support.widget.toast.entity.ToastEntity;
import com.sybelio.library.liveroom.os.three.feature.praise.PraiseFeatureKt;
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
 * Implements CourseRefreshLayoutObserver so that every course layout refresh re-applies the fixed
 * landscape layout in updateViewLayout.
 */
public class OpenClassVoiceReadView extends BaseObserverView implements CourseRefreshLayoutObserver {
    private GifImageView ivGif;
    /**
     * A new manager is built on each recording start; the RECORDING branch of the record button
     * cancels it, and it is only reachable there after the NO_START branch has set it.
     */
    private LiveCountDownManager countDownManager;
    private LiveRecordUtil mLiveRecordUtil = new LiveRecordUtil();
    /**
     * Both values are written only by stopRecord; the path is what endSendVoice uploads, and the
     * length is checked against the failure values.
     */
    private String mRecordVoicePath;
    private int mRecordVoiceLength;
    /**
     * Wall-clock milliseconds taken at record start and stop; their difference becomes recordTime.
     */
    private long mMotionEvenDownTime = 0;
    private long mMotionEvenUpTime = 0;
    /**
     * Maximum recording time in milliseconds from the broadcast; in RECORDING it shows as whole
     * seconds, so 30000 becomes "30s" and 2500 becomes "2s".
     */
    private long millisInFuture;
    /**
     * Every transition of this field below is followed by updateBtn, which derives all panel
     * visibility from it alone.
     */
    private ButtonType buttonType = ButtonType.NO_START;
    private LinearLayout llReadSentenceSubmit;
    private RelativeLayout flReadSentenceRecord;
    private TextView recordTextView;
    private Button btnRecord;
    private CircleTextProgressbar circleTextProgressbar;
    /**
     * Question id used for log reports, the praise history key and the feature submit callbacks.
     */
    private String readingQuestionId;
    private String readSenterceTeacherId;
    /**
     * Kept so that a successful live upload can pass the original broadcast back to the feature.
     */
    private ResponseMessage.ReadSentenceStartBroadcast readSentenceStartBroadcast;
    /**
     * Duration in milliseconds of the last finished recording, passed to endSendVoice and on to
     * submitReadSentence.
     */
    private long recordTime = 0L;
    private TextView recordCountdown;
    private TextView live_txt_record_right;
    private TextView live_txt_record_fail;
    private LinearLayout live_ll_read_sentence_upload;
    private TextView mSubmitVoiceBtn;
    private FloatViewListener readViewListener;

    private LinearLayout open_class_text_area;
    private RelativeLayout live_fl_read_sentence_control;

    private View mRootView;

    private VoiceReadFeature mFeature;

    public OpenClassVoiceReadView(Context context, VoiceReadFeature feature) {
        super(context);
        mFeature = feature;
    }

    @Override
    public void init (Context context) {
        // Inflates the layout attached to this view, then binds every child; the other methods
        // assume these fields are non-null, so they must not run before init.
        super.init(context);
        LayoutInflater.from(getContext()).inflate(R.layout.live_os_three_open_class_read_sentence, this, true);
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
        // The upload ring counts rather than animates; it uses white progress, no outline and
        // starts at "0%", and onProgress moves it later.
        circleTextProgressbar.setProgressType(CircleTextProgressbar.ProgressType.COUNT);
        circleTextProgressbar.setProgressColor(0xFFFFFFFF);
        circleTextProgressbar.setOutLineColor(0);
        circleTextProgressbar.setText("0%");
        findViewById(R.id.live_im_voice_view_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close reports the close log for the current question, tells the float listener
                // if one is set, then calls cancelReadSentenceDialog.
                LiveLogReportManager.reportReportLog(LiveLogReportType.READING_QUES_CLOSE,readingQuestionId);
                if (readViewListener != null) {
                    readViewListener.onClose();
                }
                cancelReadSentenceDialog();
            }
        });
        findViewById(R.id.live_btn_repetition).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry returns to NO_START; the next stopRecord overwrites the saved path and
                // length, so the old recording is not reused.
                buttonType = ButtonType.NO_START;
                updateBtn();
            }
        });
        btnRecord = findViewById(R.id.live_btn_record);
        recordTextView = findViewById(R.id.live_tv_record_text);
        // The wave animation stays paused and invisible until updateBtn enters RECORDING.
        ivGif.setGifResource(R.drawable.live_os_common_record_wave);
        ivGif.pause();
        ivGif.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean isShowInModel() {
        return true;
    }

    public void startReadSentence(ResponseMessage.ReadSentenceStartBroadcast broadcast) {
        // The broadcast and id are stored before anything else so the logs and the later submit
        // see this question.
        readSentenceStartBroadcast = broadcast;
        readingQuestionId = broadcast.question_id;
        LiveLogReportManager.reportReportLog(LiveLogReportType.READING_QUES_SHOW, readingQuestionId);
        // The view is filled and its listeners set before the permission check, so the question is
        // ready whatever the permission outcome.
        showReadSentenceView(broadcast.text, broadcast.max_record_time);
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            // The dialog is shown only for a live, non-finishing activity that lacks the
            // AUDIO_IN_VOICE_READ permission.
            if (!OpenClassPermissionsDispatcher.hasSelfPermissions(activity, OpenClassPermissionState.AUDIO_IN_VOICE_READ)) {
                getMICPermssionDialog().show();
            }
        }
    }

    public void cancelReadSentenceDialog() {
    }

    /**
     * Builds a new single-button dialog on each call; its message comes from the activity's
     * resources, so the activity must be non-null.
     */
    private LiveCommonDialog getMICPermssionDialog() {
        final Activity activity = getActivity();
        LiveCommonDialog mMICPermssionDialog = new LiveCommonDialog(activity,
                R.style.dialog, activity.getResources().getString(R.string.live_os_three_mic_permission_text),
                new LiveCommonDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        // Confirming asks for the permission through the dispatcher first, then
                        // dismisses the dialog.
                        OpenClassPermissionsDispatcher.checkWithPermission(activity, OpenClassPermissionState.AUDIO_IN_VOICE_READ);
                        dialog.dismiss();
                    }
                });
        mMICPermssionDialog.setPositiveButton("好的");
        mMICPermssionDialog.setIsSingleBtn(true);
        mMICPermssionDialog.setBtnVisiable(View.VISIBLE, View.GONE);
        return mMICPermssionDialog;
    }

    /**
     * Recording and submission states; NO_START is the initial and reset state.
     */
    enum ButtonType {
        NO_START, RECORDING, RECOR_FINISHED, SUBMITING, SUBMITING_FINISHED, SUBMITING_ERROR
    }

    private void updateBtn() {
        // The record panel hides in RECOR_FINISHED, SUBMITING and SUBMITING_ERROR, and the submit
        // panel shows in RECOR_FINISHED and SUBMITING_ERROR only, so exactly one of the two is
        // visible in those states.
        flReadSentenceRecord.setVisibility((buttonType.equals(ButtonType.RECOR_FINISHED) || buttonType.equals(ButtonType.SUBMITING) || buttonType.equals(ButtonType.SUBMITING_ERROR)) ? View.GONE : View.VISIBLE);
        llReadSentenceSubmit.setVisibility((buttonType.equals(ButtonType.RECOR_FINISHED) || buttonType.equals(ButtonType.SUBMITING_ERROR)) ? View.VISIBLE : View.GONE);
        live_txt_record_right.setVisibility(buttonType.equals(ButtonType.SUBMITING_FINISHED) ? View.VISIBLE : View.GONE);
        live_ll_read_sentence_upload.setVisibility(buttonType.equals(ButtonType.SUBMITING) ? View.VISIBLE : View.GONE);
        // The switch only adjusts per-state widgets; SUBMITING_ERROR has no case, so the record
        // button keeps whatever look the previous state gave it.
        switch (buttonType) {
            case NO_START:
                ivGif.setVisibility(View.INVISIBLE);
                ivGif.pause();
                recordCountdown.setText("点击录音");
                btnRecord.setText("");
                ImageSupport.setBackgroundResource(btnRecord, R.drawable.live_os_three_open_class_voice_btn_record_selector);
                break;
            case RECORDING:
                ImageSupport.setBackgroundResource(btnRecord, R.drawable.live_os_common_voice_btn_record_submit);
                recordCountdown.setText("点击停止录音");
                btnRecord.setText((millisInFuture / 1000L) + "s");
                ivGif.setVisibility(View.VISIBLE);
                ivGif.play();
                break;
            case RECOR_FINISHED:
                ivGif.setVisibility(View.INVISIBLE);
                ivGif.pause();
                break;
            case SUBMITING:
                // 课上 = 0，课后预览 = 99
                if (LiveCourseGlobalConfig.isLiving()) {
                    // Live submissions start at 0 and onProgress advances the ring; no upload
                    // happens outside live mode, so the ring jumps straight to 99%.
                    circleTextProgressbar.setProgress(0);
                } else {
                    circleTextProgressbar.setProgress(99);
                    circleTextProgressbar.setText("99%");
                }
                break;
            case SUBMITING_FINISHED:
                ImageSupport.setBackgroundResource(btnRecord, R.drawable.live_os_three_open_class_voice_btn_cycle);
                btnRecord.setText("");
                recordCountdown.setText("上传成功");
                break;
        }
    }

    public void setReadViewListener(FloatViewListener listener) {
        this.readViewListener = listener;
    }

    public void showReadSentenceView(String text, final long millisInFuture) {
        // Stores the limit for the RECORDING label and the countdown; the listeners are replaced
        // on each call, so they close over this call's values.
        this.millisInFuture = millisInFuture;
        mSubmitVoiceBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Network is checked before any state change; without it the state goes straight
                // to SUBMITING_ERROR, which shows the submit panel again for retry.
                if (NetworkUtils.isNetworkAvailable()) {
                    buttonType = ButtonType.SUBMITING;
                    updateBtn();
                    // Only live mode uploads; otherwise a submit result marked right is built
                    // locally and passed to the feature with no network call.
                    if (LiveCourseGlobalConfig.isLiving()) {
                        endSendVoice(mRecordVoicePath, recordTime);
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
        // The activity is captured once here and used by the record listener for the permission
        // check, the dialog and recording.
        final Activity activity = getActivity();
        recordTextView.setText(text);
        btnRecord.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting runs in order: permission, storage, timer, state, start time, and
                // finally the recorder, so no recording begins if either check fails.
                if (buttonType.equals(ButtonType.NO_START)) {
                    // 弹出申请权限dialog
                    if (!OpenClassPermissionsDispatcher.hasSelfPermissions(activity)) {
                        getMICPermssionDialog().show();
                        return;
                    }
                    // 录音需要sdcard支持
                    if (!LiveRecordUtil.isExitsSdcard()) {
                        showVoiceErrorToast("录音失败", "录音需要sdcard支持");
                        return;
                    }
                    // The timer runs 400 ms past the limit, for example 30400 ms for a 30000 ms
                    // question; when it runs out it does what a manual stop does.
                    countDownManager = new LiveCountDownManager(btnRecord, millisInFuture + 400L, new LiveCountDownManager.OnCountDownFinishLinstener() {
                        @Override
                        public void onCountDownFinish() {
                            finishRecording();
                        }
                    });
                    countDownManager.startTimer();
                    // 开始录音
                    buttonType = ButtonType.RECORDING;
                    updateBtn();
                    // The start time is taken just before startRecording, after the timer and
                    // redraw, so recordTime measures from the recorder start.
                    mMotionEvenDownTime = System.currentTimeMillis();
                    mLiveRecordUtil.startRecording(activity, LiveCourseGlobalConfig.COURSE_DATA.userId);
                } else if (buttonType.equals(ButtonType.RECORDING)) {
                    // The countdown is cancelled before the manual stop, and the stop time is
                    // taken before stopRecord so the recorder's own work is not counted.
                    countDownManager.CancelTimer();
                    finishRecording();
                } else if (buttonType.equals(ButtonType.SUBMITING_ERROR)) {
                    // Tapping after a failed submit discards that attempt and returns to a fresh
                    // recording.
                    buttonType = ButtonType.NO_START;
                    updateBtn();
                } else if (buttonType.equals(ButtonType.SUBMITING)) {

                }
            }
        });
    }

    /**
     * Uploads the file through LiveSocketManager; the parameters shadow the fields of the same
     * names, and results arrive through the observer below.
     */
    public void endSendVoice(String mRecordVoicePath, final long recordTime) {
        LiveSocketManager.INSTANCE.uploadAudio(mRecordVoicePath, new GetResourcesObserver() {
            @Override
            public void onProgress(int i, String s) {
                // Clamps reported progress to 0..100 before display, so -5 shows "0%" and 120
                // shows "100%".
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
            public void onResourcesCompleted(String s, CompletedResource completedResource) {
                // Declared outside the try so the catch can still read "msg" when the outer object
                // parsed but a later step threw.
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(completedResource.getData());
                    // optInt returns 0 when "code" is absent, so a response without a code takes
                    // the success branch.
                    int code = jsonObject.optInt("code");
                    if (code == 0) {
                        if (LiveCourseGlobalConfig.isLiving()) {
                            // On success in live mode, the "uri" inside "data" is taken as the
                            // uploaded file's address, the submit log is sent, and the question's
                            // "answer" praise key is set to true. Then the feature receives the
                            // broadcast, duration, uri, teacher id, code and an empty string.
                            jsonObject = jsonObject.optJSONObject("data");
                            String url = jsonObject.optString("uri");
                            LiveLogReportManager.reportReportLog(LiveLogReportType.READING_QUES_SUBMIT, readingQuestionId);
                            PraiseHistorySP.getInstance().putBoolean(getContext(), PraiseFeatureKt.generatePraiseSpKey(readingQuestionId, "answer"), true);
                            mFeature.submitReadSentence(readSentenceStartBroadcast, recordTime, url, readSenterceTeacherId, code, "");
                        } else if (LiveCourseGlobalConfig.isPlayback()) {
                        }
                    } else {
                        // A non-zero code shows the server's "msg" and moves to SUBMITING_ERROR,
                        // which shows the submit panel again for a retry of the same file.
                        showVoiceErrorToast("提交失败", jsonObject.optString("msg"));
                        buttonType = ButtonType.SUBMITING_ERROR;
                        updateBtn();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // When the body is not valid JSON, jsonObject is still null and the toast
                    // detail is empty.
                    showVoiceErrorToast("提交失败", jsonObject != null ? jsonObject.optString("msg") : "");
                    buttonType = ButtonType.SUBMITING_ERROR;
                    updateBtn();
                }
            }

            @Override
            public void onResourcesError(String s, StatusMessage statusMessage) {
                // A transport failure ends the same way as a non-zero code, using the status
                // message as the toast detail.
                showVoiceErrorToast("提交失败", statusMessage.getStatusMessage());
                buttonType = ButtonType.SUBMITING_ERROR;
                updateBtn();
            }
        });
    }


    /**
     * Joins title and detail with a newline into one long toast; nothing is shown when the
     * activity is gone or finishing.
     */
    public void showVoiceErrorToast(String toastStr, String errorStr) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            String mToastStr = toastStr + "\n" + errorStr;
            LiveCommonToast.getCustomToast(activity, R.drawable.live_voice_permission_denied, mToastStr,
                    Toast.LENGTH_LONG, true).show();
        }
    }


    /**
     * Stops the recording as the stop button does: RECOR_FINISHED with its length, or NO_START when
     * stopRecord fails.
     */
    private void finishRecording() {
        mMotionEvenUpTime = System.currentTimeMillis();
        boolean recordSucess = stopRecord();
        // On success the duration is kept and the submit panel shows; on failure the
        // state resets to NO_START so the student can record again.
        if (recordSucess) {
            recordTime = mMotionEvenUpTime - mMotionEvenDownTime;
            buttonType = ButtonType.RECOR_FINISHED;
            updateBtn();
        } else {
            buttonType = ButtonType.NO_START;
            updateBtn();
        }
    }

    public boolean stopRecord() {
        // Stops the recorder and saves its returned length and file path before any check, so both
        // reflect the last recording even on failure.
        mRecordVoiceLength = mLiveRecordUtil.stopRecoding();
        mRecordVoicePath = mLiveRecordUtil.getVoiceFilePath();
        // Playback always counts the recording as good, so the length checks below apply only
        // outside playback.
        if (LiveCourseGlobalConfig.isPlayback()) {
            return true;
        }
        // 0、400、401 表示录音失败
        if (mRecordVoiceLength == 0 || mRecordVoiceLength == 400 || mRecordVoiceLength == 401) {
            ToastEntity toast = new ToastEntity();
            toast.setToastContent("录音时间过短\n请重新录音");
            toast.setToastIcon(R.drawable.live_voice_permission_denied);
            // The short-recording toast is sent as a ToastEntity through the course message
            // dispatcher rather than shown here.
            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_ICON_TOAST, toast);
            return false;
        } else if (mRecordVoiceLength > 0) {
            // A positive length switches to the submit panel directly, ahead of the updateBtn that
            // the callers run afterwards.
            flReadSentenceRecord.setVisibility(View.GONE);
            llReadSentenceSubmit.setVisibility(View.VISIBLE);
        }
        return true;
    }

    /**
     * Called from outside once the submit result is known; it moves to the final state, which
     * shows the right-answer text and the cycle button.
     */
    public void uploadFinished() {
        buttonType = ButtonType.SUBMITING_FINISHED;
        updateBtn();
    }

    @Override
    public void updateViewLayout() {
        // Sizes this view to the teacher area, then pins the root to the bottom with the dimen
        // height, side margins equal to the padding and a bottom margin of half of it, so a
        // padding of 40 px gives a 20 px bottom margin.
        LiveRoomLayoutHelper.INSTANCE.layoutMatchTeacherArea(this);
        int bottom = (int) getResources().getDimension(R.dimen.live_os_three_open_class_read_pad_landscape_height);
        int leftRightMargin = (int) getResources().getDimension(R.dimen.live_os_three_open_class_read_pad_landscape_padding);
        int topBottomMargin = leftRightMargin / 2;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottom);
        params.setMargins(leftRightMargin, 0, leftRightMargin, topBottomMargin);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mRootView.setLayoutParams(params);

        // 竖屏高度读取后未使用，只应用横屏布局
        int portraitHeight = (int) getResources().getDimension(R.dimen.live_os_three_open_class_voice_control_portrait_height);


        int landscapeWidth = (int) getResources().getDimension(R.dimen.live_os_three_open_class_voice_control_landscape_width);
        // The control column gets its landscape width and full height, its bottom alignment is
        // removed and it is pinned to the right edge.
        RelativeLayout.LayoutParams paramsRight = (RelativeLayout.LayoutParams) live_fl_read_sentence_control.getLayoutParams();
        paramsRight.width = landscapeWidth;
        paramsRight.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        paramsRight.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        paramsRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        live_fl_read_sentence_control.setLayoutParams(paramsRight);

        // The submit button's left margin is set on its existing params object in place.
        LinearLayout.LayoutParams paramsSubmit = (LinearLayout.LayoutParams) mSubmitVoiceBtn.getLayoutParams();
        int landscapeLeftMargin = (int) getResources().getDimension(R.dimen.live_os_three_open_class_voice_submit_landscape_left_margin);
        paramsSubmit.setMargins(landscapeLeftMargin, 0, 0, 0);

        RelativeLayout.LayoutParams paramRecord = (RelativeLayout.LayoutParams) flReadSentenceRecord.getLayoutParams();
        paramRecord.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        flReadSentenceRecord.setLayoutParams(paramRecord);

        // ABOVE is cleared and the text area is placed left of the control column, so the text and
        // the controls sit side by side.
        RelativeLayout.LayoutParams paramText = (RelativeLayout.LayoutParams) open_class_text_area.getLayoutParams();
        paramText.addRule(RelativeLayout.ABOVE, 0);
        paramText.addRule(RelativeLayout.LEFT_OF, live_fl_read_sentence_control.getId());
        open_class_text_area.setLayoutParams(paramText);

        // getDimension returns pixels, so the text sizes are set in COMPLEX_UNIT_PX to avoid
        // scaling them twice.
        int landscapeTextSize = (int) getResources().getDimension(R.dimen.live_os_three_open_class_voice_text_info_landscape_lsize);
        recordTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, landscapeTextSize);


        int landscapeButtonSize = (int) getResources().getDimension(R.dimen.live_os_three_open_class_voice_button_info_landscape_lsize);
        recordCountdown.setTextSize(TypedValue.COMPLEX_UNIT_PX, landscapeButtonSize);
    }

    /**
     * The layout data and change flag are ignored; every refresh re-applies the same landscape
     * layout.
     */
    @Override
    public void onRefreshLayout(CourseActivityLayoutData data, boolean isChange) {
        updateViewLayout();
    }

    @Override
    public void releaseView() {
        // Runs the base teardown first, then clears the record button background drawable.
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
}
