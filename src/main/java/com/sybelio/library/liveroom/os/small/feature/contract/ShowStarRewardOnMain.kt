/*
 * Switches to the main dispatcher and shows the sea-star reward view with the given count.
 */
package com.sybelio.library.liveroom.os.small.feature.contract

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * @Description：在主线程中加载show Reward view
 */
internal suspend fun ContractLogicAgent.showStarRewardOnMain(playbackStarfishCount: Int) =
    withContext(Dispatchers.Main) {
        showStarRewardView(playbackStarfishCount)
    }
