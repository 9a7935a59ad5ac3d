/*
 * The stages of starting and playing a video, as reported to the log.
 */
package com.sybelio.library.liveroom.entity.meta;

public enum VideoPlayState {
    NONE,
    LOADING,
    FIRST_SCREEN,
    BUFFER_START,
    START_SEEK,
    BUFFER_FINISH,
    SEEK_END,
    PLAY_PAUSE,
    QUIT,
    DNS_END,
    DNS
}
