package com.sybelio.library.recordengine.constant;

import com.sybelio.logger.upload.LogHandlerManager;

import org.json.JSONObject;

/**
 * Logs the recording engines' events and scoring outcomes.
 */
public class RecordEngineStaticsManager {

    public static void onEventInfo(String module, String op, String s0, String s1) {
        LogHandlerManager.onEventInfo(module, op, s0, s1);
    }

    /**
     * One scoring outcome: result is the audio address on success or the error code on failure;
     * the JSON parts (any of them may be null) go into one detail object.
     */
    public static void recordLog(String op, String voiceEngine, String voiceType, String result, long timeUse,
                                 JSONObject tcpLog, JSONObject httpLog, int textLength, Long recordTime,
                                 JSONObject tryHttpLog, JSONObject localError) {
        JSONObject detail = new JSONObject();
        try {
            detail.put("TextLength", textLength);
            if (recordTime != null) {
                detail.put("RecordTime", recordTime);
            }
            if (tcpLog != null) {
                detail.put("Tcp", tcpLog);
            }
            if (httpLog != null) {
                detail.put("Http", httpLog);
            }
            if (tryHttpLog != null) {
                detail.put("TryHttp", tryHttpLog);
            }
            if (localError != null) {
                detail.put("Offline", localError);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogHandlerManager.onEventInfo("record", op, voiceEngine, voiceType, result, String.valueOf(timeUse),
                detail.toString());
    }
}
