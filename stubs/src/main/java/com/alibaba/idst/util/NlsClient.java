// Stand-in for Aliyun NLS's NlsClient, written for this app: makes recording recognizers (see
// SpeechRecognizerWithRecorder: the speech service cannot be reached here).
package com.alibaba.idst.util;

public class NlsClient {
    private boolean released;

    public SpeechRecognizerWithRecorder createRecognizerWithRecorder(SpeechRecognizerWithRecorderCallback callback) {
        if (released) throw new IllegalStateException("NlsClient released");
        return new SpeechRecognizerWithRecorder(callback);
    }

    public void release() {
        released = true;
    }
}
