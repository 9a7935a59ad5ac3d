/*
 * Carries a numeric status code and message for a recording outcome. A new instance starts at
 * STATUS_CODE_NULL with an empty message; the Opus recording task treats STATUS_CODE_STARTED as
 * its no-error-yet marker and replaces it with STATUS_CODE_STOPPED on success or with an error
 * code on failure.
 */
package com.sybelio.library.engine.record;

public class RecordStatusCode {

    /**
     * 录音资源为空
     */
    public static final int STATUS_CODE_NULL = 1000;

    /**
     * 录音开始
     */
    public static final int STATUS_CODE_STARTED = 0;

    /**
     * 录音停止
     */
    public static final int STATUS_CODE_STOPPED = 1;

    private String mStatusMessage;
    private int mStatusCode;

    public RecordStatusCode() {
        super();
        mStatusMessage = "";
        mStatusCode = STATUS_CODE_NULL;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getStatusMessage() {
        return mStatusMessage;
    }

    public void setStatusCode(int mStatusCode) {
        this.mStatusCode = mStatusCode;
    }

    public void setStatusMessage(String mStatusMessage) {
        this.mStatusMessage = mStatusMessage;
    }

    public RecordStatusCode(String mStatusMessage, int mStatusCode) {
        this.mStatusMessage = mStatusMessage;
        this.mStatusCode = mStatusCode;
    }
}
