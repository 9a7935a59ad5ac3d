package com.sybelio.mix.library.record;

import com.sybelio.library.recordengine.constant.AudioRecordStatus;

/**
 * Hears a CommonAudioRecordEngine: recording started, stopped (with the file) or failed, and
 * playback stopped.
 */
public interface CommonAudioRecordListener {
    void onCallBackRecordStart(String info);

    void onCallBackRecordStop(String filePath, String info1, String info2, String info3, AudioRecordStatus status);

    void onCallBackRecordError(String message, AudioRecordStatus status, int code);

    void onCallBackPalyRecordStop(String code);
}
