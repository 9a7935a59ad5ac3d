/*
 * Wraps RecordToMp3Task so the app records one MP3 at a time through a lazily created shared
 * instance. startRecord claims the recorder for an observer, and record refuses when a task is
 * already running. The task reports to this object, which forwards progress and the single
 * completion or error to the current observer and then drops it. mObserver is set before record
 * runs and restored to the previous owner when the start fails; reset stops the task and detaches
 * task and observer.
 */
package com.sybelio.library.recordengine.record;

import com.sybelio.download.CacheManager;
import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.library.liveroom.os.support.audio.RecordToMp3Task;
import com.sybelio.library.recordengine.IRecordCallBack;
import com.sybelio.statuscode.StatusMessage;

import java.io.File;
import java.util.Random;

/**
 * The app's one local MP3 recorder: one recording at a time into a cache file, reported once to
 * the observer that started it (progress = elapsed ms).
 */
public class RecordResource implements GetResourcesObserver {

    public static final String MP3 = "mp3";

    private static RecordResource sInstance;

    private final String mType;
    private GetResourcesObserver mObserver;
    private RecordToMp3Task mRecordTask;
    private IRecordCallBack mCallBack;

    private RecordResource(String type) {
        mType = type;
    }

    public static synchronized RecordResource getInstance() {
        if (sInstance == null) {
            sInstance = new RecordResource(MP3);
        }
        return sInstance;
    }

    /** The shared recorder; only MP3 recording exists, so the type names the file kind. */
    public static synchronized RecordResource getInstance(String type) {
        return getInstance();
    }

    public String getType() {
        return mType;
    }

    public void setIRecordCallBack(IRecordCallBack callBack) {
        mCallBack = callBack;
    }

    /** Records into a new cache file "millis_n.mp3"; a busy recorder answers error 11. */
    public void startRecord(GetResourcesObserver observer) {
        // A null observer, or the one that already owns the recorder, is ignored without any
        // callback.
        if (observer == null || observer == mObserver) {
            return;
        }
        GetResourcesObserver previous = mObserver;
        mObserver = observer;
        // The name is the millisecond clock plus a random number from 0 to 998, so two starts in
        // the same millisecond rarely clash.
        String name = System.currentTimeMillis() + "_" + new Random().nextInt(999) + ".mp3";
        File file = CacheManager.getInstance().getCacheFile(name);
        if (file == null || file.isDirectory()) {
            StatusMessage error = new StatusMessage();
            error.setStatusCode(10);
            // The previous owner is restored before the error goes out, so a failed start does not
            // take the recorder from it.
            mObserver = previous;
            observer.onResourcesError(name, error);
            return;
        }
        record(file, previous);
    }

    /** Records into the given file path; a busy recorder answers error 11. */
    public void startRecord(GetResourcesObserver observer, String filePath) {
        if (observer == null || observer == mObserver) {
            return;
        }
        GetResourcesObserver previous = mObserver;
        mObserver = observer;
        record(new File(filePath), previous);
    }

    private void record(File file, GetResourcesObserver previous) {
        if (getRecordStatus() == RecordAsyncTask.RecordStatus.Start) {
            StatusMessage error = new StatusMessage();
            error.setStatusCode(11);
            // The new observer is taken out before the previous one is restored, so error 11
            // reaches the caller that asked, not the owner of the running task.
            GetResourcesObserver observer = mObserver;
            mObserver = previous;
            observer.onResourcesError(file.getAbsolutePath(), error);
            return;
        }
        // Any existing file at the path is deleted before the task writes to it.
        if (file.exists()) {
            file.delete();
        }
        mRecordTask = new RecordToMp3Task(this);
        // A callback set with setIRecordCallBack reaches only tasks created after it; a running
        // task keeps the one it got here.
        mRecordTask.setIRecordCallBack(mCallBack);
        mRecordTask.execute(file.getAbsolutePath());
    }

    public void stopRecord() {
        if (mRecordTask != null) {
            mRecordTask.stopRecord();
        }
    }

    /** Stops the recording and forgets its observer and callback. */
    public void reset() {
        stopRecord();
        if (mRecordTask != null) {
            mRecordTask.release();
        }
        mRecordTask = null;
        mObserver = null;
    }

    public RecordAsyncTask.RecordStatus getRecordStatus() {
        return mRecordTask != null ? mRecordTask.getRecordStatus() : RecordAsyncTask.RecordStatus.Null;
    }

    @Override
    public void onProgress(int progress, String url) {
        if (mObserver != null) {
            mObserver.onProgress(progress, url);
        }
    }

    @Override
    public void onResourcesCompleted(String url, CompletedResource resource) {
        // The observer is cleared before it is called, so each recording is reported once and
        // later progress from the task goes nowhere.
        GetResourcesObserver observer = mObserver;
        mObserver = null;
        if (observer != null) {
            observer.onResourcesCompleted(url, resource);
        }
    }

    @Override
    public void onResourcesError(String url, StatusMessage error) {
        GetResourcesObserver observer = mObserver;
        mObserver = null;
        if (observer != null) {
            observer.onResourcesError(url, error);
        }
    }
}
