/*
 * Abstract base for recording tasks run as an AsyncTask, with volume levels published as Integer
 * progress. It holds the VAD settings and client callback that subclasses read while recording,
 * and it leaves stopping and status reporting to subclasses.
 */
package com.sybelio.library.engine.record;

import android.os.AsyncTask;

public abstract class YQRecordAsyncTask extends AsyncTask<String, Integer, Void> {

    public enum RecordStatus {
        Null, Start, Stop;
    }

    protected boolean mVadEnable = false;
    /**
     * Milliseconds; the Opus task passes mVadBeforeMs/1000.0 to its VAD init, so 2000 becomes 2.0.
     */
    protected int mVadBeforeMs = 2000;
    protected int mVadAfterMs = 2000;
    protected boolean mVadOnlyStop=false;

    protected IYQRecordCallBack callBack;

    public YQRecordAsyncTask() {
    }

    public void release() {
        callBack=null;
    }

    public void setVadEnable(boolean vadEnable){
        this.mVadEnable=vadEnable;
    }

    public void setVadBeforeMs(int vadBeforeMs){
        this.mVadBeforeMs=vadBeforeMs;
    }

    public void setVadAfterMs(int vadAfterMs){
        this.mVadAfterMs=vadAfterMs;
    }

    /**
     * No-op here; subclasses that support channel or rate selection override this and
     * setSampleRate.
     */
    public void setChannel(int channelMode) {
    }

    public void setSampleRate(int sampleRate) {
    }

    public abstract void stopRecord();

    public abstract RecordStatus getRecordStatus();

    public void setIRecordCallBack(IYQRecordCallBack callback){
        this.callBack=callback;
    }

    public void setmVadOnlyStop(boolean mVadOnlyStop) {
        this.mVadOnlyStop = mVadOnlyStop;
    }
}
