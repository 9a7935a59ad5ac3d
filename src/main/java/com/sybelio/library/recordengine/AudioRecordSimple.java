/*
 * Records audio locally through the shared RecordResource singleton, uploads the finished file to
 * the configured bucket and catalog, and reports the outcome through the inherited callbacks.
 * startRecordEngine runs its checks, then startLocalRecord registers this object for recording
 * events. The completion observer renames the file and hands it to uploadRecordFile, whose result
 * comes back through requestSuccess or requestError. mCurrentFile, mBucketName and mCatalogName
 * are shared across these steps, and releaseLocalEngine clears the last two.
 */
package com.sybelio.library.recordengine;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.sybelio.aliupload.CommonAliUploadNewManager;
import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.library.engine.IRecordResultListener;
import com.sybelio.library.engine.utils.Utils;
import com.sybelio.library.recordengine.constant.AudioRecordStatus;
import com.sybelio.library.recordengine.record.RecordAsyncTask;
import com.sybelio.library.recordengine.record.RecordResource;
import com.sybelio.network.NetworkUtils;
import com.sybelio.statuscode.StatusMessage;
import com.sybelio.utils.FileUtils;
import com.sybelio.utils.NativeUtil;

import java.io.File;

import org.json.JSONObject;

public class AudioRecordSimple extends AbstractAudioRecordEngine implements IRecordResultListener, IRecordCallBack, CommonAliUploadNewManager.AliCallbackListener {

    /**
     * 本地录制的录音
     */
    private String mCurrentFile;

    public AudioRecordSimple(Activity context, IEngineCallBack callBack) {
        super(context, callBack);
        init();
    }

    public AudioRecordSimple(Activity context, Fragment fragment, IEngineCallBack callBack) {
        super(context, fragment, callBack);
        init();
    }

    public AudioRecordSimple(Activity context, IEngineCallBack callBack, IEngineExtraCallBack extraCallBack) {
        super(context, callBack, extraCallBack);
        init();
    }

    public AudioRecordSimple(Activity context, Fragment fragment, IEngineCallBack callBack, IEngineExtraCallBack extraCallBack) {
        super(context, fragment, callBack, extraCallBack);
        init();
    }

    protected void init() {
        mEngineMode = "Simple";
    }

    @Override
    protected void startRecordEngine() {
        // The checks run in this order, so with no network the result is -101 even if bucket or
        // catalog are also missing. A missing bucket or catalog gives -202, and a recording still
        // in the Start state gives 33010 instead of a second start.
        if (!NetworkUtils.isNetworkAvailable()) {
            onCallBackRecordError("", AudioRecordStatus.RecordError, -101);
        } else if (Utils.isStringEmpty(mBucketName)) {
            onCallBackRecordError("请先设置Bucket", AudioRecordStatus.RecordError, -202);
        } else if (Utils.isStringEmpty(mCatalogName)) {
            onCallBackRecordError("请先设置Catalog", AudioRecordStatus.RecordError, -202);
        } else if (RecordResource.getInstance().getRecordStatus() == RecordAsyncTask.RecordStatus.Start) {
            onCallBackRecordError("", AudioRecordStatus.RecordError, 33010);
        } else {
            startLocalRecord();
        }
    }

    @Override
    public void stopRecordEngine() {
        // Only a recording in the Start state is stopped; in any other state this call does
        // nothing.
        if (RecordResource.getInstance().getRecordStatus() == RecordAsyncTask.RecordStatus.Start) {
            RecordResource.getInstance().stopRecord();
        }
    }

    @Override
    public void releaseEngine() {
        releaseLocalEngine();
    }

    @Override
    public void onBufferData(byte[] bytes) {

    }

    @Override
    public void pcmCallBack(byte[] bytes, int offset, int length) {
        // Copies the whole array, from index 0, into mYZSOutputStream when that stream has been
        // set.
        if (mYZSOutputStream != null) {
            mYZSOutputStream.write(bytes, 0, bytes.length);
        }
    }

    @Override
    public void opusCallBack(byte[] bytes, int offset, int length) {

    }

    @Override
    public void onResults(String json) {

    }

    @Override
    public void onError(int errorCode) {

    }

    @Override
    public void onVolumeChanged(int volume) {
        onCallBackAudioVolum(volume);
    }

    @Override
    public void onRecordStart() {

    }

    @Override
    public void onCancel() {
        onCallBackRecordCancel();
    }

    @Override
    public void onRecordBegin() {
        onCallBackRecordStart(mRecordId);
    }

    @Override
    public void onRecordEnd() {
        // The time is stamped before the end callback, so anything reacting to that callback
        // already sees it.
        mVoiceScoreStartTime = System.currentTimeMillis();
        onCallBackRecordEnd();
    }

    @Override
    public void onClickRecordCancel() {
        releaseLocalEngine();
    }

    @Override
    public void requestSuccess(String recordId, String localRecord) {
        // With no live activity nothing is delivered: the engine is reset and the local recording
        // is deleted. Otherwise the uploaded location arrives as the url argument, with an empty
        // local URL and the fixed body {"result":"success"}.
        if (mContext == null || mContext.isFinishing()) {
            releaseLocalEngine();
            if (!Utils.isStringEmpty(mCurrentFile)) {
                FileUtils.delFile(mCurrentFile);
            }
        } else {
            try {
                JSONObject json = new JSONObject();
                json.put("result", "success");
                onCallBackRecordStop("", localRecord, json.toString(), AudioRecordStatus.RecordStop);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void requestError(int errorCode, String errorMessage) {
        // Uses the same activity check as requestSuccess. With a live activity, every upload error
        // is reported as -202 with the uploader's message.
        if (mContext == null || mContext.isFinishing()) {
            releaseLocalEngine();
            if (!Utils.isStringEmpty(mCurrentFile)) {
                FileUtils.delFile(mCurrentFile);
            }
        } else {
            onCallBackRecordError(errorMessage, AudioRecordStatus.RecordError, -202);
        }
    }

    @Override
    public void requestOnProgress(int progress) {

    }

    /**
     * Clears bucket and catalog and resets the shared recorder, so a later startRecordEngine fails
     * with -202 until both are set again.
     */
    private void releaseLocalEngine() {
        mBucketName = "";
        mCatalogName = "";
        RecordResource.getInstance().reset();
    }

    private void startLocalRecord() {
        // onRecordBegin sends the start callback with mRecordId before recording begins. The
        // callback is registered before startRecord so that volume, end and cancel events reach
        // this object.
        onRecordBegin();
        RecordResource.getInstance().setIRecordCallBack(this);
        RecordResource.getInstance().startRecord(new GetResourcesObserver() {
            @Override
            public void onProgress(int i, String s) {

            }

            @Override
            public void onResourcesCompleted(String tag, CompletedResource completedResource) {
                File localFileName = completedResource.getCompleteFile();
                // Adds an .mp3 suffix, for example /cache/rec1 becomes /cache/rec1.mp3;
                // mCurrentFile takes the new path whatever renameTo returns.
                File localFile = new File(localFileName.getAbsolutePath() + ".mp3");
                localFileName.renameTo(localFile);
                mCurrentFile = localFile.getAbsolutePath();
                // 页面已关闭时删除录音并释放引擎
                if (mContext == null || mContext.isFinishing()) {
                    FileUtils.delFile(mCurrentFile);
                    releaseLocalEngine();
                    return;
                }
                uploadRecordFile(localFile);
            }

            @Override
            public void onResourcesError(String errorCode, StatusMessage errorMsg) {
                // Every resource error is reported as -101, and then the engine is reset.
                onCallBackRecordError("", AudioRecordStatus.RecordError, -101);
                releaseLocalEngine();
            }
        });
    }

    private void uploadRecordFile(File file) {
        // The listener is set before requestAliUploadParams(mBucketName), the last call here, so
        // the outcome lands in requestSuccess or requestError. The id is NativeUtil.md5 of the
        // absolute path, the remote directory is mCatalogName, and the remote name is the file
        // name, e.g. rec1.mp3.
        CommonAliUploadNewManager.getInstance().initUploadParams(file.getAbsolutePath());
        CommonAliUploadNewManager.getInstance().setCurrentId(NativeUtil.md5(file.getAbsolutePath()));
        CommonAliUploadNewManager.getInstance().setAliCallBackListener(this);
        CommonAliUploadNewManager.getInstance().setUploadALiDir(mCatalogName);
        CommonAliUploadNewManager.getInstance().setUploadFileName(file.getName());
        CommonAliUploadNewManager.getInstance().requestAliUploadParams(mBucketName);
    }
}
