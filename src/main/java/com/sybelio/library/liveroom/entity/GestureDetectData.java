/*
 * Holds one frame's raw bytes with its width and height, a detection result and a start time. All
 * of them are set and read through plain accessors that do no checks.
 */
package com.sybelio.library.liveroom.entity;

import com.sybelio.library.os.sdk.ai.image.model.GestureDetectResult;

import java.util.Arrays;

public class GestureDetectData {
    private byte[] data;
    private int width;
    private int height;
    private GestureDetectResult result;
    /**
     * This is a boxed Long, so it stays null until setStartTime is called.
     */
    private Long startTime;

    public byte[] getData() {
        return data;
    }

    public int getHeight() {
        return height;
    }

    public GestureDetectResult getResult() {
        return result;
    }

    public Long getStartTime() {
        return startTime;
    }

    public int getWidth() {
        return width;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setResult(GestureDetectResult result) {
        this.result = result;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        // Prints only result and every byte of data. Width, height and startTime are left out.
        return "GestureDetectData{" +
                "result=" + result +
                ", data=" + Arrays.toString(data) +
                '}';
    }
}
