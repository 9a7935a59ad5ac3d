/*
 * Singleton that adds pause and resume on top of RecordToMp3Task, whose instances each record
 * once. It registers itself as the observer of each task and forwards rewritten callbacks to one
 * client observer. A pause stops the task but keeps the client observer, a resume starts a new
 * task that appends to the same file, and a stop or an error delivers the last callback and drops
 * the observer.
 */
package com.sybelio.mediaaudio.audio;

import android.text.TextUtils;

import com.sybelio.download.CacheManager;
import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.statuscode.StatusMessage;

import java.io.File;
import java.util.Date;

public class RecordResource implements GetResourcesObserver {
	public static final String STATUS_STOP = "stop";
	public static final String STATUS_PAUSE = "pause";
	private final static RecordResource INSTANCE = new RecordResource();
	/**
	 * 音频录制器
	 */
	private RecordToMp3Task mRecordToMp3Task;
	/**
	 * Client observer; cleared after a final completion or any error, which lets the next
	 * startRecord register a new one.
	 */
	private GetResourcesObserver mGetResourcesObserver;
	/**
	 * 录制资源时暂停的进度，用于录制时暂停
	 */
	private int mPauseProgress = 0;
	/**
	 * 录制资源的实时进度
	 */
	private int mCurrentProgress = 0;
	/**
	 * 是否是暂停操作
	 */
	private boolean isPause = false;
	/**
	 * 缓存录音路径
	 */
	private String mFilePath;
	/**
	 * 用于暂停时的回调
	 */
	private String mCallBackUrl = "";
	/**
	 * Paused result kept so stopRecord can replay it as the final one, because the stopped task
	 * will not call back again.
	 */
	private CompletedResource mCallBackData = null;

	private RecordResource() {
	}

	public static RecordResource getInstance() {
		return INSTANCE;
	}

	public GetResourcesObserver getResourcesObserver() {
		return mGetResourcesObserver;
	}

	public RecordToMp3Task.RecordStatus getRecordStatus() {
		if (mRecordToMp3Task != null) {
			return mRecordToMp3Task.getRecordStatus();
		}
		return RecordToMp3Task.RecordStatus.Null;
	}

	@Override
	public void onProgress(int progress, String url) {
		if (mGetResourcesObserver != null) {
			// The task reports milliseconds of its own run; adding the pause offset gives total
			// time, e.g. 4000 before a pause plus 1500 into the resumed task reports 5500.
			mCurrentProgress = progress + mPauseProgress;
			mGetResourcesObserver.onProgress(mCurrentProgress, url);
		}
	}

	@Override
	public void onResourcesCompleted(String url, CompletedResource data) {
		// A paused task ends just like a stopped one, so only the flag set by pauseRecord marks
		// this result as a pause and keeps the observer for the resume.
		if (isPause) {
			if (mGetResourcesObserver != null) {
				data.setData(STATUS_PAUSE);
				mCallBackData = data;
				mCallBackUrl = url;
				mGetResourcesObserver.onResourcesCompleted(url, data);
			}
		} else {
			if (mGetResourcesObserver != null) {
				data.setData(STATUS_STOP);
				mGetResourcesObserver.onResourcesCompleted(url, data);
				mGetResourcesObserver = null;
			}
		}
	}

	@Override
	public void onResourcesError(String url, StatusMessage e) {
		if (mGetResourcesObserver != null) {
			mGetResourcesObserver.onResourcesError(url, e);
			mGetResourcesObserver = null;
		}
	}

	/**
	 * 暂停录制音频
	 */
	public void pauseRecord() {
		if (mRecordToMp3Task != null) {
			mRecordToMp3Task.stopRecord();
		}
		isPause = true;
	}

	/**
	 * 重新开始录制
	 */
	public void reStartRecord() {
		isPause = false;
		// Passing true skips the observer check and keeps the existing file, so the new task
		// appends to what was recorded before the pause.
		startRecord(mGetResourcesObserver, mFilePath, true);
		mPauseProgress = mCurrentProgress;
	}

	/**
	 * 重置录制
	 */
	public void reset() {
		// stopRecord runs first so a cached paused result still reaches the observer as a stop
		// before it is cleared.
		stopRecord();
		mRecordToMp3Task = null;
		mGetResourcesObserver = null;
		resetData();
	}

	public void resetData() {
		mPauseProgress = 0;
		mCurrentProgress = 0;
		mCallBackData = null;
		mCallBackUrl = "";
		mFilePath = "";
		isPause = false;
	}

	/**
	 * 开始录制音频
	 * 
	 * @param observer
	 *            录制音频回调
	 */
	public void startRecord(GetResourcesObserver observer) {
		 resetData();
		File dir = CacheManager.getInstance().getCacheDirectory();
	    if (dir != null) {
	    	 String audioDir = dir.getAbsolutePath();
		     // Path is "<cache dir>/<millis>.mp3"; with no cache directory it stays empty and
		     // startRecord reports code 10.
		     mFilePath = audioDir + File.separator +  new Date().getTime() + ".mp3";
		}
		startRecord(observer, mFilePath, false);
	}
	
	/**
	 * 停止录制音频
	 */
	public void stopRecord() {
		// A cached paused result means no task is running, so replaying it with isPause cleared
		// turns it into the final "stop"; otherwise the running task is stopped and its own
		// completion arrives as a stop.
		if (isPause && mCallBackData != null) {
			isPause = false;
			onResourcesCompleted(mCallBackUrl, mCallBackData);
		} else {
			isPause = false;
			if (mRecordToMp3Task != null) {
				mRecordToMp3Task.stopRecord();
			}
		}
	}

	public void startRecord(GetResourcesObserver observer, String path, boolean restartQuery) {
		GetResourcesObserver previousObserver = mGetResourcesObserver;
		if (!restartQuery) {
			// A fresh start needs a new observer; null or the one already registered returns with
			// no callback.
			if (observer == null || observer == mGetResourcesObserver) {
				return;
			}
			mGetResourcesObserver = observer;
		}

		File errorFile = null;
		if (!TextUtils.isEmpty(path)) {
			errorFile = new File(path);
		}
		if (errorFile != null && !errorFile.isDirectory()) {
			if (errorFile.exists() && !restartQuery) {
				errorFile.delete();
			}
		} else {
			StatusMessage errorMessage = new StatusMessage();
			errorMessage.setStatusCode(RecordStatusCode.STATUS_CODE_ERROR_NOT_FILE);
			onResourcesError(path, errorMessage);
			if (!restartQuery) {
				// The error went to the new observer and cleared it, so the observer registered
				// before this call is put back.
				mGetResourcesObserver = previousObserver;
			}
			return;
		}

		// Only one task may record at a time; one still in Start gives code 11.
		if (getRecordStatus() == RecordToMp3Task.RecordStatus.Start) {
			StatusMessage errorMessage = new StatusMessage();
			errorMessage.setStatusCode(RecordStatusCode.STATUS_CODE_ERROR_IS_RECORDING);
			onResourcesError(path, errorMessage);
			if (!restartQuery) {
				mGetResourcesObserver = previousObserver;
			}
		} else {
			mRecordToMp3Task = new RecordToMp3Task(this);
			mRecordToMp3Task.execute(path);
		}
	}

}
