package com.sybelio.network.api;

/**
 * The parsed data of a response. A nonzero error code makes ApiRequest report an error.
 */
public class ApiResponseData {

    private int mErrorCode;

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }
}
