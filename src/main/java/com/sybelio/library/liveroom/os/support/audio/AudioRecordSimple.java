/*
 * Adapts the VAD-driven MP3 recorder in RecordResource to the AbstractAudioRecordEngine callback
 * contract. Starting a recording reports the start, registers this object as the record and VAD
 * callback of its single RecordResource, then waits on an observer for the finished file or an
 * error. Record events become the base class's onCallBack* notifications, raw PCM frames go to the
 * optional IRecordDataCallBack, and VAD events go to an optional outer IRecordVadCallBack.
 * releaseLocalEngine is the shared teardown for release, cancel, errors and a finishing activity.
 */
package com.sybelio.library.liveroom.os.support.audio;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.library.engine.IRecordResultListener;
import com.sybelio.library.recordengine.AbstractAudioRecordEngine;
import com.sybelio.library.recordengine.IEngineCallBack;
import com.sybelio.library.recordengine.IEngineExtraCallBack;
import com.sybelio.library.recordengine.IRecordCallBack;
import com.sybelio.library.recordengine.OralRecordBean;
import com.sybelio.library.recordengine.constant.AudioRecordStatus;
import com.sybelio.library.recordengine.record.RecordAsyncTask;
import com.sybelio.statuscode.StatusMessage;
import com.sybelio.utils.FileUtils;
import com.sybelio.utils.IOUtils;

import java.io.File;

public class AudioRecordSimple extends AbstractAudioRecordEngine implements IRecordResultListener,
		IRecordCallBack, IRecordVadCallBack {

	/**
	 * Holds at most one recording task at a time; it is reused across recordings and cleared by
	 * reset rather than replaced.
	 */
	private RecordResource recordResource = new RecordResource();
	/**
	 * Path of the kept recording; it is set when speech was detected and cleared otherwise, and it
	 * is what onCallBackRecordStop reports.
	 */
	private String mCurrentFile;
	private IRecordDataCallBack recordDataCallBack;
	private IRecordVadCallBack vadCallBack;

	/**
	 * All four constructors differ only in which base constructor they call; each stores the PCM
	 * listener and then runs init.
	 */
	public AudioRecordSimple(Activity mContext, Fragment mFragment, IEngineCallBack mMainCallBack, IRecordDataCallBack recordDataCallBack) {
		super(mContext, mFragment,mMainCallBack);
		this.recordDataCallBack = recordDataCallBack;
		init();
	}

	public AudioRecordSimple(Activity mContext, Fragment mFragment, IEngineCallBack mMainCallBack, IEngineExtraCallBack mMainCallBack2, IRecordDataCallBack recordDataCallBack) {
		super(mContext, mFragment,mMainCallBack, mMainCallBack2);
		this.recordDataCallBack = recordDataCallBack;
		init();
	}
	
	public AudioRecordSimple(Activity mContext, IEngineCallBack mMainCallBack, IRecordDataCallBack recordDataCallBack) {
		super(mContext, mMainCallBack);
		this.recordDataCallBack = recordDataCallBack;
		init();
	}

	public AudioRecordSimple(Activity mContext, IEngineCallBack mMainCallBack, IEngineExtraCallBack mMainCallBack2, IRecordDataCallBack recordDataCallBack) {
		super(mContext, mMainCallBack, mMainCallBack2);
		this.recordDataCallBack = recordDataCallBack;
		init();
	}
	
	protected void init() {
		mEngineMode = "Simple";
	}

	@Override
	public void releaseEngine() {
		releaseLocalEngine();
	}

	/**
	 * Clears the bucket and catalog names and resets the resource, which stops any running task
	 * and drops the pending observer, so a late completion is not forwarded.
	 */
	private void releaseLocalEngine() {
		mBucketName = "";
		mCatalogName = "";
		recordResource.reset();
	}

	@Override
	protected void startRecordEngine() {
		// 如果录音开始, 提示无法再次录音
		if (recordResource.getRecordStatus() == RecordAsyncTask.RecordStatus.Start) {
			onCallBackRecordError("", AudioRecordStatus.RecordError,
					33010);
			return;
		}
		startLocalRecord();
	}

	@Override
	public void stopRecordEngine() {
		// Stopping when nothing is recording does nothing.
		if (recordResource.getRecordStatus() == RecordAsyncTask.RecordStatus.Start) {
			recordResource.stopRecord();
		}
	}

	private void startLocalRecord() {
		// The start is reported before the resource is started, so listeners see the start
		// notification even if the resource fails at once.
		onRecordBegin();
		// Callbacks must be set before startRecord, because RecordResource hands them to the task
		// only when it creates that task.
		recordResource.setIRecordCallBack(this);
		recordResource.setVadCallBack(this);
		recordResource.startRecord(new GetResourcesObserver() {
			@Override
			public void onResourcesError(String url, StatusMessage error) {
				// Any resource failure, such as a bad path or a busy recorder, is reported as
				// -101, and the engine is then released.
				onCallBackRecordError("", AudioRecordStatus.RecordError,
						-101);
				releaseLocalEngine();
			}

			@Override
			public void onResourcesCompleted(String url,
					CompletedResource resource) {
				// Keeps the file only if VAD heard speech. For example, a cache file "1700_42.mp3"
				// becomes "1700_42.mp3.mp3". Otherwise the file is deleted.
				if (recordResource.IsSpeaking()) {
					File fromcfile = resource.getCompleteFile();
					File tofile = new File(fromcfile.getAbsolutePath() + ".mp3");
					fromcfile.renameTo(tofile);
					mCurrentFile = tofile.getAbsolutePath();
				} else {
					mCurrentFile = null;
					FileUtils.delFile(resource.getCompleteFile()
							.getAbsolutePath());
				}
				// If the activity is gone, the kept file is deleted and the engine is released,
				// but the stop callback below still fires.
				if (mContext == null || mContext.isFinishing()) {
					FileUtils.delFile(mCurrentFile);
					releaseLocalEngine();
				}
				onCallBackRecordStop(mCurrentFile, "", "",
						AudioRecordStatus.RecordStop);
			}

			@Override
			public void onProgress(int progress, String url) {

			}
		});
	}

	@Override
	public void onBufferData(byte[] buffer) {
		
	}

	@Override
	public void onRecordStart() {
		
	}

	@Override
	public void onRecordEnd() {
		// Records when scoring may start, as soon as capture ends.
		mVoiceScoreStartTime = System.currentTimeMillis();
		onCallBackRecordEnd();
	}

	@Override
	public void onCancel() {
		onCallBackRecordCancel();
	}

	@Override
	public void onResults(String result) {

	}

	@Override
	public void onError(int errorCode) {

	}

	@Override
	public void onRecordBegin() {
		onCallBackRecordStart(mRecordId);
	}

	@Override
	public void onVolumeChanged(int volume) {
		onCallBackAudioVolum(volume);
	}

	@Override
	public void pcmCallBack(byte[] data, int offset, int length) {
		if (recordDataCallBack != null) {
			recordDataCallBack.pcmCallBack(data, offset, length);
		}
	}

	@Override
	public void opusCallBack(byte[] data, int offset, int length) {
		//该引擎，没有实现opus数据回调
	}
	
	@Override
	public void onVadFirstData() {
		// VAD events are forwarded only if an outer listener was set through setVadCallBack.
		if(vadCallBack != null){
			vadCallBack.onVadFirstData();
		}
	}

	@Override
	public void onVadStop(int errorCode) {
		if(vadCallBack != null){
			vadCallBack.onVadStop(errorCode);
		}
	}

	public void setVadCallBack(IRecordVadCallBack vadCallBack) {
		this.vadCallBack = vadCallBack;
	}

	@Override
	public boolean onVadBeforeNotSpeakTimeout() {
		if(vadCallBack != null){
			return vadCallBack.onVadBeforeNotSpeakTimeout();
		}
		// With no outer listener, the before-speech timeout is answered with false.
		return false;
	}

	@Override
	public void onClickRecordCancel() {
		releaseLocalEngine();
	}

	@Override
	public void onClickRecordStart(OralRecordBean mOralRecord) {
		super.onClickRecordStart(mOralRecord);
		// After the base start handling, the base class's mYZSOutputStream is closed and cleared,
		// because this engine writes through RecordResource instead.
		IOUtils.closeStream(mYZSOutputStream);
		mYZSOutputStream = null;
	}
}
