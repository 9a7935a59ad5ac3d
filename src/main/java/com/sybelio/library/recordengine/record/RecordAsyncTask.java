package com.sybelio.library.recordengine.record;

import android.os.AsyncTask;

import com.sybelio.download.CompletedResource;
import com.sybelio.library.recordengine.IRecordCallBack;

/**
 * Base of the local recording tasks: the file path goes in, the recorded file comes out.
 * Progress is the elapsed time in ms. Setters must be called before the task runs.
 */
public abstract class RecordAsyncTask extends AsyncTask<String, Integer, CompletedResource> {

    public enum RecordStatus {
        Null, Start, Stop
    }

    protected IRecordCallBack callBack;

    public void setIRecordCallBack(IRecordCallBack callBack) {
        this.callBack = callBack;
    }

    /** Stops passing data to the callback. */
    public void release() {
        callBack = null;
    }

    public void setChannel(int channel) {
    }

    public void setSampleRate(int sampleRate) {
    }

    public abstract void stopRecord();

    public abstract RecordStatus getRecordStatus();
}
