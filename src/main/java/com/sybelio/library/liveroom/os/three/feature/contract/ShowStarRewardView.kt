/*
 * Shows the starfish reward popup in the agent and settles it when it closes. Showing loads the
 * reward-board feature, builds and attaches the popup, and displays the count. The close callback
 * removes the popup through a main-thread coroutine and credits the same count to the native
 * starfish feature. The show step adds a view directly, so it must run on the main thread.
 */
package com.sybelio.library.liveroom.os.three.feature.contract

import com.sybelio.library.liveroom.coroutine.commonLiveScope
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.three.feature.haixing.NativeHaixingNumFeature
import com.sybelio.library.liveroom.os.three.feature.reward.RewardFeature
import com.sybelio.library.liveroom.os.three.feature.reward.seastar.LiveRoomRewardStarView3s
import kotlinx.coroutines.launch

/**
 * 在[ContractLogicAgent]中显示海星奖励弹窗
 */
internal fun ContractLogicAgent.showStarRewardView(playbackStarfishCount: Int) {
    val rFeature = CourseFeatureManager.with(context).loadFeature(FeatureEnum.REWARD_BOARD.name)
            as RewardFeature?
    val voteScoreView = LiveRoomRewardStarView3s(context, rFeature)
    addView(voteScoreView)
    voteScoreView.showClassmateContent(playbackStarfishCount, 0, "海星奖励") {
        onStarRewardViewClosed(playbackStarfishCount, voteScoreView)
    }
}

private fun ContractLogicAgent.onStarRewardViewClosed(
    playbackStarfishCount: Int,
    voteScoreView: LiveRoomRewardStarView3s
) {
    // 移除View
    commonLiveScope.launch {
        removeVoteScoreViewOnMain(voteScoreView)
    }
    // 更新海星
    (CourseFeatureManager.with(context).loadFeature(
        FeatureEnum.NATIVE_HAIXING_NUM.name) as NativeHaixingNumFeature?)
        ?.updateHaixingNum(playbackStarfishCount, true)
}
