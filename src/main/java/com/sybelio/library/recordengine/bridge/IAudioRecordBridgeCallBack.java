package com.sybelio.library.recordengine.bridge;

/**
 * What AudioRecordBridge reports back to the page, each as a JSON string.
 */
public interface IAudioRecordBridgeCallBack {

    void onCallBackRecordStart(String recordId);

    void onCallBackAudioVolum(int volum);

    void onCallBackScoreComplete(String result);

    void onCallBackPlaybackComplete(String result);

    void onCallBackNoRecordPermission(String result);
}
