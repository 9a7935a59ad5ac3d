/*
 * Adds a sea-star reward view, built from the loaded reward feature, to the agent and plays its
 * classmate content with the given count. When that content calls back, a coroutine removes the
 * view on the main thread. The star total is then refreshed: during playback through a notify
 * message, and in live class through the small preview view.
 */
package com.sybelio.library.liveroom.os.small.feature.contract

import com.sybelio.library.liveroom.coroutine.commonLiveScope
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.notify.SmallClassRefreshStarNotify
import com.sybelio.library.liveroom.os.small.feature.reward.RewardFeature
import com.sybelio.library.liveroom.os.small.feature.reward.seastar.LiveRoomRewardStarView3s
import com.sybelio.library.liveroom.os.small.feature.smallpreview.SmallPreviewFeature

import kotlinx.coroutines.launch

/**
 * @Description：加载show Reward view
 */
internal fun ContractLogicAgent.showStarRewardView(playbackStarfishCount: Int) {
    // 获取奖励feature
    val rewardFeature: RewardFeature =
        CourseFeatureManager.with(context).loadFeature(FeatureEnum.REWARD_BOARD.name) as RewardFeature

    // Reward view
    val voteScoreView = LiveRoomRewardStarView3s(context, rewardFeature)
    // The view is attached before its content is shown, and the callback later removes this same
    // instance.
    addView(voteScoreView)

    voteScoreView.showClassmateContent(
        playbackStarfishCount,
        0,
        "海星奖励"
    ) {
        // 在协程中删除SHOW REWARD VIEW
        commonLiveScope.launch {
            // The removal is launched rather than awaited because the callback is not a suspend
            // context, and removeVoteScoreOnMain switches to Main itself.
            this@showStarRewardView.removeVoteScoreOnMain(voteScoreView)
        }

        // 贡献海星数
        if (LiveCourseGlobalConfig.isPlayback) {
            CourseMessageDispatch.withNotify()
                .sendAsyncMessage(SmallClassRefreshStarNotify::class.java, playbackStarfishCount)
        } else {
            // A missing or differently typed feature makes this null and skips the update; with
            // classmateStar 10 and a reward of 5, the view shows 15.
            val smallPreviewFeature: SmallPreviewFeature? =
                CourseFeatureManager.with().loadFeature(FeatureEnum.SMALL_PREVIEW.name) as? SmallPreviewFeature
            // 更新海星数量
            smallPreviewFeature?.smallPreviewView?.updateStarCount(
                LiveCourseGlobalConfig.LIVE_INFO.classmateStar + playbackStarfishCount
            )
        }
    }
}
