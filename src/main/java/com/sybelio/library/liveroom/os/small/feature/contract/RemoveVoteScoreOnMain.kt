/*
 * Switches to the main dispatcher and suspends until removeVoteScoreView has removed the given
 * view, so coroutines running on any thread can ask for the removal.
 */
package com.sybelio.library.liveroom.os.small.feature.contract

import com.sybelio.library.liveroom.os.small.feature.reward.seastar.LiveRoomRewardStarView3s

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * @Description：在主线程中删除小海星奖励view
 */
internal suspend fun ContractLogicAgent.removeVoteScoreOnMain(voteScoreView: LiveRoomRewardStarView3s) =
    withContext(Dispatchers.Main) {
        removeVoteScoreView(voteScoreView)
    }
