/*
 * Gson maps a picture-upload reply onto three string fields, error_code, message and result. There
 * are no setters, so Gson fills the fields by reflection.
 */
package com.sybelio.mediaaudio.bean;

import com.google.gson.annotations.SerializedName;

public class StudentUploadPicReturnData {
    @SerializedName("error_code")
    private String error_code;
    @SerializedName("message")
    private String message;
    @SerializedName("result")
    private String result;

    public String getError_code() {
        return error_code;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }
}
