/*
 * Receives the stream bitrate the player reports, as text.
 */
package com.sybelio.library.liveroom.player.listener;

public interface YQPlayerStreamRateListener {
    void onStreamRate(String rate);
}
