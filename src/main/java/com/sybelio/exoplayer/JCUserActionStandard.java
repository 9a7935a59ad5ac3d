package com.sybelio.exoplayer;

/**
 * Hears what happens to a JCVideoPlayer: the event type (start, pause, resume, complete,
 * fullscreen, error, ...), the url, the screen it plays on and the event's extra values.
 */
public interface JCUserActionStandard {
    void onEvent(int type, String url, int screen, Object... objects);
}
