package com.sybenor.sybenor.request;

import org.json.JSONObject;

/**
 * The error half of a reply (RespBody.error). RequestUtils fills it from the envelope's
 * errorCode, info and errorData, or with its own codes (9999 no connection, 3xxx transport
 * errors). Token expiry arrives as 10030/10031.
 */
public class XueError {
    public int mErrorCode;

    public String mErrorMessage;

    /** The envelope's "errorData" object, when the server sends one. */
    public JSONObject errorData;
}
