package com.sybelio.library.engine;

/**
 * Result of uploading a recording to the scoring server over HTTP.
 */
public interface OnUploadResultLisenter {

    void onUploadSuccess(String requestUrl, String result);

    void onUploadError(int errorCode, String errorMessage);
}
