/*
 * Runs the vote-score view removal on the main dispatcher so that socket-handling coroutines can
 * call it from any thread, and suspends the caller until the removal finishes.
 */
package com.sybelio.library.liveroom.os.three.feature.contract

import com.sybelio.library.liveroom.os.three.feature.reward.seastar.LiveRoomRewardStarView3s
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 切换到主线程并调用[ContractLogicAgent.removeVoteScoreView]
 */
internal suspend fun handleMessageVoteScore(agent:ContractLogicAgent, voteScoreView:LiveRoomRewardStarView3s) = withContext(Dispatchers.Main) {
    agent.removeVoteScoreView(voteScoreView)
}
