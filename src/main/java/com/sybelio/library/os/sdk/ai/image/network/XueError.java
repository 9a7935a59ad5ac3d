package com.sybelio.library.os.sdk.ai.image.network;

/**
 * Error of an AI-service request: code, message and any data the server sent with it.
 */
public class XueError {
    public int mErrorCode;
    public String mErrorMessage;
    public Object errorData;
}
