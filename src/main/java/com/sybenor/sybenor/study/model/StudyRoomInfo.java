/*
 * Holds a room type code and a room URL, and normalizes the URL when it is read.
 */
package com.sybenor.sybenor.study.model;

import android.text.TextUtils;

import com.sybenor.sybenor.model.BaseObject;

public class StudyRoomInfo extends BaseObject {
    private int roomType;
    private String roomUrl;

    public int getRoomType() {
        return roomType;
    }

    public String getRoomUrl() {
        // This check must come first, because "classin:" does not start with "http" and the next
        // branch would otherwise prefix it.
        if (!TextUtils.isEmpty(roomUrl) && roomUrl.startsWith("classin:")) {
            return roomUrl;
        }
        if (!TextUtils.isEmpty(roomUrl) && !roomUrl.startsWith("http")) {
            return "https:" + roomUrl;
        }
        return roomUrl;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setRoomUrl(String roomUrl) {
        this.roomUrl = roomUrl;
    }
}
