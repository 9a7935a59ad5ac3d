/*
 * Told just before a player starts loading its stream.
 */
package com.sybelio.library.liveroom.player.listener;

public interface YQPlayerPrepareStartListener {
    void onPrepareStart();
}
