package com.sybelio.library.recordengine;

/**
 * Optional second listener of an AudioRecordEngine: told when capture has ended and scoring
 * starts.
 */
public interface IEngineExtraCallBack {

    void onCallBackRecordEnd();
}
