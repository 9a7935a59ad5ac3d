/*
 * Told when playback reaches the end of the stream.
 */
package com.sybelio.library.liveroom.player.listener;

public interface YQPlayerCompletionListener {
    void onCompletion();
}
