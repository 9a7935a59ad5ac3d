/*
 * Adds answer and scoring details for a voice-score reward to the shared fields. build() hands the
 * data to a VoiceScoreRewardPop and declares the broader BaseObserverView return type, where the
 * sibling classes declare BaseRewardPopView.
 */
package com.sybelio.library.liveroom.os.small.feature.newreward.data

import android.content.Context
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView
import com.sybelio.library.liveroom.os.small.feature.newreward.pop.VoiceScoreRewardPop

class VoiceScoreRewardData(context: Context) : RewardData<VoiceScoreRewardData>(context) {

    /**
     * Fields and the close listener must be set before this call, because the popup receives them
     * here.
     */
    override fun build(): BaseObserverView = VoiceScoreRewardPop(context).also {
        it.showVoiceScoreReward(this)
        it.setCloseListener(rewardViewClose)
        it.id = R.id.live_os_small_id_reward_view
    }

    /**
     * Until set, these read as unanswered, a score and level of 0, and forceGreat off.
     */
    var ifAnswered: Boolean = false
    var originScore: Int = 0
    var level: Int = 0
    var forceGreat: Boolean = false

    /** Java code start */
    fun ifAnswered(ifAnswered: Boolean) = apply {
        this.ifAnswered = ifAnswered
    }

    fun originScore(originScore: Int) = apply {
        this.originScore = originScore
    }

    fun level(level: Int) = apply {
        this.level = level
    }

    fun forceGreat(forceGreat: Boolean) = apply {
        this.forceGreat = forceGreat
    }

    /** Java code End */

}
