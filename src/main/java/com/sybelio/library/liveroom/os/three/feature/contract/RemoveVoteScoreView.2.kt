/*
 * Removes the given reward-star view from the agent, printing rather than propagating any
 * Throwable, so callers never see an exception.
 */
package com.sybelio.library.liveroom.os.three.feature.contract

import com.sybelio.library.liveroom.os.three.feature.reward.seastar.LiveRoomRewardStarView3s

fun ContractLogicAgent.removeVoteScoreView(voteScoreView: LiveRoomRewardStarView3s) {
    try {
        removeView(voteScoreView)
    } catch (t: Throwable) {
        t.printStackTrace()
    }
}
