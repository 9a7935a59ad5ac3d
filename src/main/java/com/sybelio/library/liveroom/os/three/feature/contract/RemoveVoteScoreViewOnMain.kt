/*
 * Lets any coroutine remove the vote-score view by switching to the main dispatcher first, because
 * view changes must run on the UI thread; the caller resumes only after the removal finishes.
 */
package com.sybelio.library.liveroom.os.three.feature.contract

import com.sybelio.library.liveroom.os.three.feature.reward.seastar.LiveRoomRewardStarView3s
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 主线程移除[ContractLogicAgent]中的投票积分视图
 */
internal suspend fun ContractLogicAgent.removeVoteScoreViewOnMain(voteScoreView: LiveRoomRewardStarView3s) =
    withContext(Dispatchers.Main) {
        removeVoteScoreView(voteScoreView)
    }
