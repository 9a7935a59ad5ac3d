/*
 * Carries one voice-scoring error: a message, the recorder status it occurred in, and a numeric
 * code, all set at construction as public fields.
 */
package com.sybelio.library.liveroom.os.three.feature.voicescore;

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
