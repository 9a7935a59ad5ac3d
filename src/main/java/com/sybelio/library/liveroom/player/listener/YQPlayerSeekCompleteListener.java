/*
 * Told when a seek has finished.
 */
package com.sybelio.library.liveroom.player.listener;

public interface YQPlayerSeekCompleteListener {
    void onSeekComplete();
}
