package com.sybelio.library.recordengine;

import java.util.Map;

/**
 * One scoring request: the text to read and how to record and score it. Built in code or parsed
 * with Gson from the JSON that H5 pages send.
 */
public class OralRecordBean {

    /** Caller's id of the recording; echoed back as "id" in the results. */
    public String id;
    /** Text the user reads. */
    public String voiceText;
    /** Scoring model, e.g. "E" or "G". */
    public String model;
    /** Scoring leniency, e.g. "1.5". */
    public String voiceCoefficient;
    /** Scoring vendor, e.g. "yiqi". */
    public String voiceEngine;
    /** Language, e.g. "english". */
    public String voiceType;
    /** Kind of text, e.g. "sentence". */
    public String voiceCategoryType;
    /** Extra fields sent along to the scorer. */
    public Map<String, Object> expand;
    public String recordUserId;
    /** OSS bucket and folder that the simple engine uploads the recording to. */
    public String bucketName;
    public String catalogName;

    public boolean useOffline;

    /** The offline speech engine scores: the same switch as useOffline. */
    public boolean isUseOfflineSpeech() {
        return useOffline;
    }

    public void setUseOfflineSpeech(boolean use) {
        useOffline = use;
    }

    public boolean offlineForGame;
    public Integer offlineInterResultType;
    public boolean realTimeResult;
    public boolean realTimeOfflineResult;
    public int realTimeResultDuration = 300;
    public boolean notTryHttpScore;
    /** The PCM is pushed in by the caller instead of recorded from the microphone. */
    public boolean voiceOutSidePcm;

    public boolean vadEnable;
    /** The voice end is only reported; recording goes on. */
    public boolean vadOnlyCallBack;
    /** Silence in ms before the recording is ended. */
    public int vadTimeOutMs = 2000;

    public VoiceRecordFormat voiceRecordFormat;

    /**
     * Capture settings; any unset value keeps the engine's default.
     */
    public static class VoiceRecordFormat {
        public String appkey;
        public int channels = 1;
        public int sampleRate = 16000;
    }
}
