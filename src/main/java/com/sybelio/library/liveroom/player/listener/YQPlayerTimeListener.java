/*
 * Receives the replay's duration and current position, in milliseconds, as playback runs.
 */
package com.sybelio.library.liveroom.player.listener;

public interface YQPlayerTimeListener {
    void onPlayerTime(long duration, long position);
}
