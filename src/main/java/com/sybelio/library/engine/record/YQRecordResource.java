/*
 * Process-wide entry point for recording. It keeps recording settings, builds a fresh
 * YQRecordToOpusTask for each startRecord, copies the settings into it and runs it on a shared
 * thread pool. It registers itself as the task's observer and forwards volume, completion and
 * error events to the observer passed to startRecord, dropping that observer after completion or
 * error so that each recording reports its end once. stopRecord only signals the running task,
 * while reset also releases the task and discards the callback and observer.
 */
package com.sybelio.library.engine.record;

import com.sybelio.library.engine.utils.Utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class YQRecordResource implements IYQRecordObserver {

    public static final String MP3 = "mp3";
    public static final String OPUS = "opus";
    public static final String PCM = "pcm";

    private IYQRecordCallBack mCallBack;
    private IYQRecordObserver mGetResourcesObserver;
    private YQRecordAsyncTask mRecordTask;
    /**
     * Cached pool shared by all instances, with every worker named recordThread; a new task is
     * submitted for each recording because an AsyncTask can execute only once.
     */
    private static ExecutorService sExecutorService = Executors
            .newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "recordThread");
                }
            });

    private boolean mVadEnable = false;
    private int vadBeforeMs = 2000;
    private int vadAfterMs = 2000;
    private boolean vadOnlyStop=false;

    private String mType;
    private static YQRecordResource sInstatnce;
    private int mSampleRate;
    private int mChannel;

    /**
     * A new instance replaces the stored one when none exists or when Utils.isStringEquals(stored
     * type, type) returns true. Otherwise the existing instance is returned, whatever its type,
     * and replacing discards the old instance's settings and task reference.
     */
    public static YQRecordResource getInstance(String type) {
        if (sInstatnce == null
                || Utils.isStringEquals(sInstatnce.getType(), type)) {
            sInstatnce = new YQRecordResource(type);
        }
        return sInstatnce;
    }

    public static YQRecordResource getInstance() {
        if (sInstatnce == null) {
            sInstatnce = new YQRecordResource(OPUS);
        }
        return sInstatnce;
    }

    private YQRecordResource(String type) {
        this.mType = type;
    }

    public int getChannel() {
        return mChannel;
    }

    public YQRecordAsyncTask.RecordStatus getRecordStatus() {
        if (mRecordTask != null) {
            return mRecordTask.getRecordStatus();
        }
        return YQRecordAsyncTask.RecordStatus.Null;
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public String getType() {
        return mType;
    }

    /**
     * Completion and error are terminal: the observer is cleared after forwarding, so later events
     * from the same task, or events arriving after reset, reach nobody.
     */
    @Override
    public void onRecordCompleted() {
        if (mGetResourcesObserver != null) {
            mGetResourcesObserver.onRecordCompleted();
            mGetResourcesObserver = null;
        }
    }

    @Override
    public void onRecordError(RecordStatusCode statusCode) {
        if (mGetResourcesObserver != null) {
            mGetResourcesObserver.onRecordError(statusCode);
            mGetResourcesObserver = null;
        }

    }

    @Override
    public void onRecordVolume(int volume) {
        if (mGetResourcesObserver != null) {
            mGetResourcesObserver.onRecordVolume(volume);
        }
    }

    public void reset() {
        stopRecord();
        if (mRecordTask != null) {
            mRecordTask.release();
        }
        mCallBack=null;
        mRecordTask = null;
        mGetResourcesObserver = null;

    }

    public void setChannel(int mChannel) {
        this.mChannel = mChannel;
    }

    public void setIRecordCallBack(IYQRecordCallBack callback){
        mCallBack=callback;
    }

    public void setSampleRate(int mSampleRate) {
        this.mSampleRate = mSampleRate;
    }

    public void setVadAfterMs(int vadAfterMs) {
        this.vadAfterMs = vadAfterMs;
    }

    public void setVadBeforeMs(int vadBeforeMs) {
        this.vadBeforeMs = vadBeforeMs;
    }

    public void setVadEnable(boolean vadEnable) {
        this.mVadEnable = vadEnable;
    }

    public void setVadOnlyStop(boolean vadOnlyStop) {
        this.vadOnlyStop = vadOnlyStop;
    }

    public void startRecord(IYQRecordObserver getResourcesObserver) {
        // A null observer, or the one already registered, is ignored. The new observer is stored
        // before the busy check so that the code 33010 error reaches it through onRecordError,
        // which then clears it.
        if (getResourcesObserver == null
                || getResourcesObserver == mGetResourcesObserver){
            return;
        }
        mGetResourcesObserver = getResourcesObserver;
        if (getRecordStatus() == YQRecordAsyncTask.RecordStatus.Start) {
            onRecordError(new RecordStatusCode("正在录音中...",33010));
            return;
        }
        mRecordTask = new YQRecordToOpusTask(this);
        // A zero or negative rate or channel leaves the task's defaults of 16000 Hz mono.
        if (mSampleRate > 0) {
            mRecordTask.setSampleRate(mSampleRate);
        }
        if (mChannel > 0){
            mRecordTask.setChannel(mChannel);
        }
        mRecordTask.setVadEnable(mVadEnable);
        mRecordTask.setVadBeforeMs(vadBeforeMs);
        mRecordTask.setVadAfterMs(vadAfterMs);
        mRecordTask.setIRecordCallBack(mCallBack);
        mRecordTask.setmVadOnlyStop(vadOnlyStop);
        mRecordTask.executeOnExecutor(sExecutorService);

    }

    public void stopRecord() {
        if (mRecordTask != null) {
            mRecordTask.stopRecord();
        }
    }
}
