/*
 * Plain data holder pairing a playback URL with an integer room type. Each field has a plain
 * getter and setter.
 */
package com.sybenor.sybenor.study.model;

import com.sybenor.sybenor.model.BaseObject;

public class StudyPlaybackInfo extends BaseObject {
    private String playbackUrl;
    private int roomType;

    public String getPlaybackUrl() {
        return playbackUrl;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setPlaybackUrl(String playbackUrl) {
        this.playbackUrl = playbackUrl;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }
}
