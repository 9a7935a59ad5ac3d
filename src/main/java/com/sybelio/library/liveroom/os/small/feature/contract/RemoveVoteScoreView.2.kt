/*
 * Removes the given reward star view from the agent. Any exception is printed and swallowed, so a
 * failed removal never reaches the caller.
 */
package com.sybelio.library.liveroom.os.small.feature.contract

import com.sybelio.library.liveroom.os.small.feature.reward.seastar.LiveRoomRewardStarView3s

fun ContractLogicAgent.removeVoteScoreView(voteScoreView: LiveRoomRewardStarView3s) {
    try {
        removeView(voteScoreView)
    } catch (t: Throwable) {
        t.printStackTrace()
    }
}
