package com.sybelio.network.api;

/**
 * Hears a request's whole response, or its error.
 */
public interface ResponseListener {

    void onApiCompleted(NetworkResponse response);

    void onApiError(NetworkError error);
}
