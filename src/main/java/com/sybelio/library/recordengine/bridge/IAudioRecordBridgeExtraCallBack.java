package com.sybelio.library.recordengine.bridge;

public interface IAudioRecordBridgeExtraCallBack {

    /** Capture has ended and scoring starts. */
    void onCallBackRecordEnd();
}
