/*
 * Told of a player error, with the player's what and extra codes.
 */
package com.sybelio.library.liveroom.player.listener;

public interface YQPlayerErrorListener {
    void onError(int what, int extra);
}
