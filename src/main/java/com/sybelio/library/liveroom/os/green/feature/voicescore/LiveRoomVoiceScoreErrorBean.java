/*
 * Holds one voice-scoring error: a message, the recording engine's AudioRecordStatus and a numeric
 * code, all set by the constructor and kept as public mutable fields.
 */
package com.sybelio.library.liveroom.os.green.feature.voicescore;

import com.sybelio.library.recordengine.constant.AudioRecordStatus;

public class LiveRoomVoiceScoreErrorBean {

    public String errorInfo;

    public AudioRecordStatus status;

    public int errorCode;

    public LiveRoomVoiceScoreErrorBean(String errorInfo, AudioRecordStatus status, int errorCode) {
        this.errorInfo = errorInfo;
        this.status = status;
        this.errorCode = errorCode;
    }
}
