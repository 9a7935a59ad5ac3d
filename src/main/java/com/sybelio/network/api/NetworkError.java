package com.sybelio.network.api;

/**
 * A failed request: a message, an error code (3xxx for transport failures, 2001 for a bad url,
 * 2002 for a parse failure, or the server's code) and the response if one came.
 */
public class NetworkError extends Exception {

    private final NetworkResponse mResponse;
    private final int mErrorCode;

    public NetworkError(NetworkResponse response, String message, Throwable cause, int errorCode) {
        super(message, cause);
        mResponse = response;
        mErrorCode = errorCode;
    }

    public NetworkError(NetworkResponse response, String message, int errorCode) {
        this(response, message, null, errorCode);
    }

    public NetworkError(String message, int errorCode) {
        this(null, message, null, errorCode);
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
