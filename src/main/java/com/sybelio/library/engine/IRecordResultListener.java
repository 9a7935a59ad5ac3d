package com.sybelio.library.engine;

/**
 * Listener of one IAudioRecordEngine session: capture events, PCM, volume and the final score or
 * error.
 */
public interface IRecordResultListener {

    void onRecordBegin();

    void onRecordEnd();

    void onVolumeChanged(int volume);

    /** Each PCM buffer recorded from the microphone. */
    void onBufferData(byte[] buffer);

    /** The score JSON. */
    void onResults(String json);

    void onError(int errorCode);

    void onCancel();
}
