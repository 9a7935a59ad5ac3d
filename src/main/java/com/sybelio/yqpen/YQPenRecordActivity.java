/*
 * Screen that records a spoken audio explanation while a smart pen marks a question, then uploads
 * the audio and the pen marks together. It registers a YQPenRecordInterface with YQPenMarkProxy to
 * receive the student, the question and the upload outcome. Recording runs through the
 * RecordResource singleton, whose progress, completion and error callbacks arrive here through
 * GetResourcesObserver. A stop that completes leads to checkAndUpload: the recording goes to OSS
 * first, then the OSS key and the duration go to uploadMarkData. The fields isRecording, mIsPause,
 * mCurrentResourseUrl and recordOSSUrl carry the state between these callbacks. Pen markup starts
 * in onCreate and is stopped and released in onDestroy.
 */
package com.sybelio.yqpen;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.sybelio.activity.BaseActivity;
import com.sybelio.aliupload.CommonAliUploadNewManager;
import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.immersivebar.StatusBarUtil;
import com.sybelio.library.dialogs.DialogFactory;
import com.sybelio.library.yqpensdk.YQPenSDKProxy;
import com.sybelio.library.yqpensdk.cache.YQPenCorrectionUpload;
import com.sybelio.library.yqpensdk.common.YQPenTools;
import com.sybelio.library.yqpensdk.utils.PenLog;
import com.sybelio.library.yqpensdk.utils.YQPenDialog;
import com.sybelio.manager.EventCenterManager;
import com.sybelio.mediaaudio.audio.RecordResource;
import com.sybelio.mediaaudio.audio.RecordStatusCode;
import com.sybelio.mediaaudio.view.MediaAudioDialog;
import com.sybelio.statuscode.StatusMessage;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.DateUtil;
import com.sybelio.utils.FileUtils;
import com.sybelio.utils.SharedPreferencesManager;
import com.sybelio.utils.Utils;
import com.sybelio.view.toast.YQZYToast;
import com.sybelio.yqpen.bean.YQPenPenUser;
import com.sybelio.yqpen.bean.YQPenQuestionData;
import com.sybelio.yqpen.mark.YQPenMarkProxy;
import com.sybelio.yqpen.mark.YQPenRecordInterface;
import com.sybelio.yqpen.ui.YQPenTipsDialogActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YQPenRecordActivity extends BaseActivity implements View.OnClickListener, GetResourcesObserver {
    private ImageView mCloseBtn;
    private TextView mInstructionBtn;

    private RelativeLayout mExplainLayout;
    private TextView mExplainName,mExplainContent;

    private ImageView mRecordStartBtn;
    private LottieAnimationView mRecordPauseBtn;
    private TextView mRecordStopBtn;
    private TextView mRecordTime;

    private RelativeLayout mContentLayout;

    private LinearLayout mInstructionLayout;
    private ImageView mCloseInstructionBtn;
    private TextView mIKnowBtn;

    /**
     * OSS key of the uploaded recording. While it is empty, checkAndUpload uploads the audio file;
     * once set, a retry only resends the mark data.
     */
    private String recordOSSUrl;

    /**
     * Latest recorder duration from onProgress, in milliseconds, since onProgress divides it by
     * 1000 for display.
     */
    private int mCurrentAudioDuration = 0;
    /**
     * Path of the finished recording. It is set when a stop completes and the file is deleted when
     * the screen is left.
     */
    private String mCurrentResourseUrl = "";
    /**
     * True only between a pause and the next restart or stop. The start button uses it to choose
     * between restarting and starting fresh.
     */
    private boolean mIsPause = false;
    private Dialog mLoadingDialog = null;
    /**
     * True while audio is being captured. The UI helpers set it and mirror it to
     * YQPenMarkProxy.setRecordState.
     */
    private boolean isRecording = false;
    /**
     * Paper and question ids sent with every statistics event. They stay empty until a question
     * arrives through onGetQuestion.
     */
    private String mPid = "";
    private String mQid = "";
    private String TAG = "YQPenMarkProxy_PG";
    private Vibrator mVibrator;
    /**
     * Vibration timings, built lazily on the first no-user tip.
     */
    private long pattern[];
    private YQPenPenUser student;
    private YQPenQuestionData questionData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yqpen_record_activity);
        // Markup starts and the earlier cache is moved to the log before initListener registers
        // the record interface, so pen events arrive in a fresh session.
        YQPenTools.startMarkUp();
        YQPenMarkProxy.getInstance().moveCacheToLog();
        initView();
        initData();
    }

    private void initView(){
        StatusBarUtil.with(this).statusBarDarkFont(true).navigationBarEnable(false).init();
        mCloseBtn = (ImageView)findViewById(R.id.closeBtn);
        mInstructionBtn = (TextView) findViewById(R.id.instructBtn);
        mExplainContent = (TextView) findViewById(R.id.explainContent);
        mExplainName = (TextView) findViewById(R.id.explainName);
        mExplainLayout = (RelativeLayout) findViewById(R.id.explainLayout);
        mRecordStartBtn = (ImageView)findViewById(R.id.recordStartBtn);
        mRecordPauseBtn = (LottieAnimationView)findViewById(R.id.recordPauseBtn);
        mRecordTime = (TextView)findViewById(R.id.recordTime);
        mRecordStopBtn = (TextView)findViewById(R.id.recordStopBtn);
        mContentLayout = (RelativeLayout)findViewById(R.id.contentLayout);
        mInstructionLayout = (LinearLayout)findViewById(R.id.instructionLayout);
        mCloseInstructionBtn = (ImageView)findViewById(R.id.closeInstructionBtn);
        mIKnowBtn = (TextView) findViewById(R.id.iKnowBtn);

        mCloseBtn.setOnClickListener(this);
        mInstructionBtn.setOnClickListener(this);
        mRecordStartBtn.setOnClickListener(this);
        mRecordPauseBtn.setOnClickListener(this);
        mRecordStopBtn.setOnClickListener(this);
        mCloseInstructionBtn.setOnClickListener(this);
        mIKnowBtn.setOnClickListener(this);
        // The instructions are shown on the first visit only. The flag is written at that point,
        // so every later visit opens straight to the recording content.
        if(SharedPreferencesManager.getBoolean("shared_preferences_set","bbpen_record_instruction_is_show", false)){
            mContentLayout.setVisibility(View.VISIBLE);
            mInstructionLayout.setVisibility(View.GONE);
        } else{
            mContentLayout.setVisibility(View.GONE);
            mInstructionLayout.setVisibility(View.VISIBLE);
            SharedPreferencesManager.putBoolean("shared_preferences_set","bbpen_record_instruction_is_show", true);
        }
        initListener();
    }

    private void initData() {

    }

    /**
     * These callbacks may run off the UI thread, which is why the view work is posted through
     * runOnUiThread or setExplainData.
     */
    private void initListener(){
        //点读笔接口
        YQPenMarkProxy.getInstance().setRecordInterface(new YQPenRecordInterface() {
            @Override
            public void onUploadSuccess() {
                // A successful mark-data upload ends the flow: the loading dialog is dismissed, a
                // completion toast is shown, and the screen closes through onBackPress.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        disMissLoadingDialog();
                        YQZYToast.getCustomToast("上传完成，请前往微课讲解页面查看").show();
                        onBackPress();
                    }
                });
            }

            @Override
            public void onUploadError(String errorMsg) {
                // Uses the same path as a failed audio upload, leaving the stop button as a
                // re-upload button.
                uploadFailed();
            }

            @Override
            public void showNoUserTip() {
                Intent intent = new Intent(YQPenRecordActivity.this, YQPenTipsDialogActivity.class);
                intent.putExtra("tipMsg",getString(R.string.yqpen_choose_user_tips));
                startActivity(intent);
                // The Vibrator comes from the application context and is cached for later tips.
                if (mVibrator == null) {
                    mVibrator = (Vibrator) ((Application) ContextProvider.getApplicationContext()).getSystemService(Context.VIBRATOR_SERVICE);
                }
                if (pattern == null) {
                    // With repeat index -1 the pattern plays once: no delay, buzz 180 ms, pause 80
                    // ms, buzz 120 ms.
                    pattern = new long[]{0, 180, 80, 120};
                }
                mVibrator.vibrate(pattern, -1);
            }

            @Override
            public void onGetUser(YQPenPenUser userObj) {
                PenLog.i(YQPenRecordActivity.this.TAG,"获取用户成功");
                student = userObj;
                setExplainData();
                // The event is sent synchronously once the user is known.
                EventCenterManager.synSendEvent(new EventCenterManager.EventMessage(888001));
            }

            @Override
            public void onGetQuestion(YQPenQuestionData dataObj) {
                PenLog.i(YQPenRecordActivity.this.TAG,"获取题目成功");
                questionData = dataObj;
                setExplainData();
            }
        });
    }

    @Override
    public void onBackPressed() {
        onBackPress();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both instruction buttons only swap the instructions back to the content layout.
        if (id == R.id.iKnowBtn || id == R.id.closeInstructionBtn) {
            mContentLayout.setVisibility(View.VISIBLE);
            mInstructionLayout.setVisibility(View.GONE);
        } else if (id == R.id.recordStartBtn) {
            Map<String, Object> map1 = new HashMap<>();
            map1.put("pid", mPid);
            map1.put("qid", mQid);
            // The start button does double duty. After a pause it resumes the same recording,
            // otherwise it begins a new one, but only after the permission check.
            if(mIsPause){
                restartRecord();
                YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "explain_record_restart", map1);
            }else{
                YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "explain_record_start", map1);
                checkPermission();
            }
        } else if (id == R.id.recordPauseBtn) {
            pauseRecord();
            Map<String, Object> map = new HashMap<>();
            map.put("pid", mPid);
            map.put("qid", mQid);
            YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "explain_record_pause", map);
        } else if (id == R.id.recordStopBtn) {
            // The stop button also has two roles. While recording or paused it ends the recording.
            // Otherwise it retries the upload, which is how it acts once uploadFailed relabels it.
            if(isRecording||mIsPause){
                RecordResource.getInstance().stopRecord();
                mIsPause = false;
                stopRecordUI();
            }else{
                checkAndUpload();
            }
        } else if (id == R.id.closeBtn) {
            onBackPress();
        } else if (id == R.id.instructBtn) {
            mContentLayout.setVisibility(View.GONE);
            mInstructionLayout.setVisibility(View.VISIBLE);
        }
    }
    private void setExplainData(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A question whose paper or question part is missing throws here; the exception is
                // caught, so the earlier texts and ids stay as they were.
                try {
                    if(student != null){
                        mExplainName.setText(getString(R.string.yqpen_explain_user,student.getName()));
                    }
                    if(questionData != null){
                        mExplainContent.setText(getString(R.string.yqpen_explain_content,questionData.question.name));
                        mPid = questionData.paper.logicId;
                        mQid = questionData.question.qid;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

    }
    /**
     * Used by back, close, upload success and the exit choice in the tip dialog. It resets the
     * recorder and deletes the local recording, so nothing survives leaving the screen.
     */
    private void onBackPress() {
        finish();
        RecordResource.getInstance().reset();
        FileUtils.delFile(mCurrentResourseUrl);
    }
    private void checkPermission() {
        // When the permission is already granted, recording starts immediately. Otherwise it
        // starts only from the request callback.
        if (XXPermissions.isGranted(this, Manifest.permission.RECORD_AUDIO)) {
            startRecord();
        } else {
            XXPermissions.with(this).permission(Manifest.permission.RECORD_AUDIO).request(new OnPermissionCallback() {
                @Override
                public void onGranted(@NonNull List<String> permissions, boolean all) {
                    // Only RECORD_AUDIO is requested, so a partial grant still means recording
                    // cannot start.
                    if (!all) {
                        YQZYToast.getCustomToast("请先打开录音权限").show();
                        return;
                    }
                    startRecord();
                }

                @Override
                public void onDenied(@NonNull List<String> permissions, boolean never) {
                    YQZYToast.getCustomToast("请先打开录音权限").show();
                }
            });

        }
    }
    private void startRecord(){
        // The UI switches before the recorder starts. The activity itself is handed to the
        // recorder as the receiver of its callbacks.
        mIsPause = false;
        startRecordUI();
        RecordResource.getInstance().startRecord(YQPenRecordActivity.this);
    }
    private void pauseRecord(){
        RecordResource.getInstance().pauseRecord();
        mIsPause = true;
        pauseRecordUI();
    }
    private void restartRecord(){
        RecordResource.getInstance().reStartRecord();
        mIsPause = false;
        startRecordUI();
    }
    /***
     * 录音录制进度回调
     */
    @Override
    public void onProgress(int duration, String data) {
        // The proxy gets the duration together with the current recording flag.
        mCurrentAudioDuration = duration;
        YQPenMarkProxy.getInstance().setRecordTime(mCurrentAudioDuration, isRecording);
        // Integer division drops the milliseconds, so 65400 ms is shown as 65 seconds.
        mRecordTime.setText(DateUtil.showRecordTime(mCurrentAudioDuration/1000));
    }

    /***
     * 录音录制完成回调
     */
    @Override
    public void onResourcesCompleted(String taskId, CompletedResource completed) {

        // Only a completion carrying "stop" is handled, and all other completions are ignored. The
        // file path is taken before reset clears the recorder.
        if (Utils.isStringEquals(completed.getData(), "stop")) {
            mCurrentResourseUrl = completed.getCompleteFile().getAbsoluteFile().toString();
            RecordResource.getInstance().reset();

            Map<String, Object> map = new HashMap<>();
            map.put("pid", mPid);
            map.put("qid", mQid);
            YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "explain_record_end", map);
            // When the screen is already closing, the new file is deleted and nothing is uploaded.
            if (this.isFinishing()) {
                FileUtils.delFile(mCurrentResourseUrl);
                return;
            }
            checkAndUpload();
        }
    }

    /***
     * 录音录制失败回调
     */
    @Override
    public void onResourcesError(String taskId, StatusMessage errorStatus) {

        try{
            JSONObject errorJson = new JSONObject();
            // The code and message are joined with an underscore, so code 3 with message "busy" is
            // logged as "3_busy".
            errorJson.put("error_message",errorStatus.getStatusCode()+"_"+errorStatus.getStatusMessage());

            Map<String, Object> map = new HashMap<>();
            map.put("pid", mPid);
            map.put("qid", mQid);
            map.put("errorMsg", errorJson.toString());
            YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "explain_record_failed", map);
        }catch (JSONException exception){
            exception.printStackTrace();
        }
        // A missing record permission gets the permission message. Every other code gets the
        // generic retry message.
        if (errorStatus.getStatusCode() == RecordStatusCode.STATUS_CODE_ERROR_NO_RECORD_PERMISSION) {
            YQZYToast.getCustomToast("请打开录音权限").show();
        } else {
            YQZYToast.getCustomToast("录音失败，请重试").show();
        }

        // After any error the recorder is reset and the UI goes to its stopped state, which leaves
        // the start button unclickable.
        RecordResource.getInstance().reset();
        stopRecordUI();
    }
    private void checkAndUpload(){
        // Nothing is uploaded until the pen has drawn at least one line; without one the user
        // chooses between supplementing the marks and leaving.
        if(!YQPenMarkProxy.getInstance().checkHasLine()){
            showTipDialog();
        }else{
            PenLog.i(TAG,"开始上传");
            if(Utils.isStringEmpty(recordOSSUrl)){
                uploadRecordFile();
            }else{
                // The audio is already on OSS, so only the mark data is resent, with the last
                // known duration.
                YQPenMarkProxy.getInstance().uploadMarkData(recordOSSUrl,mCurrentAudioDuration);
            }
        }
    }
    private void stopRecordUI(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isRecording = false;
                YQPenMarkProxy.getInstance().setRecordState(isRecording);

                mRecordStartBtn.setVisibility(View.VISIBLE);
                mRecordPauseBtn.setVisibility(View.GONE);
                mRecordStopBtn.setVisibility(View.GONE);
                mRecordPauseBtn.pauseAnimation();
                // The start button is disabled after a stop, so each visit to this screen produces
                // at most one recording.
                mRecordStartBtn.setClickable(false);
                mRecordStartBtn.setImageResource(R.drawable.yqpen_record_start_unclick_btn);
            }
        });
    }
    private void startRecordUI(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag is set inside the posted runnable, so it flips on the UI thread and not
                // at the moment of the call.
                isRecording = true;
                YQPenMarkProxy.getInstance().setRecordState(isRecording);

                mRecordStartBtn.setVisibility(View.INVISIBLE);
                mRecordPauseBtn.setVisibility(View.VISIBLE);
                mRecordStopBtn.setVisibility(View.VISIBLE);
                mRecordPauseBtn.playAnimation();
            }
        });
    }
    private void pauseRecordUI(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isRecording = false;
                YQPenMarkProxy.getInstance().setRecordState(isRecording);

                mRecordStartBtn.setVisibility(View.VISIBLE);
                mRecordPauseBtn.setVisibility(View.GONE);
                mRecordStopBtn.setVisibility(View.VISIBLE);
                mRecordPauseBtn.pauseAnimation();
            }
        });
    }
    private void uploadRecordFile(){
        // The dialog stays up until the mark-data upload reports success or an upload fails.
        showLoadingDialog("正在上传录音，请稍等...");
        YQPenCorrectionUpload.uploadFileToOSS("homework", "pen_record", new File(mCurrentResourseUrl), new CommonAliUploadNewManager.AliCallbackListener() {
            @Override
            public void requestSuccess(String ossRequestId, String ossKey) {
                // The key is kept so that a later failure of uploadMarkData can retry without
                // uploading the audio again.
                recordOSSUrl = ossKey;
                PenLog.i(TAG,"音频上传成功："+ossRequestId+"     "+ossKey);
                YQPenMarkProxy.getInstance().uploadMarkData(recordOSSUrl,mCurrentAudioDuration);
                Map<String, Object> map = new HashMap<>();
                map.put("pid", mPid);
                map.put("qid", mQid);
                YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "explain_upload_finish", map);
            }

            @Override
            public void requestOnProgress(int currentSize) {

            }

            @Override
            public void requestError(int errorCode, String errorMsg) {
                PenLog.i(TAG,"音频上传失败："+errorCode+"    "+errorMsg);
                // uploadFailed dismisses the dialog too; a second dismiss has no effect because
                // the isShowing check comes first.
                disMissLoadingDialog();
                YQZYToast.getCustomToast("上传失败").show();
                uploadFailed();
                Map<String, Object> map = new HashMap<>();
                map.put("pid", mPid);
                map.put("qid", mQid);
                map.put("code", errorCode);
                map.put("msg", errorMsg);
                YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "explain_upload_failed", map);
            }
        });
    }
    private void uploadFailed(){
        disMissLoadingDialog();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRecordStopBtn.setVisibility(View.VISIBLE);
                // The relabelled stop button now leads to checkAndUpload, because isRecording and
                // mIsPause are both false at this point.
                mRecordStopBtn.setText("重新上传");
                mRecordStartBtn.setClickable(false);
            }
        });

    }
    private void disMissLoadingDialog() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (mLoadingDialog != null) {
                    if (mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                }
            }
        });
    }
    private void showTipDialog(){
        // The first listener keeps the user on the screen with the re-upload button. The second
        // moves the mark cache to the log and leaves, which deletes the recording.
        YQPenDialog.getAlertDialog(
                this,
                "", getString(R.string.yqpen_markup_error_tip),
                new DialogFactory.DialogOnClickListener() {
                    @Override
                    public void onClick() {
                        YQZYToast.getCustomToast("补充信息").show();
                        uploadFailed();
                    }
                },
                new DialogFactory.DialogOnClickListener() {
                    @Override
                    public void onClick() {
                        YQPenMarkProxy.getInstance().moveCacheToLog();
                        onBackPress();
                    }
                }, false, "返回补充", "退出讲解").show();
    }

    private void showLoadingDialog(final String value) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Any earlier loading dialog is closed first, so mLoadingDialog always refers to
                // the one on screen.
                if (mLoadingDialog != null) {
                    if (mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                }
                mLoadingDialog = MediaAudioDialog.getLoadingDialog(YQPenRecordActivity.this, value);
                mLoadingDialog.show();
            }
        });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release and stopMarkUp pair with the startMarkUp and interface registration done in
        // onCreate.
        YQPenMarkProxy.getInstance().release();
        YQPenTools.stopMarkUp();
    }
}
