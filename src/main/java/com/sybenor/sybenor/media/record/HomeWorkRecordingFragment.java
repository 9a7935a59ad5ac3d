/*
 * Records one audio answer, lets the user play it back or discard it, then uploads it and reports
 * the result through EventCenterManager. onViewCreated reads the launch arguments, binds the views
 * and registers for playback callbacks and event 5000. onClick then routes the main button by the
 * status of the shared RecordResource: Null starts recording, Start stops it, Stop toggles
 * playback. The recording observer updates the timer, stops itself at the maximum length and, on
 * completion, stores recordFilePath, which playback, restart and upload all read. A successful
 * upload posts event 5001, and the fragment leaves when event 5000 arrives or the user closes it.
 */
package com.sybenor.sybenor.media.record;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.library.audioplayer1.AudioPlayManager;
import com.sybelio.library.audioplayer1.AudioPlayStatus;
import com.sybelio.library.audioplayer1.OnAudioPlayListener;
import com.sybelio.library.dialogs.DialogFactory;
import com.sybelio.library.recordengine.record.RecordAsyncTask;
import com.sybelio.library.recordengine.record.RecordResource;
import com.sybelio.library.views.CustomAnimationList;
import com.sybelio.logger.YrLogger;
import com.sybelio.manager.EventCenterManager;
import com.sybelio.statuscode.StatusMessage;
import com.sybelio.utils.DateUtil;
import com.sybelio.utils.FileUtils;
import com.sybelio.utils.Utils;
import com.sybelio.view.toast.YQZYToast;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.SybeNorApp;
import com.sybenor.sybenor.common.toast.ToastUtils;
import com.sybenor.sybenor.common.view.DialogHelper;
import com.sybenor.sybenor.helper.StatsHelper;
import com.sybenor.sybenor.permission.PermissionHelper;
import com.sybenor.sybenor.takeimage.ApiResponse;
import com.sybenor.sybenor.takeimage.ApiUploadRequest;
import com.sybenor.sybenor.takeimage.FileInfo;
import com.sybenor.sybenor.takeimage.MediaRecordInfo;
import com.sybenor.sybenor.takeimage.ResourceUploadParameter;
import com.sybenor.sybenor.widget.dialogfragment.CommonConfirmDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as click handler, playback listener and event listener, so it is registered
 * with both AudioPlayManager and EventCenterManager and has to be removed from both once its view
 * goes away.
 */
public class HomeWorkRecordingFragment extends Fragment implements View.OnClickListener, OnAudioPlayListener, EventCenterManager.OnHandleEventListener {


    /*录音按钮*/
    private CustomAnimationList playButton;
    /*声波动画框*/
    private LinearLayout timeSonicLayout;
    /*两边静止声波框*/
    private ImageView timeLeftImg, timeRightImg;
    /*两边录音gif框*/
    private CustomAnimationList timeLeftGif, timeRightGif;
    /*录音时长*/
    private TextView recordTimeText;
    /*其他提示*/
    private TextView recordTipsText, stateTipsText;
    /*关闭按钮*/
    private Button closeButton;
    /*重新录音*/
    private TextView restartUploadButton, okUploadButton;

    /**
     * Shown while an upload runs and closed only by dismissLoadingWithToast; showLoadingDialog
     * dismisses any visible one before creating a new one.
     */
    private Dialog loadingDialog;
    /**
     * Shared by the close prompt and the restart prompt; while one is showing, showConfirmDialog
     * refuses to open another.
     */
    private AlertDialog confirmDialog;

    /*参数*/
    private String uploadRequestParameter;
    /**
     * Sent back as the photo id in every 5001 result event, whether the upload succeeded or the
     * user closed without one.
     */
    private String recordId;


    /**
     * 默认的最长、最短录音时长（毫秒）
     */
    private static final long MAX_RECORD_DURATION_MS = 300000;
    /**
     * Fallbacks used only when the argument bundle lacks the keys; readArguments turns them into
     * whole seconds, so 300000 ms gives a 300 s limit and 5000 ms a 5 s minimum.
     */
    private static final long MIN_RECORD_DURATION_MS = 5000;

    private static final int REQUEST_CODE_RECORD = 30101;

    /**
     * Whole seconds taken from the recorder's millisecond progress by integer division, so 4999 ms
     * counts as 4.
     */
    private int recordedSeconds;
    /**
     * Limits in whole seconds set by readArguments; they keep their initial 0 when the fragment
     * has no arguments.
     */
    private int maxSeconds = 0;
    private int minSeconds = 0;
    /**
     * Set by the progress callback when the limit is hit and cleared by showRecordedUi, which
     * keeps the red limit tip visible exactly once.
     */
    private boolean maxReached = false;

    //本地文件录音地址
    private String recordFilePath = "";
    //是否正在播放中。
    private boolean playing = false;

    /**
     * 上传列表信息
     */
    private List<FileInfo> uploadRecordList = new ArrayList<FileInfo>();

    /**
     * Passed to each stats event and to the upload parameter.
     */
    private String audioActivity;


    /**
     * One dialog serves two questions. When isClose is true, confirming sends an empty result
     * event and leaves. Otherwise it stops any playback, deletes the file, clears the path and
     * seconds, resets the shared recorder and redraws the pre-recording UI. It returns early if a
     * prompt is already visible, so repeated taps do not stack dialogs.
     */
    private void showConfirmDialog(final boolean isClose) {
        String msg;
        if (confirmDialog != null && confirmDialog.isShowing()) {
            return;
        }
        if (isClose) {
            msg = getString(R.string.student_close_record_tip);
        } else {
            msg = getString(R.string.student_restart_record_tip);
        }

        confirmDialog = DialogHelper.createConfirmDialog(getActivity(), "", msg, new DialogFactory.DialogOnClickListener() {

            @Override
            public void onClick() {
                confirmDialog.dismiss();
                if (isClose) {
                    postRecordResultEvent();
                    exitFragment();
                } else {
                    if (playing) {
                        AudioPlayManager.getInstance().stop(recordFilePath);
                        playing = false;
                    }
                    // The file is deleted before the path is cleared, because the path is the only
                    // reference to it.
                    FileUtils.delFile(recordFilePath);
                    recordFilePath = "";
                    recordedSeconds = 0;
                    RecordResource.getInstance().reset();
                    resetRecordUi();
                }
            }
        }, new DialogFactory.DialogOnClickListener() {

            @Override
            public void onClick() {
                confirmDialog.dismiss();
            }
        }, true, getString(R.string.student_ok_btn_text), getString(R.string.student_cancel_btn_text), R.layout.update_alert_dialog);

        confirmDialog.show();
    }

    /**
     * Shows the toast only when the message is non-empty, which lets the event 5000 handler pass
     * "" just to close the loading dialog.
     */
    private void dismissLoadingWithToast(String toastMsg) {

        if (!Utils.isStringEmpty(toastMsg)) {
            YQZYToast.getCustomToast(toastMsg).show();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    /**
     * Starts from the generic upload-failed text; codes 1003, 4002, 5004 and 5007 each swap in
     * their own string resource, and any other code keeps the generic one.
     */
    private String getUploadErrorMessage(int result) {
        String toastMsg = getString(R.string.student_upload_record_failed);
        switch (result) {
            case 1003:
                toastMsg = getString(R.string.error_no_network);
                break;
            case 4002:
                toastMsg = getString(R.string.error_no_sdcard);
                break;
            case 5004:
                toastMsg = getString(R.string.student_error_file_not_found_record);
                break;
            case 5007:
                toastMsg = getString(R.string.error_network_connect);
                break;
            default:
                break;
        }
        return toastMsg;
    }

    /**
     * Durations arrive in milliseconds and are truncated to seconds, e.g. 7500 becomes 7; missing
     * keys fall back to the constants above. With no bundle at all, every field keeps its initial
     * value.
     */
    private void readArguments() {
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            uploadRequestParameter = arguments.getString("upload_request_parameter");
            maxSeconds = (int) (arguments.getLong("audio_size_max", MAX_RECORD_DURATION_MS) / 1000);
            minSeconds = (int) (arguments.getLong("audio_size_min", MIN_RECORD_DURATION_MS) / 1000);
            recordId = arguments.getString("record_id");
            audioActivity = arguments.getString("audio_activity");
        }
    }

    /**
     * The confirm button starts disabled until showRecordedUi enables it after a finished
     * recording; all four buttons are routed to onClick.
     */
    private void bindViews(View view) {

        playButton = view.findViewById(R.id.student_record_play_btn);
        stateTipsText = view.findViewById(R.id.student_record_state_tips);
        timeSonicLayout = view.findViewById(R.id.student_time_sonic_layout);
        timeLeftImg = view.findViewById(R.id.student_time_left_img);
        timeRightImg = view.findViewById(R.id.student_time_right_img);
        timeLeftGif = view.findViewById(R.id.student_time_left_gif);
        timeRightGif = view.findViewById(R.id.student_time_right_gif);
        recordTipsText = view.findViewById(R.id.student_record_tips);
        recordTimeText = view.findViewById(R.id.student_text_record_time);
        closeButton = view.findViewById(R.id.student_close_btn);
        restartUploadButton = view.findViewById(R.id.student_restart_record_upload_btn);
        okUploadButton = view.findViewById(R.id.student_ok_record_upload_btn);
        okUploadButton.setEnabled(false);
        playButton.setOnClickListener(this);
        okUploadButton.setOnClickListener(this);
        restartUploadButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /**
     * Used as the OK callback of the permission guide dialog; it calls startRecord without
     * checking the permission again.
     */
    private void retryStartRecord() {
        startRecord();
    }


    /**
     * Reached only when the recorder status is Stop. Stopping restores the recorded UI; starting
     * sets the flag and the playing UI before playback begins, so onPlayState callbacks already
     * see playing as true.
     */
    private void togglePlayback() {
        if (playing) {
            AudioPlayManager.getInstance().stop(recordFilePath);
            playing = false;
            playButton.stopLoading();
            showRecordedUi(false);
        } else {
            playing = true;
            showPlayingUi();
            AudioPlayManager.getInstance().playAndPausePre(recordFilePath);
        }
    }


    /**
     * 发送不带录音数据的结果事件
     */
    private void postRecordResultEvent() {
        MediaRecordInfo mediaRecordInfo = new MediaRecordInfo();
        mediaRecordInfo.setJsonData("");
        mediaRecordInfo.setPhotoId(recordId);
        mediaRecordInfo.setRecordTime(0L);
        mediaRecordInfo.setType(MediaRecordInfo.TYPE_AUDIO);
        EventCenterManager.EventMessage msg = new EventCenterManager.EventMessage(5001, mediaRecordInfo);
        EventCenterManager.asynSendEvent(msg);
    }


    /**
     * Made non-cancelable so it stays up until dismissLoadingWithToast or the fragment exits.
     */
    private void showLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        loadingDialog = DialogHelper.createLoadingDialog(getActivity(),
                getString(R.string.student_upload_record_loading));
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }


    /**
     * Guarded with isAdded because recorder error callbacks and the permission result can arrive
     * after the fragment is detached.
     */
    private void showMicPermissionTip() {
        if (!isAdded()) return;
        ToastUtils.showToast("请在设置中开启录音权限，没有录音权限，<br>将无法录音");
    }

    /**
     * While recording or after recording, the user is asked first; with nothing recorded the
     * fragment sends an empty result and leaves at once; any other status does nothing.
     */
    private void onCloseClicked() {
        switch (RecordResource.getInstance().getRecordStatus()) {
            case Start:      //如果录制过程，关闭需要提示是否关闭？
            case Stop:
                showConfirmDialog(true);
                return;
            case Null:
                postRecordResultEvent();
                exitFragment();
                return;
            default:
        }
    }


    /**
     * Returns to the pre-recording state. The upload pair is animated out only if it is visible,
     * and it is made INVISIBLE in onAnimationEnd so the buttons stay on screen while they slide.
     * The timer is set back to zero.
     */
    private void resetRecordUi() {
        if (!isAdded()) return;
        if (restartUploadButton.isShown()) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.student_translate_bottom_miss);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    restartUploadButton.setVisibility(View.INVISIBLE);
                    okUploadButton.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
            restartUploadButton.startAnimation(anim);
            okUploadButton.startAnimation(anim);
        }
        timeSonicLayout.setVisibility(View.INVISIBLE);
        recordTipsText.setVisibility(View.INVISIBLE);
        timeLeftImg.setVisibility(View.GONE);
        timeRightImg.setVisibility(View.GONE);
        timeLeftGif.setVisibility(View.GONE);
        timeRightGif.setVisibility(View.GONE);
        timeLeftGif.stopLoading();
        timeRightGif.stopLoading();
        playButton.setImageResource(R.drawable.start_record_btn);
        okUploadButton.setEnabled(false);
        closeButton.setVisibility(View.VISIBLE);
        recordTimeText.setText(DateUtil.showRecordTime(0));
        stateTipsText.setText(getString(R.string.student_start_record_tips));
    }

    //播放时的ui
    private void showPlayingUi() {
        timeSonicLayout.setVisibility(View.VISIBLE);
        recordTipsText.setVisibility(View.INVISIBLE);
        timeLeftImg.setVisibility(View.GONE);
        timeRightImg.setVisibility(View.GONE);
        timeLeftGif.setVisibility(View.VISIBLE);
        timeRightGif.setVisibility(View.VISIBLE);
        timeLeftGif.startLoading();
        timeRightGif.startLoading();
        playButton.setImageResource(R.drawable.primary_record_playing);
        playButton.startLoading();
        recordTimeText.setText(DateUtil.showRecordTime(0));
        stateTipsText.setText(getString(R.string.student_stop_play_tip));
    }

    /**
     * Hides the upload pair the same way resetRecordUi does, and also hides the close button so
     * the user cannot leave mid-recording. The limit tip has three formats: 300 s shows whole
     * minutes (5), 90 s shows minutes and seconds (1 and 30), and 60 s or less shows plain
     * seconds.
     */
    private void showRecordingUi() {
        if (restartUploadButton.isShown()) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.student_translate_bottom_miss);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    restartUploadButton.setVisibility(View.INVISIBLE);
                    okUploadButton.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
            restartUploadButton.startAnimation(anim);
            okUploadButton.startAnimation(anim);
        }
        timeSonicLayout.setVisibility(View.VISIBLE);
        recordTipsText.setVisibility(View.VISIBLE);
        timeLeftImg.setVisibility(View.GONE);
        timeRightImg.setVisibility(View.GONE);
        timeLeftGif.setVisibility(View.VISIBLE);
        timeRightGif.setVisibility(View.VISIBLE);
        timeLeftGif.startLoading();
        timeRightGif.startLoading();

        // The test is strictly greater than 60, so a 60 s limit is shown in seconds, not as one
        // minute.
        if (maxSeconds > 60) {
            if (maxSeconds % 60 == 0) {
                recordTipsText.setText(getString(R.string.student_record_tip11_text, maxSeconds / 60));
            } else {
                recordTipsText.setText(getString(R.string.student_record_tip1_text, maxSeconds / 60, maxSeconds % 60));
            }
        } else {
            recordTipsText.setText(getString(R.string.student_record_tip111_text, maxSeconds));
        }
        recordTipsText.setTextColor(getResources().getColor(R.color.parent_common_new_title_secondary_color));
        okUploadButton.setEnabled(false);
        closeButton.setVisibility(View.GONE);
        playButton.setImageResource(R.drawable.stop_record_btn);
        recordTimeText.setText(DateUtil.showRecordTime(0));
        stateTipsText.setText(getString(R.string.student_stop_record_tip));
    }

    //录制完成以后的ui
    private void showRecordedUi(boolean isPlayError) {
        if (!isAdded()) return;
        if (maxReached) {
            recordTipsText.setVisibility(View.VISIBLE);
            maxReached = false;
        } else {
            recordTipsText.setVisibility(View.INVISIBLE);
        }
        if (!restartUploadButton.isShown()) {
            restartUploadButton.setVisibility(View.VISIBLE);
            okUploadButton.setVisibility(View.VISIBLE);
            if (getActivity() != null) {
                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.student_translate_bottom_pop);
                anim.setFillAfter(true);
                restartUploadButton.startAnimation(anim);
                okUploadButton.startAnimation(anim);
            }
        }
        timeLeftImg.setVisibility(View.VISIBLE);
        timeRightImg.setVisibility(View.VISIBLE);
        timeLeftGif.setVisibility(View.GONE);
        timeRightGif.setVisibility(View.GONE);
        timeLeftGif.stopLoading();
        timeRightGif.stopLoading();
        okUploadButton.setEnabled(true);
        closeButton.setVisibility(View.VISIBLE);
        playButton.setImageResource(R.drawable.start_play_btn);
        recordTimeText.setText(DateUtil.showRecordTime(recordedSeconds));
        stateTipsText.setText(getString(R.string.student_start_play_tip));

        if (isPlayError) {
            YQZYToast.getCustomToast(getString(R.string.student_play_failed_tips)).show();
        }
    }

    private void reportUploadEvent(String newUrl, String errMsg) {
    }


    //提交录音
    private void uploadRecord() {
        // The loading dialog is shown before the empty-path check.
        showLoadingDialog(); //先弹框，再判断录音录制没有。
        if (Utils.isStringEmpty(recordFilePath)) {  //网络请求放弹窗下面。
            YQZYToast.getCustomToast(R.string.student_no_record_tips).show();
            return;
        }
        StatsHelper.INSTANCE.reportKibanaEvent("m_yX30b40K", "voicerecord_submit", false, "", audioActivity);
        // The list is cleared so that it holds a single FileInfo for this file, which Gson
        // serializes as metadata next to the list of paths.
        uploadRecordList.clear();
        long fileSize = 0;
        try {
            // If sizeOf throws IllegalArgumentException, the size sent stays 0.
            fileSize = FileUtils.sizeOf(new File(recordFilePath));
        } catch (IllegalArgumentException e) {
        }

        FileInfo fileInfo = new FileInfo();
        fileInfo.setType(MediaRecordInfo.TYPE_AUDIO);
        fileInfo.setSize(fileSize);
        uploadRecordList.add(fileInfo);
        List<String> recordList = new ArrayList<String>();
        recordList.add(recordFilePath);

        ResourceUploadParameter resourceUploadParameter = new ResourceUploadParameter(uploadRequestParameter, recordList, new Gson().toJson(uploadRecordList),
                MediaRecordInfo.TYPE_AUDIO, audioActivity);
        // A response counts as success only when ApiResponse's result equals "success": that posts
        // 5001 with the server JSON and the duration, and leaves the loading dialog up until event
        // 5000 arrives. Any other result shows the server's message, and a parse exception or a
        // null resource shows the generic failure text.
        ApiUploadRequest.upload(resourceUploadParameter, new GetResourcesObserver() {
            @Override
            public void onProgress(int progress, String resourceId) {

            }

            @Override
            public void onResourcesCompleted(String resourceId, CompletedResource resource) {
                if (resource != null) {
                    try {
                        Gson gson = new Gson();
                        ApiResponse response = gson.fromJson(resource.getData(), ApiResponse.class);
                        if ("success".equals(response.getResult())) {
                            MediaRecordInfo mediaRecordInfo = new MediaRecordInfo();
                            mediaRecordInfo.setJsonData(resource.getData());
                            mediaRecordInfo.setPhotoId(recordId);
                            // The truncated seconds are converted back to milliseconds, so a 12.8
                            // s recording is reported as 12000.
                            mediaRecordInfo.setRecordTime(recordedSeconds * 1000);
                            mediaRecordInfo.setType(MediaRecordInfo.TYPE_AUDIO);
                            EventCenterManager.EventMessage msg = new EventCenterManager.EventMessage(5001, mediaRecordInfo);
                            EventCenterManager.asynSendEvent(msg);
                        } else {
                            String msg = response.getMessage();
                            String code = response.getResult();
                            dismissLoadingWithToast(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        StatsHelper.INSTANCE.reportKibanaEvent("m_yX30b40K", "voicerecord_submit_failed", false, "", audioActivity);
                        dismissLoadingWithToast(getString(R.string.student_upload_record_failed));
                    }
                } else {
                    dismissLoadingWithToast(getString(R.string.student_upload_record_failed));
                }


            }

            @Override
            public void onResourcesError(String resourceId, StatusMessage errorMessage) {
                // The status code chooses the toast through getUploadErrorMessage before the
                // failure is reported to stats.
                int statusCode = errorMessage.getStatusCode();
                String toastMsg = getUploadErrorMessage(statusCode);
                dismissLoadingWithToast(toastMsg);
                StatsHelper.INSTANCE.reportKibanaEvent("m_yX30b40K", "voicerecord_submit_failed", false, "", audioActivity);
            }
        }, "v2/parent/upload/do_upload.vpage");
    }

    //开始录制ui
    private void startRecord() {
        // The recording UI is drawn before the shared recorder starts, and the observer below
        // drives every later UI change for this recording.
        if (!isAdded()) return;
        showRecordingUi();
        RecordResource.getInstance().startRecord(new GetResourcesObserver() {
            /**
             * @param progress 当前录音的时间 单位：ms
             */
            @Override
            public void onProgress(int progress, String recordId) {
                // Progress comes in milliseconds. Once the whole seconds reach the limit, the red
                // tip is set and the recorder is asked to stop; the file then arrives through
                // onResourcesCompleted. With a 300 s limit, progress 300000 gives 300 and triggers
                // it.
                recordedSeconds = progress / 1000;
                recordTimeText.setText(DateUtil.showRecordTime(recordedSeconds));
                if (maxSeconds <= recordedSeconds) {
                    maxReached = true;
                    if (maxSeconds > 60) {
                        if (maxSeconds % 60 == 0) {
                            recordTipsText.setText(getString(R.string.student_record_tip22_text, maxSeconds / 60));
                        } else {
                            recordTipsText.setText(getString(R.string.student_record_tip2_text, maxSeconds / 60, maxSeconds % 60));
                        }
                    } else {
                        recordTipsText.setText(getString(R.string.student_record_tip222_text, maxSeconds));
                    }

                    // The red color marks the limit tip; showRecordingUi restores the secondary
                    // color for the next recording.
                    recordTipsText.setTextColor(getResources().
                            getColor(R.color.parent_common_new_other_color_red));
                    RecordResource.getInstance().stopRecord();
                }
            }

            @Override
            public void onResourcesCompleted(String recordId, CompletedResource resource) {
                if (!isAdded()) return;
                YrLogger.e("ljfth", "onResourcesCompleted : " + recordId);
                YrLogger.e("ljfth", "onResourcesCompleted : " + recordId);
                // The path is stored and the recorded UI drawn first. If the length falls below
                // the minimum, for example 4 s against 5, the user gets a toast, the recorder and
                // UI are reset and the file is deleted.
                recordFilePath = resource.getCompleteFile().getAbsoluteFile().toString();
                showRecordedUi(false);
                if (recordedSeconds < minSeconds) {
                    YQZYToast.getCustomToast(getString(R.string.student_record_time_short_tip)).show();
                    RecordResource.getInstance().reset();
                    resetRecordUi();
                    FileUtils.delFile(recordFilePath);
                }

                // If the fragment was detached meanwhile, the new file is deleted.
                if (isDetached()) {
                    FileUtils.delFile(recordFilePath);
                }

            }

            @Override
            public void onResourcesError(String recordId, StatusMessage errorMessage) {            //如果报错，泽返回重试
                JSONObject json = new JSONObject();
                try {
                    YrLogger.e("ljfth", "onResourcesError : " + recordId);
                    YrLogger.e("ljfth", "errorMessage : " + errorMessage.getStatusCode());
                    json.put("error_message", errorMessage.getStatusCode() + "_" + errorMessage.getStatusMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (errorMessage.getStatusCode() == 14) {   //权限
                    showMicPermissionTip();
                } else {
                    YQZYToast.getCustomToast("录音失败，请重试").show();
                }
                RecordResource.getInstance().reset();
                resetRecordUi();
            }
        });
    }

    /**
     * 退出当前页面
     */
    public void exitFragment() {
        // Triggers a back press first, then stops playback, drops the play listener and resets the
        // shared recorder so the next screen starts from a clean state.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
        AudioPlayManager.getInstance().stop(recordFilePath);
        playing = false;
        AudioPlayManager.getInstance().unregisterListener(this);
        RecordResource.getInstance().reset();
    }

    @Override
    public void onBufferProgress(String key, int progress) {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.student_record_play_btn) {
            // The main button's meaning follows the recorder status, so the same view starts,
            // stops and plays.
            switch (RecordResource.getInstance().getRecordStatus()) {
                case Start:
                    RecordResource.getInstance().stopRecord();
                    break;
                case Null:
                    // Records right away when RECORD_AUDIO is held; otherwise it shows a guide
                    // dialog whose OK button calls retryStartRecord.
                    if (PermissionHelper.hasPermissions(Manifest.permission.RECORD_AUDIO)) {
                        startRecord();
                    } else {
                        CommonConfirmDialogFragment dialogFragment = CommonConfirmDialogFragment.newInstanceWithButtons(SybeNorApp.getInstance().getString(R.string.permission_guide_tip_granted)
                                , SybeNorApp.getInstance().getString(R.string.permission_guide_tip_deny), SybeNorApp.getInstance().getString(R.string.permission_guide_tip_mic));
                        dialogFragment.setOkListener(this::retryStartRecord);
                        dialogFragment.show(getChildFragmentManager(), "dialogFragment");
                    }
                    break;
                case Stop:
                    togglePlayback();
                    break;
                default:
            }
        } else if (id == R.id.student_restart_record_upload_btn) {
            showConfirmDialog(false);

        } else if (id == R.id.student_ok_record_upload_btn) {
            uploadRecord();

        } else if (id == R.id.student_close_btn) {

            onCloseClicked();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout; views are bound later, in onViewCreated.
        return inflater.inflate(R.layout.primary_homework_record_activity, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the event 5000 listener added in onViewCreated.
        EventCenterManager.deleteEventListener(5000, this);
        AudioPlayManager.getInstance().unregisterListener(this);
    }

    @Override
    public void onHandleEvent(EventCenterManager.EventMessage eventMessage) {
        // Event 5000 closes the loading dialog without a toast and leaves; no other event is
        // handled.
        switch (eventMessage.mEvent) {
            case 5000:
                dismissLoadingWithToast("");
                exitFragment();
        }
    }

    @Override
    public void onPlayProgress(String key, int current, int totalTime) {
        // The player reports milliseconds; the timer shows whole seconds.
        recordTimeText.setText(DateUtil.showRecordTime(current / 1000));
    }

    @Override
    public void onPlayState(String key, AudioPlayStatus status) {
        YrLogger.e("subject", status + "");
        // Both error states and completion clear the playing flag and restore the recorded UI,
        // with a toast only on error; other statuses are ignored.
        switch (status) {
            case PlayError:
            case PlayErrorNoFile:
                playing = false;
                showRecordedUi(true);
                playButton.stopLoading();
                break;
            case Complete:
                playing = false;
                showRecordedUi(false);
                playButton.stopLoading();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 910 with RECORD_AUDIO as the first permission and a denied result
        // shows the tip; every other combination starts recording.
        if (requestCode == 910 &&
                permissions.length > 0 && Utils.isStringEquals(permissions[0], Manifest.permission.RECORD_AUDIO)
                && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            showMicPermissionTip();
        } else {
            startRecord();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Going to the background stops an active recording, whose file still arrives through the
        // observer, and stops any playback.
        if (RecordResource.getInstance().getRecordStatus() == RecordAsyncTask.RecordStatus.Start) {
            RecordResource.getInstance().stopRecord();
        }
        if (playing) {
            AudioPlayManager.getInstance().stop(recordFilePath);
            playing = false;
            playButton.stopLoading();
            showRecordedUi(false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //初始化fragment
        readArguments();
        bindViews(view);
        // The play listener registered here is removed in exitFragment and in onDestroyView.
        AudioPlayManager.getInstance().registerListener(this);
        EventCenterManager.addEventListener(5000, this);
    }

}
