/*
 * Runs a screen where the user records one audio clip, plays it back, and uploads it. The single
 * record button drives three states: idle (start recording), recording (stop), and stopped (play
 * or pause). Recording status is read from the RecordResource singleton, and playback results
 * arrive through AudioPlayManager listener callbacks. A finished recording's path is kept in
 * mCurrentResourseUrl and shared by playback, re-recording, deletion and upload. A successful
 * upload is broadcast through EventCenterManager, and event 5006 closes the page.
 */
package com.sybelio.mediaaudio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloud.permission.library.MixPermission;
import com.google.gson.Gson;
import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.library.audioplayer1.AudioPlayManager;
import com.sybelio.library.audioplayer1.AudioPlayStatus;
import com.sybelio.library.audioplayer1.OnAudioPlayListener;
import com.sybelio.library.dialogs.CustomAlertDialog;
import com.sybelio.library.dialogs.DialogFactory;
import com.sybelio.library.views.CustomAnimationList;
import com.sybelio.logger.YrLogger;
import com.sybelio.manager.EventCenterManager;
import com.sybelio.mediaaudio.audio.RecordResource;
import com.sybelio.mediaaudio.audio.RecordStatusCode;
import com.sybelio.mediaaudio.audio.RecordToMp3Task;
import com.sybelio.mediaaudio.audio.UploadPicApiParameter;
import com.sybelio.mediaaudio.audio.UploadRequestManager;
import com.sybenor.sybenor.takeimage.FileInfo;
import com.sybelio.mediaaudio.bean.StudentUploadPicReturnData;
import com.sybelio.mediaaudio.bean.UploadSuccessMessageData;
import com.sybelio.mediaaudio.view.MediaAudioDialog;
import com.sybelio.statuscode.StatusMessage;
import com.sybelio.utils.DateUtil;
import com.sybelio.utils.FileUtils;
import com.sybelio.utils.GsonUtils;
import com.sybelio.utils.Utils;
import com.sybelio.view.toast.YQZYToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonMediaRecordingActivity extends BaseMediaActivity implements View.OnClickListener, OnAudioPlayListener,
        EventCenterManager.OnHandleEventListener {

    private static final int FILE_NOT_FOUND = 30101;

    // 最大及最小录音
    private static final long MAX_AUDIO = 300 * 1000;
    /**
     * Both limits are in milliseconds and serve as defaults for the intent extras; initData turns
     * them into seconds, so 300000 becomes 300 and 2000 becomes 2.
     */
    private static final long MIN_AUDIO = 2 * 1000;

    private RelativeLayout mllRecordBottomLayout;
    private TextView mBtnOk, mBtnRestart;
    /**
     * One view acts as the record, stop and play button; onClick picks the action from the
     * recorder status, and the updateUI methods swap its image.
     */
    private CustomAnimationList mBtnRecord;

    private CustomAnimationList mivTimeLeftGif;
    private CustomAnimationList mivTimeRightGif;
    private ImageView mivTimeLeftImg;
    private ImageView mivTimeRightImg;
    private Button mibtnClose;
    private TextView mtvRecordStateTips;
    private TextView mtvRecordTips;
    private TextView mtvRecordTime;

    private int mAudioSize = 0;//以秒为单位
    private int mAudioMinSize = 0; //以秒为单位
    /**
     * Length of the current clip in whole seconds, taken from recorder progress. It is checked
     * against mAudioMinSize when recording ends and multiplied by 1000 when the upload result is
     * sent.
     */
    private int mCurrentAudioDuration;
    /**
     * Set by onProgress when the maximum length is reached. updateUIStopRecord clears it after
     * restoring the normal maximum-length hint in place of the red limit text.
     */
    private boolean mRecordTimeOut = false;
    /**
     * Absolute path of the last completed recording; an empty value means there is nothing to
     * upload. The same path is used to play, stop, delete and upload the clip.
     */
    private String mCurrentResourseUrl = "";
    /**
     * True while playback of the recording is running; playOrPause, onPlayState, callAlertDialog,
     * onBackPress and onStop all read or reset it.
     */
    private boolean mCurrentIsPlay = false;
    /**
     * Comes from the "audio_id" extra and is copied into the upload result so receivers can match
     * it.
     */
    private String mVoiceId = "";

    // 关闭或重录确认对话框
    private AlertDialog mConfirmDialog;
    private Dialog mCustomLoadingProgressDialog;
    /**
     * Raw parameter string from the "upload_request_parameter" extra, passed unchanged into
     * UploadPicApiParameter.
     */
    private String mUploadRequestParameter;
    private String mUploadRequestUrl = "v1/user/file/upload.vpage";
    /**
     * Cleared at the start of each upload, so the serialized JSON always describes exactly one
     * audio file.
     */
    private List<FileInfo> resourceFileInfos = new ArrayList<FileInfo>();

    private boolean isFromScholasticResource;

    private CustomAlertDialog mPermissionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initView, because initView looks up views, and initData
        // must run before initView, because resetRecordTime in initView reads mAudioSize.
        super.onCreate(savedInstanceState);
        mUploadRequestParameter = getIntent().getStringExtra("upload_request_parameter");
        setContentView(R.layout.common_media_record_activity);
        initData();
        initView();
        AudioPlayManager.getInstance().registerListener(this);
        // Listens for event 5006, handled in onHandleEvent; this is removed again in onDestroy.
        EventCenterManager.addEventListener(5006, this);

        MediaAudioStatisticsManager.onEvent("record", "record_add_begin");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventCenterManager.deleteEventListener(5006, this);
        AudioPlayManager.getInstance().unregisterListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * When true, a successful upload dismisses the loading dialog and closes the page right away.
     */
    private boolean needFinishActivity = false;

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Integer division truncates, so an extra of 90500 ms gives 90 seconds. When the
            // intent lacks the extra, the 300-second default applies.
            mAudioSize = (int) (intent.getLongExtra("audio_size_max", MAX_AUDIO) / 1000);
            mAudioMinSize = (int) (intent.getLongExtra("audio_size_min", MIN_AUDIO) / 1000);
            isFromScholasticResource = intent.getBooleanExtra("KEY_CUSTOM_HOMEWORK_SUBJECT_IS_FROM_SCHOLASTIC_RESOURCE", false);
            mVoiceId = intent.getStringExtra("audio_id");
            needFinishActivity = intent.getBooleanExtra("needFinishActivity", false);
        }
    }

    private void initView() {
        mBtnRecord = (CustomAnimationList) findViewById(R.id.teacher_record_play_btn);
        mllRecordBottomLayout = (RelativeLayout) findViewById(R.id.teacher_record_bottom_layout);
        mtvRecordStateTips = (TextView) findViewById(R.id.teacher_record_state_tips);

        mivTimeLeftImg = (ImageView) findViewById(R.id.teacher_time_left_img);
        mivTimeRightImg = (ImageView) findViewById(R.id.teacher_time_right_img);
        mivTimeLeftGif = (CustomAnimationList) findViewById(R.id.teacher_time_left_gif);
        mivTimeRightGif = (CustomAnimationList) findViewById(R.id.teacher_time_right_gif);
        mtvRecordTips = (TextView) findViewById(R.id.teacher_record_tips);
        mtvRecordTime = (TextView) findViewById(R.id.teacher_text_record_time);
        mibtnClose = (Button) findViewById(R.id.teacher_close_btn);
        mBtnRestart = (TextView) findViewById(R.id.teacher_restart_record_upload_btn);
        mBtnOk = (TextView) findViewById(R.id.teacher_ok_record_upload_btn);
        // Ok stays disabled until a recording has stopped; updateUIStopRecord enables it.
        mBtnOk.setEnabled(false);

        mBtnRecord.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
        mBtnRestart.setOnClickListener(this);
        mibtnClose.setOnClickListener(this);

        // Shows the maximum-length hint before the first recording.
        resetRecordTime();
    }

    /**
     * Uploads the current recording together with a JSON list describing it. Server success is
     * broadcast as two events, and every failure path ends in dismissLoadingDialog with a toast
     * message.
     */
    private void uploadRecord() {
        // The dialog is shown before the path check, so an empty path dismisses it again with the
        // no-record toast.
        showLoadingDialog();
        if (Utils.isStringEmpty(mCurrentResourseUrl)) {
            dismissLoadingDialog(getResources().getString(R.string.media_audio_no_record_tips));
            return;
        }

        resourceFileInfos.clear();
        long audio_file_size = 0;
        // If sizeOf throws IllegalArgumentException, the size stays 0 and the upload still goes
        // ahead.
        try {
            File audioFile = new File(mCurrentResourseUrl);
            audio_file_size = FileUtils.sizeOf(audioFile);
        } catch (IllegalArgumentException e) {
        }
        FileInfo resourceFileInfo = new FileInfo();
        resourceFileInfo.setType(UploadSuccessMessageData.AUDIO_TYPE);
        resourceFileInfo.setSize(audio_file_size);
        resourceFileInfos.add(resourceFileInfo);

        List<String> fileNames = new ArrayList<String>();
        fileNames.add(mCurrentResourseUrl);
        // Both the file path list and the info list hold one entry each, for the same recording.
        UploadPicApiParameter pr = new UploadPicApiParameter(mUploadRequestParameter, fileNames,
                new Gson().toJson(resourceFileInfos));
        MediaAudioStatisticsManager.onEvent("record", "record_submit_begin");
        UploadRequestManager.request(pr, new GetResourcesObserver() {
            @Override
            public void onResourcesError(String resourcesName, StatusMessage errorMessage) {
                // Translates the status code into a user message and logs a failure statistic as a
                // side effect.
                String errorMsg = getErrorMsgFormErrorCode(errorMessage.getStatusCode(), resourcesName);
                dismissLoadingDialog(errorMsg);
            }

            @Override
            public void onResourcesCompleted(String resourcesName, CompletedResource completedResource) {
                if (completedResource != null) {
                    try {
                        // A parse failure or a null result lands in the catch below and is shown
                        // as the generic upload failure.
                        StudentUploadPicReturnData studentUploadPicReturnData = new Gson().fromJson(completedResource.getData(),
                                StudentUploadPicReturnData.class);
                        if ("success".equals(studentUploadPicReturnData.getResult())) {

                            UploadSuccessMessageData uploadSuccessMessageData = new UploadSuccessMessageData();
                            uploadSuccessMessageData.setJsonData(completedResource.getData());
                            // Seconds are converted to milliseconds, so a 45-second clip is
                            // reported as 45000.
                            uploadSuccessMessageData.setRecordTime(mCurrentAudioDuration * 1000);
                            uploadSuccessMessageData.setType(UploadSuccessMessageData.AUDIO_TYPE);
                            uploadSuccessMessageData.setId(mVoiceId);
                            uploadSuccessMessageData.setScholastic(isFromScholasticResource);

                            // The same result is sent twice: once as the object under 5007, and
                            // once as its JSON string under 202008034.
                            EventCenterManager.asynSendEvent(new EventCenterManager.EventMessage(5007,
                                    uploadSuccessMessageData));
                            EventCenterManager.asynSendEvent(new EventCenterManager.EventMessage(202008034,
                                    GsonUtils.getGsson().toJson(uploadSuccessMessageData)));

                            // When the flag is false, the loading dialog stays open here; a later
                            // 5006 event dismisses it and closes the page.
                            if (needFinishActivity){
                                dismissLoadingDialog("");
                                onBackPress();
                            }

                        } else {
                            // A non-"success" result shows the server's message, and the raw
                            // response is logged to statistics.
                            String errorMsg = studentUploadPicReturnData.getMessage();
                            uploadFailStatistics("server_returns_exception", "error_message=" + completedResource.getData());
                            dismissLoadingDialog(errorMsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        uploadFailStatistics("server_returns_exception", "error_message=" + e.getMessage());
                        dismissLoadingDialog(getString(R.string.media_audio_upload_record_failed));
                    }
                } else {
                    // A null response counts as a server exception and shows the generic failure
                    // text.
                    uploadFailStatistics("server_returns_exception", "error_message=completedResource为空");
                    dismissLoadingDialog(getString(R.string.media_audio_upload_record_failed));
                }
            }

            @Override
            public void onProgress(int total, String resourcesName) {

            }
        }, mUploadRequestUrl);
    }

    /**
     * Offers to open this app's system settings page. Cancelling dismisses the dialog and starts a
     * MixPermission runtime settings request with code 1.
     */
    private void showRecordDeviceDialog() {
        mPermissionDialog = MediaAudioDialog.showRecordDeviceDialog(this, new MediaAudioDialog.DialogClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", CommonMediaRecordingActivity.this.getPackageName(), null));
                startActivity(intent);
            }

            @Override
            public void onCancel() {
                if (mPermissionDialog != null && mPermissionDialog.isShowing()) {
                    mPermissionDialog.dismiss();
                    MixPermission.with(CommonMediaRecordingActivity.this).runtime().setting().start(1);
                }
            }
        });
    }

    /**
     * Switches the UI to recording first, then starts the recorder. All further state changes come
     * through the observer: onProgress while recording, onResourcesCompleted after stop, and
     * onResourcesError on failure.
     */
    private void startRecord() {
        updateUIStartRecord();
        RecordResource.getInstance().startRecord(new GetResourcesObserver() {

            @Override
            public void onResourcesError(String recordPath, StatusMessage errorMessage) {

                try {
                    YrLogger.e("ljfth", "onResourcesError : " + recordPath);
                    YrLogger.e("ljfth", "errorMessage : " + errorMessage.getStatusCode());
                    JSONObject object = new JSONObject();
                    // The statistic payload joins code and message with "_", for example
                    // "code_message".
                    object.put("error_message", errorMessage.getStatusCode() + "_" + errorMessage.getStatusMessage());
                    MediaAudioStatisticsManager.onEvent("record", "subjective_record_error", object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 录音设备启动失败
                if (errorMessage.getStatusCode() == RecordStatusCode.STATUS_CODE_ERROR_NO_RECORD_PERMISSION) {
                    // Only the no-permission code leads to the settings dialog; any other error
                    // shows a generic retry toast.
                    showRecordDeviceDialog();
                } else {
                    YQZYToast.getCustomToast("录音失败，请重试").show();
                }
                // The recorder is reset before the start-record UI is restored, so the page is
                // ready for a fresh attempt.
                RecordResource.getInstance().reset();
                updateUIRestartRecord();
            }

            @Override
            public void onResourcesCompleted(String recordPath, CompletedResource completedResource) {
                YrLogger.e("ljfth", "onResourcesCompleted : " + recordPath);
                YrLogger.e("ljfth", "onResourcesCompleted : " + recordPath);
                // The path is stored before the minimum-length check, so a too-short clip still
                // has a path recorded while its file is deleted below.
                mCurrentResourseUrl = completedResource.getCompleteFile().getAbsoluteFile().toString();
                // The stopped UI is applied first; a too-short clip then overrides it with the
                // restart UI.
                updateUIStopRecord(false);
                // With a 2-second minimum, a clip reported as 1 second is rejected: a toast is
                // shown, the recorder is reset, the UI returns to record mode, and the file is
                // deleted.
                if (mCurrentAudioDuration < mAudioMinSize) {
                    YQZYToast.getCustomToast(getString(R.string.media_audio_record_time_short_tip)).show();
                    RecordResource.getInstance().reset();
                    updateUIRestartRecord();
                    FileUtils.delFile(mCurrentResourseUrl);
                    MediaAudioStatisticsManager.onEvent("record", "record_time_short");
                } else {
                    MediaAudioStatisticsManager.onEvent("record", "record_add_stop");
                }

                // If the page is already closing, the finished file is deleted even when it was
                // long enough.
                if (isFinishing()) {
                    FileUtils.delFile(mCurrentResourseUrl);
                }
            }

            @Override
            public void onProgress(int progress, String recordPath) {
                // Progress is divided by 1000 and truncated to whole seconds, so 2999 becomes 2.
                mCurrentAudioDuration = (int) progress / 1000;
                mtvRecordTime.setText(DateUtil.showRecordTime(mCurrentAudioDuration));
                // With mAudioSize 300, reaching 300 seconds sets the timeout flag, shows the red
                // limit text ("5" minutes, since 300 % 60 == 0), and stops the recorder. 90 would
                // show 1 minute 30 seconds, and 45 uses the seconds-only text.
                if (mAudioSize <= mCurrentAudioDuration) {
                    mRecordTimeOut = true;
                    if (mAudioSize > 60) {
                        if (mAudioSize % 60 == 0) {
                            mtvRecordTips.setText(getString(R.string.media_audio_record_tip22_text, (mAudioSize / 60)));
                        } else {
                            mtvRecordTips.setText(getString(R.string.media_audio_record_tip2_text, (mAudioSize / 60),
                                    (mAudioSize % 60)));
                        }
                    } else {
                        mtvRecordTips.setText(getString(R.string.media_audio_record_tip222_text, mAudioSize));
                    }
                    mtvRecordTips.setTextColor(getResources().getColor(R.color.media_audio_record_size_more_tip_color));
                    RecordResource.getInstance().stopRecord();
                    MediaAudioStatisticsManager.onEvent("record", "record_time_long");
                }
            }
        });
    }

    /**
     * Toggles playback of the stored recording. Stopping restores the stopped UI directly, while
     * the end of playback is handled in onPlayState.
     */
    private void playOrPause() {
        if (mCurrentIsPlay) {
            AudioPlayManager.getInstance().stop(mCurrentResourseUrl);
            mCurrentIsPlay = false;
            mBtnRecord.stopLoading();
            updateUIStopRecord(false);
        } else {
            // The flag and the UI are set before playback starts, so a callback arriving at once
            // sees the playing state.
            mCurrentIsPlay = true;
            updateUIStartPlay();
            AudioPlayManager.getInstance().playAndPausePre(mCurrentResourseUrl);
        }
    }

    /**
     * Hides the bottom action bar with an animation and starts the side animations. Ok and Close
     * are disabled for the length of the recording.
     */
    private void updateUIStartRecord() {
        if (mllRecordBottomLayout.isShown()) {
            Animation translate_bottom_miss = AnimationUtils.loadAnimation(CommonMediaRecordingActivity.this,
                    R.anim.media_audio_translate_bottom_miss);
            translate_bottom_miss.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // INVISIBLE rather than GONE keeps the bar's layout space, so the rest of the
                    // screen does not shift.
                    mllRecordBottomLayout.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mllRecordBottomLayout.startAnimation(translate_bottom_miss);
        }

        mtvRecordTips.setVisibility(View.VISIBLE);
        mivTimeLeftImg.setVisibility(View.GONE);
        mivTimeRightImg.setVisibility(View.GONE);
        mivTimeLeftGif.setVisibility(View.VISIBLE);
        mivTimeRightGif.setVisibility(View.VISIBLE);
        mivTimeLeftGif.startLoading();
        mivTimeRightGif.startLoading();

        mtvRecordTips.setTextColor(getResources().getColor(R.color.media_audio_record_size_tip_color));
        mBtnOk.setTextColor(getResources().getColor(R.color.media_audio_record_upload_btn_enable_color));
        mibtnClose.setTextColor(getResources().getColor(R.color.media_audio_record_upload_btn_enable_color));
        mBtnOk.setEnabled(false);
        mibtnClose.setEnabled(false);

        mBtnRecord.setImageResource(R.drawable.media_audio_stop_record_btn);
        mtvRecordTime.setText(DateUtil.showRecordTime(0));
        mtvRecordStateTips.setText(getString(R.string.media_audio_stop_record_tip));
    }

    /**
     * Same animated side indicators as recording, but the hint text is hidden and the button shows
     * the stop-play image with its own loading animation.
     */
    private void updateUIStartPlay() {
        mtvRecordTips.setVisibility(View.INVISIBLE);
        mivTimeLeftImg.setVisibility(View.GONE);
        mivTimeRightImg.setVisibility(View.GONE);
        mivTimeLeftGif.setVisibility(View.VISIBLE);
        mivTimeRightGif.setVisibility(View.VISIBLE);
        mivTimeLeftGif.startLoading();
        mivTimeRightGif.startLoading();
        mBtnRecord.setImageResource(R.drawable.media_audio_stop_play_btn);
        mBtnRecord.startLoading();
        mtvRecordTime.setText(DateUtil.showRecordTime(0));
        mtvRecordStateTips.setText(getString(R.string.media_audio_stop_play_tip));
    }

    /**
     * Shared end state for a finished recording and for stopped, completed or failed playback. It
     * shows the bottom bar, enables Ok and Close, and shows the clip length; isplayError only adds
     * a failure toast.
     */
    private void updateUIStopRecord(boolean isplayError) {
        if (mRecordTimeOut) {
            resetRecordTime();
            mRecordTimeOut = false;
        } else {
            mtvRecordTips.setVisibility(View.INVISIBLE);
        }

        // The isShown check keeps the pop animation from replaying when the bar is already
        // visible; setFillAfter keeps the bar at the animation's end position.
        if (!mllRecordBottomLayout.isShown()) {
            mllRecordBottomLayout.setVisibility(View.VISIBLE);
            Animation translate_bottom_pop = AnimationUtils.loadAnimation(CommonMediaRecordingActivity.this,
                    R.anim.media_audio_translate_bottom_pop);
            translate_bottom_pop.setFillAfter(true);
            mllRecordBottomLayout.startAnimation(translate_bottom_pop);
        }

        mivTimeLeftImg.setVisibility(View.VISIBLE);
        mivTimeRightImg.setVisibility(View.VISIBLE);
        mivTimeLeftGif.setVisibility(View.GONE);
        mivTimeRightGif.setVisibility(View.GONE);
        mivTimeLeftGif.stopLoading();
        mivTimeRightGif.stopLoading();
        mBtnOk.setTextColor(0xFF2384FF);
        mibtnClose.setTextColor(0xFF595757);
        mBtnOk.setEnabled(true);
        mibtnClose.setEnabled(true);

        mBtnRecord.setImageResource(R.drawable.media_audio_start_play_btn);
        mtvRecordTime.setText(DateUtil.showRecordTime(mCurrentAudioDuration));
        mtvRecordStateTips.setText(getString(R.string.media_audio_start_play_tip));
        if (isplayError) {
            YQZYToast.getCustomToast(getString(R.string.media_audio_play_failed_tips)).show();
        }
    }

    /**
     * Returns the screen to the pre-recording state: the bar is hidden, Ok is disabled, Close
     * stays enabled, and the timer and hints are reset.
     */
    private void updateUIRestartRecord() {
        if (mllRecordBottomLayout.isShown()) {
            Animation translate_bottom_miss = AnimationUtils.loadAnimation(CommonMediaRecordingActivity.this,
                    R.anim.media_audio_translate_bottom_miss);
            translate_bottom_miss.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mllRecordBottomLayout.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mllRecordBottomLayout.startAnimation(translate_bottom_miss);
        }
        resetRecordTime();

        mivTimeLeftImg.setVisibility(View.VISIBLE);
        mivTimeRightImg.setVisibility(View.VISIBLE);
        mivTimeLeftGif.setVisibility(View.GONE);
        mivTimeRightGif.setVisibility(View.GONE);
        mivTimeLeftGif.stopLoading();
        mivTimeRightGif.stopLoading();

        mBtnRecord.setImageResource(R.drawable.media_audio_start_record_btn);
        mBtnOk.setTextColor(getResources().getColor(R.color.media_audio_record_upload_btn_enable_color));
        mibtnClose.setTextColor(0xFF595757);
        mBtnOk.setEnabled(false);
        mibtnClose.setEnabled(true);

        mtvRecordTime.setText(DateUtil.showRecordTime(0));
        mtvRecordStateTips.setText(getString(R.string.media_audio_start_record_tips));
    }

    /**
     * Builds the maximum-length hint from mAudioSize in seconds. For example, 300 uses tip11 with
     * 5, 150 uses tip1 with 2 and 30, and 60, which is not above 60, uses tip111 with 60.
     */
    private void resetRecordTime() {
        if (mAudioSize > 60) {
            if (mAudioSize % 60 == 0) {
                mtvRecordTips.setText(getString(R.string.media_audio_record_tip11_text, (mAudioSize / 60)));
            } else {
                mtvRecordTips.setText(getString(R.string.media_audio_record_tip1_text, (mAudioSize / 60),
                        (mAudioSize % 60)));
            }
        } else {
            mtvRecordTips.setText(getString(R.string.media_audio_record_tip111_text, mAudioSize));
        }
        mtvRecordTips.setVisibility(View.VISIBLE);
    }

    /**
     * The record button's action depends on the recorder status: Start stops recording, Null
     * starts a new one, and Stop plays or pauses the saved clip. Any other status is ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.teacher_record_play_btn) {
            switch (RecordResource.getInstance().getRecordStatus()) {
                case Start:
                    RecordResource.getInstance().stopRecord();
                    break;
                case Null:
                    MediaAudioStatisticsManager.onEvent("record", "record_add_start");
                    startRecord();
                    break;
                case Stop:
                    playOrPause();
                    break;
                default:
                    break;
            }
        } else if (id == R.id.teacher_restart_record_upload_btn) {
            // Re-recording goes through a confirmation dialog, because it deletes the current
            // clip.
            callAlertDialog(false);
        } else if (id == R.id.teacher_ok_record_upload_btn) {
            uploadRecord();
        } else if (id == R.id.teacher_close_btn) {
            tipPreFinish();
        }
    }

    /**
     * Shows a confirm dialog. With finish true, confirming closes the page; otherwise it discards
     * the current clip and records again. Cancelling only dismisses the dialog.
     */
    private void callAlertDialog(final boolean finish) {
        mConfirmDialog = MediaAudioDialog.getAlertDialog(CommonMediaRecordingActivity.this, "",
                finish ? getString(R.string.media_audio_close_record_tip) : getString(R.string.media_audio_restart_record_tip),
                new DialogFactory.DialogOnClickListener() {

                    @Override
                    public void onClick() {
                        mConfirmDialog.dismiss();
                        if (finish) {
                            onBackPress();
                        } else {
                            MediaAudioStatisticsManager.onEvent("record", "record_add_restart");

                            // Playback is stopped before the file is deleted, so the player is not
                            // left reading a removed file.
                            if (mCurrentIsPlay) {
                                AudioPlayManager.getInstance().stop(mCurrentResourseUrl);
                                mCurrentIsPlay = false;
                            }

                            FileUtils.delFile(mCurrentResourseUrl);

                            // The path and duration are cleared before startRecord, so a failed
                            // new recording cannot upload or show the old clip.
                            mCurrentResourseUrl = "";
                            mCurrentAudioDuration = 0;
                            startRecord();
                        }
                    }
                }, new DialogFactory.DialogOnClickListener() {

                    @Override
                    public void onClick() {
                        mConfirmDialog.dismiss();
                    }
                }, true, getString(R.string.media_audio_ok_btn_text), getString(R.string.media_audio_cancel_btn_text),
                R.layout.media_audio_dialog_normal);
        // The dialog is only shown when it is not already showing.
        if (!mConfirmDialog.isShowing()) {
            mConfirmDialog.show();
        }
    }

    /**
     * The page is finished first, then playback is stopped and the recorder is reset. The audio
     * listener registered in onCreate is removed here and again in onDestroy.
     */
    private void onBackPress() {
        finish();
        // finish() returns at once, so the cleanup below still runs before the activity is
        // destroyed.
        AudioPlayManager.getInstance().stop(mCurrentResourseUrl);
        mCurrentIsPlay = false;
        AudioPlayManager.getInstance().unregisterListener(CommonMediaRecordingActivity.this);
        RecordResource.getInstance().reset();
    }

    @Override
    public void onBackPressed() {
        tipPreFinish();
    }

    /**
     * Leaving with a recording in progress or a saved clip asks for confirmation first; with the
     * recorder in Null state the page closes directly. Any other status does nothing.
     */
    private void tipPreFinish() {
        MediaAudioStatisticsManager.onEvent("record", "record_add_concel");
        switch (RecordResource.getInstance().getRecordStatus()) {
            case Start:
            case Stop:
                callAlertDialog(true);
                break;

            case Null:
                onBackPress();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBufferProgress(String resourcesName, int progress) {
    }

    @Override
    public void onPlayState(String resourcesName, AudioPlayStatus state) {
        YrLogger.e("subject", "" + state);
        switch (state) {
            case Complete:
                mCurrentIsPlay = false;
                updateUIStopRecord(false);
                mBtnRecord.stopLoading();
                MediaAudioStatisticsManager.onEvent("record", "record_add_play");
                break;
            case PlayErrorNoFile:
            case PlayError:
                mCurrentIsPlay = false;
                // Passing true makes updateUIStopRecord show the playback-failure toast.
                updateUIStopRecord(true);
                mBtnRecord.stopLoading();
                break;

            default:
                break;
        }
    }

    @Override
    public void onPlayProgress(String resourcesName, int total, int progress) {
        // Shows the total length, not the current position, in seconds; a total of 45000 shows 45.
        mtvRecordTime.setText(DateUtil.showRecordTime(total / 1000));
    }

    // 收到关闭事件时结束页面
    @Override
    public void onHandleEvent(EventCenterManager.EventMessage msgData) {
        // Any loading dialog is dismissed without a toast, since "" skips the message, and then
        // the page closes.
        if (msgData.mEvent == 5006) {
            dismissLoadingDialog("");
            onBackPress();
        }
    }

    /**
     * 显示加载dialog
     */
    private void showLoadingDialog() {
        // Replaces any dialog that is already shown, so only one loading dialog exists at a time.
        // It can be cancelled by the user.
        if (mCustomLoadingProgressDialog != null && mCustomLoadingProgressDialog.isShowing()) {
            mCustomLoadingProgressDialog.dismiss();
        }
        mCustomLoadingProgressDialog = MediaAudioDialog.getLoadingDialog(CommonMediaRecordingActivity.this,
                getString(R.string.media_audio_upload_record_loading));
        mCustomLoadingProgressDialog.setCancelable(true);
        mCustomLoadingProgressDialog.show();
    }

    /**
     * 取消加载dialog
     */
    private void dismissLoadingDialog(String msg) {
        // An empty message skips the toast, which is how the close paths dismiss silently.
        if (!Utils.isStringEmpty(msg)) {
            YQZYToast.getCustomToast(msg).show();
        }
        if (mCustomLoadingProgressDialog != null && mCustomLoadingProgressDialog.isShowing()) {
            mCustomLoadingProgressDialog.dismiss();
        }
    }

    /**
     * Starts from the generic failure text and replaces it for known codes: 1003 gives no network,
     * 5004 file not found, 5007 network connection, and 4002 no SD card. Each branch logs its own
     * statistic event, and the default case logs with the generic text.
     */
    private String getErrorMsgFormErrorCode(int errorCode, String errorString) {
        String errorMsg = getString(R.string.media_audio_upload_record_failed);
        switch (errorCode) {
            case 1003:
                errorMsg = getString(R.string.media_audio_error_no_network);
                uploadFailStatistics("network_not_connected", "error_message=" + errorCode + "_" + errorMsg);
                break;

            case 5004:
                errorMsg = getString(R.string.media_audio_error_file_not_found_record);
                uploadFailStatistics("file_missing", "error_message=" + errorCode + "_" + errorMsg);
                break;

            case 5007:
                errorMsg = getString(R.string.media_audio_error_network_connect);
                uploadFailStatistics("network_anomaly", "error_message=" + errorCode + "_" + errorMsg);
                break;
            case 4002:
                errorMsg = getString(R.string.media_audio_error_no_sdcard);
                uploadFailStatistics("record_submit_fail", "error_message=" + errorCode + "_" + errorMsg);
                break;
            default:
                uploadFailStatistics("record_submit_fail", "error_message=" + errorCode + "_" + errorMsg);
                break;
        }
        return errorMsg;
    }

    private void uploadFailStatistics(String eventStr, String params) {
        MediaAudioStatisticsManager.onEvent("record", eventStr, params);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The screen is kept on only while the page is in the foreground.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        // Event 5048 is sent before super.onStop runs.
        EventCenterManager.asynSendEvent(new EventCenterManager.EventMessage(5048));
        super.onStop();
        // Leaving the page stops an active recording, which then finishes through the startRecord
        // observer, and stops playback with the UI reset.
        if (RecordResource.getInstance().getRecordStatus() == RecordToMp3Task.RecordStatus.Start) {
            RecordResource.getInstance().stopRecord();
        }

        if (mCurrentIsPlay) {
            AudioPlayManager.getInstance().stop(mCurrentResourseUrl);
            mCurrentIsPlay = false;
            mBtnRecord.stopLoading();
            updateUIStopRecord(false);
        }
    }

}
