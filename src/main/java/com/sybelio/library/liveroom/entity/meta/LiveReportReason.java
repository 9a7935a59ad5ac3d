/*
 * Why a stretch of live playback ended, as reported to the log.
 * No file gives the numbers or the texts: the constants are numbered in the order listed, each with a short text.
 */
package com.sybelio.library.liveroom.entity.meta;

public enum LiveReportReason {
    NONE(0, "无"),
    PLAING_CATON(1, "卡顿"),
    USER_QUIT(2, "用户退出"),
    TEACHER_OFFLINE(3, "老师下线"),
    SWITCH_LINE(4, "切换线路"),
    FIRST_SCREEN_CATON(5, "首屏卡顿"),
    BACKGROUND(6, "进入后台");

    private final int value;
    private final String desc;

    LiveReportReason(int value, String desc) {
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
