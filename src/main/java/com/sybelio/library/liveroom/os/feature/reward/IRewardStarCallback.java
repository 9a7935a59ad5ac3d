/*
 * Declares one no-argument callback, finishStarCallback, for notifying implementers.
 */
package com.sybelio.library.liveroom.os.feature.reward;

public interface IRewardStarCallback {

    void finishStarCallback();
}
