// Stand-in for Aliyun NLS's SpeechRecognizerWithRecorderCallback, written for this app: the events of a
// recording recognizer.
package com.alibaba.idst.util;

public interface SpeechRecognizerWithRecorderCallback {
    void onVoiceData(byte[] data, int length);

    void onVoiceVolume(int volume);

    void onChannelClosed(String msg, int code);

    void onRecognizedCompleted(String msg, int code);

    void onRecognizedResultChanged(String msg, int code);

    void onRecognizedStarted(String msg, int code);

    void onTaskFailed(String msg, int code);
}
