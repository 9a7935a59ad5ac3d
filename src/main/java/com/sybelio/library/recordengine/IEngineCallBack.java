package com.sybelio.library.recordengine;

import com.sybelio.library.recordengine.constant.AudioRecordStatus;

/**
 * Main listener of an AudioRecordEngine: start, volume, stop (with the result), cancel, error and
 * the end of a playback of the recording.
 */
public interface IEngineCallBack {

    void onCallBackRecordStart(String recordId);

    void onCallBackAudioVolum(int volum);

    /**
     * @param localUrl local file of the recording, or ""
     * @param url      uploaded audio address, or ""
     * @param result   score JSON
     */
    void onCallBackRecordStop(String localUrl, String url, String result, AudioRecordStatus status);

    void onCallBackRecordCancel();

    void onCallBackRecordError(String errorInfo, AudioRecordStatus status, int errorCode);

    /**
     * Playback of a recording ended; an empty message means it ended normally.
     */
    void onCallBackPalyRecordStop(String errorMessage);

    /**
     * Each PCM buffer of the recording, when the engine records from the microphone.
     */
    default void pcmCallBack(byte[] buffer, int offset, int length) {
    }
}
