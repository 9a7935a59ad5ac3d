/*
 * Carries the message, record status and numeric code of one voice-scoring failure as three public
 * fields, each set once through the constructor.
 */
package com.sybelio.library.liveroom.os.small.feature.voicescore;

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
