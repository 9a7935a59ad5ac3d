/*
 * Removes the given vote-score view from the agent, printing and swallowing any exception so that
 * a failed removal never reaches the caller.
 */
package com.sybelio.library.liveroom.os.three.feature.contract

import com.sybelio.library.liveroom.os.three.feature.reward.seastar.LiveRoomRewardStarView3s

/**
 * 移除[ContractLogicAgent]中的投票积分视图
 */
internal fun ContractLogicAgent.removeVoteScoreView(voteScoreView: LiveRoomRewardStarView3s) {
    try {
        removeView(voteScoreView)
    } catch (t: Throwable) {
        t.printStackTrace()
    }
}
