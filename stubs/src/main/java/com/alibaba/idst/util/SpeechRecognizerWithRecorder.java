// Stand-in for Aliyun NLS's SpeechRecognizerWithRecorder, written for this app. The NLS speech service
// cannot be reached here: start answers the app's callback (on the main thread) with onTaskFailed and then
// onChannelClosed, as the SDK does when it cannot connect; no text is ever recognised.
package com.alibaba.idst.util;

import android.os.Handler;
import android.os.Looper;

public class SpeechRecognizerWithRecorder {
    public static final int ERROR_NOT_AVAILABLE = -1;

    private final SpeechRecognizerWithRecorderCallback callback;
    private String token;
    private String appKey;
    private boolean inverseTextNormalization;
    private boolean punctuationPrediction;
    private boolean intermediateResult;

    SpeechRecognizerWithRecorder(SpeechRecognizerWithRecorderCallback callback) {
        this.callback = callback;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAppkey(String appKey) {
        this.appKey = appKey;
    }

    public void enableInverseTextNormalization(boolean enable) {
        inverseTextNormalization = enable;
    }

    public void enablePunctuationPrediction(boolean enable) {
        punctuationPrediction = enable;
    }

    public void enableIntermediateResult(boolean enable) {
        intermediateResult = enable;
    }

    public int start() {
        if (callback == null) return ERROR_NOT_AVAILABLE;
        String msg = "{\"status_text\":\"speech service not available\",\"appkey_set\":" + (appKey != null)
                + ",\"token_set\":" + (token != null) + "}";
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            callback.onTaskFailed(msg, ERROR_NOT_AVAILABLE);
            callback.onChannelClosed(msg, ERROR_NOT_AVAILABLE);
        });
        return 0;
    }

    public int stop() {
        return 0;
    }
}
