/*
 * Holds an error code and message and turns them into a two-key JSON object for the log, with a
 * short text form for printing.
 */
package com.sybelio.library.engine.log;

import org.json.JSONObject;

/**
 * An error code and message of a TCP or HTTP scoring request, for the log.
 */
public class LogErrorResult {
    public int errorCode;
    public String errorMessage;

    public LogErrorResult(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public JSONObject buildJson() {
        JSONObject rs = new JSONObject();
        try {
            rs.put("ErrorCode", errorCode);
            // A null message is written as an empty string, so the ErrorMessage key stays in the
            // JSON and is not dropped.
            rs.put("ErrorMessage", errorMessage == null ? "" : errorMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rs;
    }

    @Override
    public String toString() {
        return "LogErrorResult{" + errorCode + ", '" + errorMessage + "'}";
    }
}
