/*
 * Carries the playback state, position and duration for one url, read by Gson through the
 * SerializedName keys or written to org.json by toJson.
 */
package com.sybenor.sybenor.media.video;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * Progress info for a specified video url.
 */
public class VideoProgress {
    @SerializedName("url")
    public String url = "";

    @SerializedName("state")
    public String state;

    @SerializedName("currentTime")
    public long currentTime;

    @SerializedName("duration")
    public long duration;

    /**
     * url is not set here; callers assign the field.
     */
    public VideoProgress(String state, long currentTime, long duration) {
        this.state = state;
        this.currentTime = currentTime;
        this.duration = duration;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("url", url);
            json.put("state", state);
            json.put("currentTime", currentTime);
            json.put("duration", duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

}
