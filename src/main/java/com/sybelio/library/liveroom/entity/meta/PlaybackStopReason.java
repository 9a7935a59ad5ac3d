/*
 * Why a stretch of playback ended, as reported to the log.
 */
package com.sybelio.library.liveroom.entity.meta;

public enum PlaybackStopReason {
    NONE,
    SEEK_PROGRESS,
    SWITCH_SPEED,
    PLAING_CATON,
    PAUSE,
    COMPLETION,
    CLICK_BACK,
    SWITCH_LINE,
    FIRST_SCREEN_CATON,
    BACKGROUND
}
