package com.sybelio.library.recordengine.request;

import com.sybelio.network.api.ApiResponseData;

import org.json.JSONObject;

/**
 * The server's recording settings: the mode ("mix" switches to the mixed engine), whether the
 * local record log is off, and the Unisound proxy switch.
 */
public class GetRecordResponseData extends ApiResponseData {

    private String mRecordMode = "";
    private boolean mCloseLog;
    private String mYzsService = "";

    /** Reads {"record_mode": .., "close_log": .., "yzs_service": ..}. */
    static GetRecordResponseData parse(JSONObject json) {
        GetRecordResponseData data = new GetRecordResponseData();
        data.mRecordMode = json.optString("record_mode");
        data.mCloseLog = json.optBoolean("close_log");
        data.mYzsService = json.optString("yzs_service");
        return data;
    }

    public String getRecordMode() {
        return mRecordMode;
    }

    public boolean isCloseLog() {
        return mCloseLog;
    }

    public String getYzsService() {
        return mYzsService;
    }
}
