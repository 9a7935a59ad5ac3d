/*
 * Runs the read-aloud recording panel of a live class: a question broadcast fills in the sentence,
 * one button starts and stops microphone recording under a countdown, and a submit button uploads
 * the audio and passes the result on to the feature. All state goes through buttonType: every
 * handler sets it and then calls updateBtn, which shows or hides the record, submit, upload and
 * success areas. init must run before startReadSentence or showReadSentenceView, because they
 * install listeners on views that init binds. Success is marked from outside through
 * uploadFinished. Outside live mode, submit skips the upload and reports a correct answer straight
 * away.
 */
package com.sybelio.library.liveroom.os.green.feature.voiceread;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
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
import com.sybelio.library.liveroom.os.green.feature.praise.PraiseFeatureKt;
import com.sybelio.library.liveroom.os.http.LiveLogReportManager;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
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
 * Also receives layout refreshes, and on each one reapplies the same landscape layout whatever
 * orientation is reported.
 */
public class OpenClassVoiceReadView extends BaseObserverView implements CourseRefreshLayoutObserver {

    private TextView recordTextView;
    private TextView recordCountdown;
    private VoiceReadFeature mFeature;
    private Button btnRecord;   // 开始录音按钮
    /**
     * One recorder serves every attempt; stopRecord reads the file path from it, and that path is
     * what the submit button uploads.
     */
    private LiveRecordUtil mLiveRecordUtil = new LiveRecordUtil();
    private String mRecordVoicePath;
    /**
     * The stop time minus this start time gives recordTime; for example, a start at 1000 and a
     * stop at 4500 give 3500 ms, sent with the submission.
     */
    private long mMotionEvenDownTime = 0L;
    private long mMotionEvenUpTime = 0L;
    private long recordTime = 0L;
    /**
     * The time limit from the last showReadSentenceView; only used to label the button, in whole
     * seconds, when recording starts.
     */
    private long millisInFuture;
    /**
     * A new manager is built on every recording start, so a stop click cancels the timer of the
     * current attempt.
     */
    private LiveCountDownManager countDownManager;

    private LinearLayout llReadSentenceSubmit;    // 提交录音
    /**
     * Stored by startReadSentence and passed back to the feature on a successful live upload.
     */
    private ResponseMessage.ReadSentenceStartBroadcast readSentenceStartBroadcast;
    private GifImageView ivGif;
    private View mRootView;
    private RelativeLayout flReadSentenceRecord;
    private FloatViewListener readViewListener;
    /**
     * Null until startReadSentence runs; it keys the log reports and the praise flag.
     */
    private String readingQuestionId;

    private TextView live_txt_record_right, live_txt_record_fail;
    private RelativeLayout live_fl_read_sentence_control;
    private LinearLayout open_class_text_area, live_ll_read_sentence_upload;
    private CircleTextProgressbar circleTextProgressbar;
    private TextView mSubmitVoiceBtn;
    /**
     * Value returned by stopRecoding; stopRecord treats 0, 400 and 401 as a failed recording.
     */
    private int mRecordVoiceLength;
    private ButtonType buttonType = ButtonType.NO_START;
    private String readSenterceTeacherId;

    /**
     * Usual flow is NO_START, RECORDING, RECOR_FINISHED, SUBMITING, then SUBMITING_FINISHED or
     * SUBMITING_ERROR; the retest button returns to NO_START from any state.
     */
    enum ButtonType {
        NO_START, RECORDING, RECOR_FINISHED, SUBMITING, SUBMITING_FINISHED, SUBMITING_ERROR
    }

    public OpenClassVoiceReadView(Context context, VoiceReadFeature feature) {
        super(context);
        this.mFeature = feature;
    }

    /**
     * Inflates the layout into this view and binds every child the other methods use, so no other
     * method may run before it.
     */
    @Override
    public void init(Context context) {
        super.init(context);

        LayoutInflater.from(getContext()).inflate(R.layout.live_os_green_read_sentence, this, true);
        mRootView = findViewById(R.id.liveroom_voiceread_sentence_root_layout);
        llReadSentenceSubmit = (LinearLayout) findViewById(R.id.live_ll_read_sentence_submit);
        flReadSentenceRecord = (RelativeLayout) findViewById(R.id.live_fl_read_sentence_record);
        ivGif = (GifImageView) findViewById(R.id.iv_gif);
        live_fl_read_sentence_control = (RelativeLayout) findViewById(R.id.live_fl_read_sentence_control);
        open_class_text_area = (LinearLayout) findViewById(R.id.open_class_text_area);


        recordCountdown = (TextView) findViewById(R.id.live_txt_record_countdown);
        live_txt_record_right = (TextView) findViewById(R.id.live_txt_record_right);
        live_txt_record_fail = (TextView) findViewById(R.id.live_txt_record_fail);
        live_ll_read_sentence_upload = (LinearLayout) findViewById(R.id.live_ll_read_sentence_upload);
        circleTextProgressbar = (CircleTextProgressbar) findViewById(R.id.tv_upload);
        mSubmitVoiceBtn = (TextView) findViewById(R.id.live_btn_read_sentence_submit);

        // The upload ring starts at "0%", and onProgress updates it during a live upload.
        circleTextProgressbar.setProgressType(CircleTextProgressbar.ProgressType.COUNT);// 显示方式
        circleTextProgressbar.setProgressColor(Color.WHITE);
        circleTextProgressbar.setOutLineColor(Color.TRANSPARENT);
        circleTextProgressbar.setText("0%");


        // 关闭
        findViewById(R.id.live_im_voice_view_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveLogReportManager.reportReportLog(LiveLogReportType.READING_QUES_CLOSE, readingQuestionId);
                if (readViewListener != null) {
                    readViewListener.onClose();
                }
                cancelReadSentenceDialog();
            }
        });

        // 重新测试
        findViewById(R.id.live_btn_repetition).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonType = ButtonType.NO_START;
                updateBtn();
            }
        });

        btnRecord = (Button) findViewById(R.id.live_btn_record);
        recordTextView = (TextView) findViewById(R.id.live_tv_record_text);

        // The wave animation is loaded paused and hidden, and updateBtn plays it only while
        // RECORDING.
        ivGif.setGifResource(R.drawable.live_os_common_record_wave);
        ivGif.pause();
        ivGif.setVisibility(INVISIBLE);
    }

    /**
     * Reinstalls both click listeners on every call, so they capture this call's time limit and
     * text.
     */
    public void showReadSentenceView(String text, final long milliseconds) {

        millisInFuture = milliseconds;

        mSubmitVoiceBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network is checked before the state changes; without it the state becomes
                // SUBMITING_ERROR, which keeps the submit area visible for a retry.
                if (NetworkUtils.isNetworkAvailable()) {
                    buttonType = ButtonType.SUBMITING;
                    updateBtn();
                    // Only live mode uploads; otherwise a result with is_right set to true goes
                    // straight to the feature.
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

        final Activity activity = getActivity();
        recordTextView.setText(text);
        btnRecord.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting needs the microphone permission and then external storage; if either is
                // missing, the user gets the permission dialog or a toast and the state stays
                // NO_START.
                if (buttonType.equals(ButtonType.NO_START)) {
                    if (!OpenClassPermissionsDispatcher.hasSelfPermissions(activity)) {
                        getMICPermssionDialog().show();
                    } else {
                        if (LiveRecordUtil.isExitsSdcard()) {
                            // The countdown runs 400 ms past the limit, so a 10000 ms limit gives
                            // 10400 ms; when it ends, it stops recording the same way a stop click
                            // does.
                            countDownManager = new LiveCountDownManager(btnRecord, milliseconds + 400, new LiveCountDownManager.OnCountDownFinishLinstener() {
                                @Override
                                public void onCountDownFinish() {
                                    finishRecording();
                                }
                            });
                            // The timer starts and the UI switches first, so the start time is
                            // taken just before recording begins.
                            countDownManager.startTimer();
                            buttonType = ButtonType.RECORDING;
                            updateBtn();

                            mMotionEvenDownTime = System.currentTimeMillis();
                            mLiveRecordUtil.startRecording(activity, LiveCourseGlobalConfig.COURSE_DATA.userId);
                        } else {
                            showVoiceErrorToast("录音失败", "录音需要sdcard支持");
                        }
                    }
                } else if (buttonType.equals(ButtonType.RECORDING)) {

                    // The timer is cancelled first so its finish callback cannot stop the
                    // recording a second time; a failed stopRecord returns to NO_START.
                    countDownManager.CancelTimer();
                    finishRecording();
                } else if (buttonType.equals(ButtonType.SUBMITING_ERROR)) {
                    buttonType = ButtonType.NO_START;
                    updateBtn();
                } else if (buttonType.equals(ButtonType.SUBMITING)) {

                }
            }
        });
    }

    public void cancelReadSentenceDialog() {
    }

    /**
     * Shows the toast only while the activity is alive, with the title and content on separate
     * lines.
     */
    public void showVoiceErrorToast(String title, String content) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            LiveCommonToast.getCustomToast(activity, R.drawable.live_voice_permission_denied, title + "\n" + content, Toast.LENGTH_LONG, true).show();
        }
    }

    /**
     * Stores the broadcast, logs that the question was shown and sets up the view, then asks for
     * the voice-read microphone permission if it is missing.
     */
    public void startReadSentence(ResponseMessage.ReadSentenceStartBroadcast broadcast) {
        readSentenceStartBroadcast = broadcast;
        readingQuestionId = broadcast.question_id;
        LiveLogReportManager.reportReportLog(LiveLogReportType.READING_QUES_SHOW, readingQuestionId);
        showReadSentenceView(broadcast.text, broadcast.max_record_time);

        Activity activity = getActivity();
        if (null != activity && !activity.isFinishing()) {
            if (!OpenClassPermissionsDispatcher.hasSelfPermissions(activity, OpenClassPermissionState.AUDIO_IN_VOICE_READ)) {
                getMICPermssionDialog().show();
            }
        }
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
     * In playback mode this returns true without checking the length. A length of 0, 400 or 401
     * sends a too-short toast through the message dispatcher and returns false. Any other positive
     * length switches to the submit panel. A negative length that is not in that list still
     * returns true, but the panels are left for the caller's updateBtn to set.
     */
    public boolean stopRecord() {
        mRecordVoiceLength = mLiveRecordUtil.stopRecoding();
        mRecordVoicePath = mLiveRecordUtil.getVoiceFilePath();
        if (LiveCourseGlobalConfig.isPlayback()) {
            return true;
        }
        new StringBuilder().append("mRecordVoiceLength :")
                .append(mRecordVoiceLength).toString();
        if (mRecordVoiceLength != 0 && mRecordVoiceLength != 400
                && mRecordVoiceLength != 401) {
            if (mRecordVoiceLength > 0) {
                flReadSentenceRecord.setVisibility(GONE);
                llReadSentenceSubmit.setVisibility(VISIBLE);
            }
            return true;
        }

        ToastEntity toastEntity = new ToastEntity();
        toastEntity.setToastContent("录音时间过短\n请重新录音");
        toastEntity.setToastIcon(R.drawable.live_voice_permission_denied);
        CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_ICON_TOAST, toastEntity);
        return false;
    }

    /**
     * 提交录音
     */
    public void endSendVoice(String result, final long time) {
        // The upload runs through the socket manager; its callbacks drive the progress ring and
        // the final state.
        LiveSocketManager.INSTANCE.uploadAudio(result, new GetResourcesObserver() {
            @Override
            public void onProgress(int i, String s3) {
                new StringBuilder().append("i:").append(i).append("   s3:").append(s3).toString();
                // Progress is clamped to 0 to 100 before display; for example, 130 shows as 100%
                // and -5 shows as 0%.
                i = i < 0 ? 0 : i;
                i = i > 100 ? 100 : i;
                circleTextProgressbar.setProgress(i);
                circleTextProgressbar.setText(i + "%");
            }

            @Override
            public void onResourcesCompleted(String s1, CompletedResource completedResource) {
                new StringBuilder().append("s1:").append(s1).append("   completedResource:").append(completedResource.getData()).toString();
                int code;
                JSONObject jsonOb = null;
                try {
                    // The response is JSON whose code field is 0 on success; a missing code reads
                    // as 0 through optInt.
                    jsonOb = new JSONObject(completedResource.getData());
                    code = jsonOb.optInt("code");
                    if (code == 0) {
                        // On live success the submission is logged, a praise flag is stored under
                        // a key built from the question id and "answer", and the answer uri is
                        // passed to the feature; the state stays SUBMITING until uploadFinished is
                        // called.
                        if (LiveCourseGlobalConfig.isLiving()) {
                            JSONObject jsonObData = jsonOb.optJSONObject("data");
                            String mAnswerUrl = jsonObData.optString("uri");
                            LiveLogReportManager.reportReportLog(LiveLogReportType.READING_QUES_SUBMIT, readingQuestionId);
                            PraiseHistorySP.getInstance().putBoolean(getContext(),PraiseFeatureKt.generatePraiseSpKey(OpenClassVoiceReadView.this.readingQuestionId,"answer"),true);
                            mFeature.submitReadSentence(readSentenceStartBroadcast, time, mAnswerUrl, readSenterceTeacherId, code, "");
                        } else if (LiveCourseGlobalConfig.isPlayback()) {

                        }
                    } else {
                        // A nonzero code shows the server's msg text and moves to SUBMITING_ERROR,
                        // so the user can submit again.
                        showVoiceErrorToast("提交失败", jsonOb.optString("msg"));
                        buttonType = ButtonType.SUBMITING_ERROR;
                        updateBtn();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // jsonOb is still null when the body itself is not JSON, so the toast then
                    // shows no detail.
                    showVoiceErrorToast("提交失败", jsonOb != null ? jsonOb.optString("msg") : "");
                    buttonType = ButtonType.SUBMITING_ERROR;
                    updateBtn();
                }
            }

            @Override
            public void onResourcesError(String s2, StatusMessage statusMessage) {
                new StringBuilder().append("s2:").append(s2).append("   statusMessage:").append(statusMessage.getStatusMessage()).toString();
                // A transport failure reports the status message and, as with a server error,
                // allows a retry.
                showVoiceErrorToast("提交失败", statusMessage.getStatusMessage());
                buttonType = ButtonType.SUBMITING_ERROR;
                updateBtn();
            }
        });
    }

    /**
     * Visibility depends only on buttonType. The record area is hidden in RECOR_FINISHED,
     * SUBMITING and SUBMITING_ERROR. The submit area shows in RECOR_FINISHED and SUBMITING_ERROR.
     * The upload ring shows only in SUBMITING, and the success text only in SUBMITING_FINISHED.
     * SUBMITING_ERROR has no case below, so the button keeps its previous look.
     */
    private void updateBtn() {
        flReadSentenceRecord.setVisibility(buttonType.equals(ButtonType.RECOR_FINISHED) || buttonType.equals(ButtonType.SUBMITING) || buttonType.equals(ButtonType.SUBMITING_ERROR) ? GONE : VISIBLE);
        llReadSentenceSubmit.setVisibility(buttonType.equals(ButtonType.RECOR_FINISHED) || buttonType.equals(ButtonType.SUBMITING_ERROR) ? VISIBLE : GONE);
        live_txt_record_right.setVisibility(buttonType.equals(ButtonType.SUBMITING_FINISHED) ? VISIBLE : GONE);
        live_ll_read_sentence_upload.setVisibility(buttonType.equals(ButtonType.SUBMITING) ? VISIBLE : GONE);
        switch (buttonType) {
            case NO_START:
                ivGif.setVisibility(INVISIBLE);
                ivGif.pause();
                recordCountdown.setText("点击录音");
                btnRecord.setText("");
                ImageSupport.setBackgroundResource(btnRecord, R.drawable.live_os_green_voice_btn_record_selector);
                break;
            case RECORDING:
                ImageSupport.setBackgroundResource(btnRecord, R.drawable.live_os_common_voice_btn_record_submit);
                recordCountdown.setText("点击停止录音");
                // The label is whole seconds; for example, 10000 ms shows as "10s", and any
                // remainder is truncated.
                btnRecord.setText(millisInFuture / 1000 + "s");
                ivGif.setVisibility(VISIBLE);
                ivGif.play();
                break;
            case RECOR_FINISHED:
                ivGif.setVisibility(INVISIBLE);
                ivGif.pause();    // 停止gif
                break;
            case SUBMITING:
                // A live upload resets the ring to 0 to wait for onProgress; in other modes
                // nothing is uploaded, so the ring shows 99%.
                if (LiveCourseGlobalConfig.isLiving()) {
                    circleTextProgressbar.setProgress(0);
                } else {
                    circleTextProgressbar.setProgress(99);
                    circleTextProgressbar.setText("99%");
                }
                break;
            case SUBMITING_FINISHED:
                ImageSupport.setBackgroundResource(btnRecord, R.drawable.live_os_green_voice_btn_cycle);
                btnRecord.setText("");
                recordCountdown.setText("上传成功");
                break;
        }
    }

    public void setReadViewListener(FloatViewListener readViewListener) {
        this.readViewListener = readViewListener;
    }

    /**
     * Called from outside once the submission is accepted; this is the final state unless the user
     * chooses retest.
     */
    public void uploadFinished() {
        buttonType = ButtonType.SUBMITING_FINISHED;
        updateBtn();
    }

    /**
     * Builds a new single-button dialog on every call; confirming asks for the voice-read
     * microphone permission and then closes the dialog. The activity must not be null, because its
     * resources supply the message.
     */
    private LiveCommonDialog getMICPermssionDialog() {
        final Activity activity = getActivity();
        LiveCommonDialog MICPermissonDialog = new LiveCommonDialog(activity, R.style.dialog, activity.getResources().getString(R.string.live_os_green_mic_permission_text), new LiveCommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                OpenClassPermissionsDispatcher.checkWithPermission(activity, OpenClassPermissionState.AUDIO_IN_VOICE_READ);
                dialog.dismiss();
            }
        });
        MICPermissonDialog.setPositiveButton("好的");
        MICPermissonDialog.setIsSingleBtn(true);
        MICPermissonDialog.setBtnVisiable(View.VISIBLE, View.GONE);
        return MICPermissonDialog;
    }


    /**
     * Runs onDestroy first, then drops the button background so the view no longer holds the
     * drawable.
     */
    @Override
    public void releaseView() {
        onDestroy();
        if (btnRecord != null) {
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
     * Always returns true.
     */
    @Override
    public boolean isShowInModel() {
        return true;
    }

    /**
     * The data and orientation passed in are ignored; only the landscape layout is applied.
     */
    @Override
    public void onRefreshLayout(CourseActivityLayoutData landData, boolean isLand) {
        updateViewLayout();
    }

    @Override
    public void updateViewLayout() {
        // The view is first fitted to the teacher area, and the root is then pinned to the bottom
        // with side margins and half that value as the bottom margin; for example, a margin of 20
        // px gives a bottom margin of 10 px.
        LiveRoomLayoutHelper.INSTANCE.layoutMatchTeacherArea(this);
        int rootHeight = (int) getResources().getDimension(R.dimen.live_os_green_read_pad_landscape_height);
        int matchedMargin = (int) getResources().getDimension(R.dimen.live_os_green_read_pad_landscape_padding);
        int matchedPadding = matchedMargin / 2;
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, rootHeight);
        rootParams.setMargins(matchedMargin, 0, matchedMargin, matchedPadding);
        rootParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mRootView.setLayoutParams(rootParams);

        int controlWidth = (int) getResources().getDimension(R.dimen.live_os_green_voice_control_landscape_width);
        RelativeLayout.LayoutParams controlParams = (RelativeLayout.LayoutParams) live_fl_read_sentence_control.getLayoutParams();
        controlParams.width = controlWidth;
        controlParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        // Passing 0 removes the bottom alignment, so the control column becomes a fixed-width
        // strip on the right at full height.
        controlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        controlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        live_fl_read_sentence_control.setLayoutParams(controlParams);

        LinearLayout.LayoutParams submitParams = (LinearLayout.LayoutParams) mSubmitVoiceBtn.getLayoutParams();
        int submitMargin = (int) getResources().getDimension(R.dimen.live_os_green_voice_submit_landscape_left_margin);
        submitParams.setMargins(submitMargin, 0, 0, 0);

        RelativeLayout.LayoutParams recordParams = (RelativeLayout.LayoutParams) flReadSentenceRecord.getLayoutParams();
        recordParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        flReadSentenceRecord.setLayoutParams(recordParams);

        RelativeLayout.LayoutParams areaParams = (RelativeLayout.LayoutParams) open_class_text_area.getLayoutParams();
        // Removing the ABOVE rule and anchoring left of the control places the text beside the
        // buttons instead of above them.
        areaParams.addRule(RelativeLayout.ABOVE, 0);
        areaParams.addRule(RelativeLayout.LEFT_OF, live_fl_read_sentence_control.getId());
        open_class_text_area.setLayoutParams(areaParams);

        int textSize = (int) getResources().getDimension(R.dimen.live_os_green_voice_text_info_landscape_lsize);
        // Text sizes come from dimension resources already in pixels, so they are set with the
        // pixel unit to avoid scaling twice.
        recordTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        int countTextSize = (int) getResources().getDimension(R.dimen.live_os_green_voice_button_info_landscape_lsize);
        recordCountdown.setTextSize(TypedValue.COMPLEX_UNIT_PX, countTextSize);
    }
}
