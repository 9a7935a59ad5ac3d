package com.sybelio.library.recordengine;

/**
 * Raw data of a local recording task: its start, each PCM buffer and each encoded opus buffer.
 */
public interface IRecordCallBack {

    void onRecordStart();

    void pcmCallBack(byte[] buffer, int offset, int length);

    void opusCallBack(byte[] buffer, int offset, int length);
}
