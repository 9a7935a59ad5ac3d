package com.sybelio.download.update.request;

/**
 * A download's state for the progress dialog: percent done (100 done, -1 failed) and a message.
 */
public class UpdateReturnInfo {

    private int mProgress;
    private String mUpdateStateInfo;

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = progress;
    }

    public String getUpdateStateInfo() {
        return mUpdateStateInfo;
    }

    public void setUpdateStateInfo(String info) {
        mUpdateStateInfo = info;
    }
}
