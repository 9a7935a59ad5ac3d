/*
 * A prepared listener for replays: when a seek point is pending at prepare time, it is told that point instead of onPrepared.
 */
package com.sybelio.library.liveroom.player.listener;

public interface YQPlayerPreparedReviewListener extends YQPlayerPreparedListener {
    void onPreparedAfterSeek(long seekToTime);
}
