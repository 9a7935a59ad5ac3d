/*
 * Told when the player has loaded its stream and can start.
 */
package com.sybelio.library.liveroom.player.listener;

public interface YQPlayerPreparedListener {
    void onPrepared();
}
