/*
 * Runs one VAD-enabled MP3 recording task at a time and forwards its outcome to a single
 * caller-supplied observer. startRecord picks or builds a file path, checks it, and creates a
 * RecordToMp3Task that reports back to this object. On completion or error, this object passes the
 * result on once and then forgets the observer, so the next start is accepted. reset stops and
 * releases the task.
 */
package com.sybelio.library.liveroom.os.support.audio;

import android.text.TextUtils;

import com.sybelio.download.CacheManager;
import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.library.recordengine.IRecordCallBack;
import com.sybelio.library.recordengine.record.RecordAsyncTask;
import com.sybelio.statuscode.StatusMessage;

import java.io.File;
import java.util.Date;
import java.util.Random;

/**
 * 录音资源类，带有VAD录音检测功能，同一时间内，一次仅允许一个录音任务。
 *
 */
public class RecordResource implements GetResourcesObserver {

	/**
	 * The current caller's observer; it is non-null only while a recording is pending.
	 */
	private GetResourcesObserver mGetResourcesObserver;

	public static final String MP3 = "mp3";

	public static final String OPUS = "opus";

	private RecordToMp3Task mRecordTask;

	private int mSampleRate;

	private int mChannel;
	
	private IRecordCallBack mCallBack;

	private String mType = MP3;

	private IRecordVadCallBack vadCallBack;

	public GetResourcesObserver getResourcesObserver() {
		return mGetResourcesObserver;
	}

	public String getType() {
		return mType;
	}

	@Override
	public void onProgress(int percent, String url) {
		if (null != mGetResourcesObserver) {
			mGetResourcesObserver.onProgress(percent, url);
		}
	}

	@Override
	public void onResourcesCompleted(String url, CompletedResource resource) {
		// The observer is cleared after one delivery, so repeated task callbacks reach the caller
		// at most once.
		if (null != mGetResourcesObserver) {
			mGetResourcesObserver.onResourcesCompleted(url, resource);
			mGetResourcesObserver = null;
		}
	}

	@Override
	public void onResourcesError(String url, StatusMessage error) {
		if (null != mGetResourcesObserver) {
			mGetResourcesObserver.onResourcesError(url, error);
			mGetResourcesObserver = null;
		}
	}

	/**
	 * Clearing the observer here means a completion that arrives after reset is dropped.
	 */
	public void reset() {
		stopRecord();
		if (null != mRecordTask) {
			mRecordTask.release();
		}
		mRecordTask = null;
		mGetResourcesObserver = null;
	}

	public void setChannel(int mChannel) {
		this.mChannel = mChannel;
	}

	public void setIRecordCallBack(IRecordCallBack mCallBack) {
		this.mCallBack = mCallBack;
	}

	public void setSampleRate(int mSampleRate) {
		this.mSampleRate = mSampleRate;
	}

	public boolean IsSpeaking() {
		if (mRecordTask == null) {
			return false;
		}
		return mRecordTask.IsSpeaking();
	}

	public void setVadCallBack(IRecordVadCallBack vadCallBack) {
		this.vadCallBack = vadCallBack;
	}

	/**
	 * Builds a cache file name of the form "<millis>_<0..998>.mp3". If the cache yields no file,
	 * the empty path is rejected downstream with code 10.
	 */
	public void startRecord(GetResourcesObserver resourcesObserver) {
		StringBuilder mRecordName = new StringBuilder();
		mRecordName.append(String.valueOf(System.currentTimeMillis())).append("_");
		Random mRandom = new Random();
		int number = mRandom.nextInt(999);
		mRecordName.append(String.valueOf(number)).append(".mp3");
		File mRecordFile = CacheManager.getInstance().getCacheFile(mRecordName.toString());
		startRecord(resourcesObserver, mRecordFile != null ? mRecordFile.getAbsolutePath() : "");
	}

	public void startRecord(GetResourcesObserver resourcesObserver, String savePath) {
		// A null observer, or the same observer while it is still pending, is ignored silently.
		if (resourcesObserver != null && resourcesObserver != mGetResourcesObserver) {
			GetResourcesObserver previousObserver = mGetResourcesObserver;
			mGetResourcesObserver = resourcesObserver;
			File file = null;
			if (!TextUtils.isEmpty(savePath)) {
				file = new File(savePath);
			}

			// An empty path or a directory fails with code 10. An existing file at the path is
			// deleted once the start is accepted.
			if (file != null && !file.isDirectory()) {
				// If a task is still recording, the start fails with code 11. The new observer
				// receives the error and the pending observer is kept.
				if (getRecordStatus() == RecordAsyncTask.RecordStatus.Start) {
					StatusMessage error = new StatusMessage();
					error.setStatusCode(11);
					mGetResourcesObserver = previousObserver;
					resourcesObserver.onResourcesError(savePath, error);
				} else {
					if (file.exists()) {
						file.delete();
					}
					mRecordTask = new RecordToMp3Task(this);
					// Sample rate and channel are applied only if they were set to a positive
					// value; otherwise the task keeps its own defaults.
					if (mSampleRate > 0) {
						mRecordTask.setSampleRate(mSampleRate);
					}

					if (mChannel > 0) {
						mRecordTask.setChannel(mChannel);
					}
					mRecordTask.setVadEnable(true);//启动vad语音检测，当倾听时间内没有接收到语音，则自动停止录音
					mRecordTask.setVadBeforeMs(2000);//向后倾听2秒，如果，2秒内一直没有检测到语音，则自动停止录音
					mRecordTask.setVadAfterMs(1500);//如果检测到语音，后向后候听 1.5秒，如果，1.5秒内一直没有检测到语音，则自动停止录音
					mRecordTask.setIRecordCallBack(mCallBack);
					mRecordTask.setVadCallBack(vadCallBack);
					mRecordTask.execute(savePath);
				}
			} else {
				StatusMessage error = new StatusMessage();
				error.setStatusCode(10);
				mGetResourcesObserver = previousObserver;
				resourcesObserver.onResourcesError(savePath, error);
			}
		}
	}

	public void startRecord(GetResourcesObserver resourcesObserver, String saveDir, boolean isDated) {
		if (!isDated) {
			startRecord(resourcesObserver, saveDir);
		} else {
			// In dated mode the argument is a directory. It is created if missing, and the file is
			// named "<dir>/<millis>.mp3".
			if (TextUtils.isEmpty(saveDir)) {
				StatusMessage error = new StatusMessage();
				error.setStatusCode(10);
				onResourcesError(saveDir, error);
			} else {
				File mDistinctDir = new File(saveDir);
				if (!mDistinctDir.exists()) {
					mDistinctDir.mkdirs();
				}
				StringBuilder sb = new StringBuilder(saveDir);
				sb.append(File.separator).append(String.valueOf(new Date().getTime()));
				sb.append(".mp3");
				startRecord(resourcesObserver, sb.toString());
			}
		}

	}

	public void stopRecord() {
		if (null != mRecordTask) {
			mRecordTask.stopRecord();
		}
	}

	public RecordAsyncTask.RecordStatus getRecordStatus() {
		if (null != mRecordTask) {
			return mRecordTask.getRecordStatus();
		}
		// With no task yet, or after reset, the status is Null rather than null.
		return RecordAsyncTask.RecordStatus.Null;
	}

}
