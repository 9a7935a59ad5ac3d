/*
 * Why a stretch of playback ended, as reported to the log.
 * No file gives the numbers or the texts: the constants are numbered in the order listed, each with a short text.
 */
package com.sybelio.library.liveroom.entity.meta;

public enum PlaybackStopReason {
    NONE(0, "无"),
    SEEK_PROGRESS(1, "拖动进度"),
    SWITCH_SPEED(2, "切换倍速"),
    PLAING_CATON(3, "卡顿"),
    PAUSE(4, "暂停"),
    COMPLETION(5, "播放完成"),
    CLICK_BACK(6, "点击返回"),
    SWITCH_LINE(7, "切换线路"),
    FIRST_SCREEN_CATON(8, "首屏卡顿"),
    BACKGROUND(9, "进入后台");

    private final int value;
    private final String desc;

    PlaybackStopReason(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public int getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
