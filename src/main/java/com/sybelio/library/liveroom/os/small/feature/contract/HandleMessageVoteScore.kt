/*
 * Suspends until removeVoteScoreView has run on the main dispatcher, so callers may invoke it from
 * any background coroutine.
 */
package com.sybelio.library.liveroom.os.small.feature.contract

import com.sybelio.library.liveroom.os.small.feature.reward.seastar.LiveRoomRewardStarView3s
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ContractLogicAgent.handleMessageVoteScore(voteScoreView: LiveRoomRewardStarView3s) {
    withContext(Dispatchers.Main) {
        removeVoteScoreView(voteScoreView)
    }
}
