/*
 * Told when the video size (and its sample aspect ratio) changes.
 */
package com.sybelio.library.liveroom.player.listener;

public interface YQPlayerVideoSizeChangedListener {
    void onVideoSizeChanged(int width, int height, int sarNum, int sarDen);
}
