/*
 * Why a stretch of live playback ended, as reported to the log.
 */
package com.sybelio.library.liveroom.entity.meta;

public enum LiveReportReason {
    NONE,
    PLAING_CATON,
    USER_QUIT,
    TEACHER_OFFLINE,
    SWITCH_LINE,
    FIRST_SCREEN_CATON,
    BACKGROUND
}
