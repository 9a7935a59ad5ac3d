/*
 * Suspending entry point that moves to the main dispatcher before showing the starfish popup,
 * because showing it attaches a view.
 */
package com.sybelio.library.liveroom.os.three.feature.contract

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 主线程显示[ContractLogicAgent]中的海星奖励弹窗
 */
internal suspend fun ContractLogicAgent.showStarRewardViewOnMain(playbackStarfishCount: Int) =
    withContext(Dispatchers.Main) {
        showStarRewardView(playbackStarfishCount)
    }
