package com.sybelio.network.api;

/**
 * Hears an API request's parsed result, on the main thread.
 */
public interface ApiListener {

    void onApiCompleted(ApiResponseData responseData);

    void onApiError(int errorCode);
}
