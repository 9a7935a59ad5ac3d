/*
 * Describes one picture as a Gson-mapped record holding an id, a full URL and a thumbnail URL,
 * plus an error code, an error message and a success flag. The constructor sets only the three
 * picture fields, so a new instance starts as a success with empty error strings until the setters
 * change them.
 */
package com.sybenor.sybenor.model;

import com.google.gson.annotations.SerializedName;

public class PictureInfo {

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
     * Serialized under the snake_case key thumb_url, while every other field keeps its Java name.
     */
    @SerializedName("thumb_url")
    private String thumbUrl;

    public PictureInfo(String id, String url, String thumbUrl) {
        this.id = id;
        this.url = url;
        this.thumbUrl = thumbUrl;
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

    public String getThumbUrl() {
        return thumbUrl;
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

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
