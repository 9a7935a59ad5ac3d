package com.sybelio.library.engine.record;

/**
 * Data of a recording task: start and end of capture, each PCM buffer and its opus encoding, and
 * the voice-end that VAD hears.
 */
public interface IYQRecordCallBack {

    void onRecordBegin();

    void onRecordEnd();

    void onPcmData(byte[] buffer, int offset, int length);

    void onOpusData(byte[] buffer, int offset, int length);

    /** VAD heard the speaker stop while recording goes on. */
    default void onVadStop() {
    }
}
