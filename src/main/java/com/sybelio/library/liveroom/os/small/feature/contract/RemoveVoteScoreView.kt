/*
 * Removes a sea-star reward view from the agent; an exception thrown by removeView is printed
 * rather than passed to the caller.
 */
package com.sybelio.library.liveroom.os.small.feature.contract

import com.sybelio.library.liveroom.os.small.feature.reward.seastar.LiveRoomRewardStarView3s

/**
 * @Description：删除小海星奖励view
 */
internal fun ContractLogicAgent.removeVoteScoreView(voteScoreView: LiveRoomRewardStarView3s) {
    runCatching {
        removeView(voteScoreView)
    }.onFailure {
        it.printStackTrace()
    }
}
