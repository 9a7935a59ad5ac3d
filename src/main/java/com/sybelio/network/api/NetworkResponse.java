package com.sybelio.network.api;

import java.util.Map;

/**
 * A response: its status code, the raw text (HttpUtils wraps it as {"body":...,"header":[...]}),
 * the headers, and the data parsed from it.
 */
public class NetworkResponse {

    private final int mStatusCode;
    private final String mData;
    private final Map<String, String> mHeaders;
    private final boolean mSuccess;
    private ApiResponseData mApiResponseData;

    public NetworkResponse(int statusCode, String data, ApiResponseData apiResponseData,
                           Map<String, String> headers, boolean success) {
        mStatusCode = statusCode;
        mData = data;
        mApiResponseData = apiResponseData;
        mHeaders = headers;
        mSuccess = success;
    }

    /** A successful (200) response with its text and headers. */
    public NetworkResponse(String data, Map<String, String> headers) {
        this(200, data, null, headers, true);
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getData() {
        return mData;
    }

    public ApiResponseData getApiResponseData() {
        return mApiResponseData;
    }

    public void setApiResponseData(ApiResponseData apiResponseData) {
        mApiResponseData = apiResponseData;
    }
}
