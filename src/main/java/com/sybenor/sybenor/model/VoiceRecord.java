/*
 * Describes one voice recording as a Gson-mapped record holding an id, a URL and a duration, plus
 * an error code, an error message and a success flag. The constructor sets only id, url and
 * duration, so a new instance starts as a success with empty error strings until the setters
 * change them.
 */
package com.sybenor.sybenor.model;

import com.google.gson.annotations.SerializedName;

public class VoiceRecord {

    @SerializedName("errCode")
    private String errCode = "";
    @SerializedName("errMsg")
    private String errMsg = "";
    @SerializedName("id")
    private String id;
    /**
     * Starts true, so a failure must be recorded explicitly with setSuccess(false).
     */
    @SerializedName("success")
    private boolean success = true;
    @SerializedName("url")
    private String url;
    /**
     * Set only by the constructor; no getter or setter reads or changes it afterwards.
     */
    @SerializedName("duration")
    private long duration;

    public VoiceRecord(String id, String url, long duration) {
        this.id = id;
        this.url = url;
        this.duration = duration;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
