/*
 * Adds a single correctness flag to the shared reward data and builds a SeaStarRewardPop from it.
 */
package com.sybelio.library.liveroom.os.small.feature.newreward.data

import android.content.Context
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.os.small.feature.newreward.pop.BaseRewardPopView
import com.sybelio.library.liveroom.os.small.feature.newreward.pop.SeaStarRewardPop

class VoiceGameRewardData(context: Context) : RewardData<VoiceGameRewardData>(context) {

    /**
     * The popup receives this object during build, so isRight should be set beforehand.
     */
    override fun build(): BaseRewardPopView = SeaStarRewardPop(context).also {
        it.showVoiceGameReward(this)
        it.setCloseListener(rewardViewClose)
        it.id = R.id.live_os_small_id_reward_view
    }

    var isRight: Boolean = false

    fun isRight(isRight: Boolean) = apply {
        this.isRight = isRight
    }
}
