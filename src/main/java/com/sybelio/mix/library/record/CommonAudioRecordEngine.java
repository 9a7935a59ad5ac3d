package com.sybelio.mix.library.record;

/**
 * Records PCM to a file and plays it back.
 */
public interface CommonAudioRecordEngine {
    void onClickRecordStart(String filePath);

    void onClickRecordStop();

    void onClickRecordRelease();

    void onClickStartPlayback(String filePath);

    void onClickStopPlayback(boolean isFromError);
}
