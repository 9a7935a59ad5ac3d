/*
 * Adds the user's chosen options, the correct options and a correctness flag to the shared reward
 * data. build() turns them into a VoteRewardPop.
 */
package com.sybelio.library.liveroom.os.small.feature.newreward.data

import android.content.Context
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.os.small.feature.newreward.pop.BaseRewardPopView
import com.sybelio.library.liveroom.os.small.feature.newreward.pop.VoteRewardPop

class VoteRewardData(
        context: Context
) : RewardData<VoteRewardData>(context) {

    /**
     * Both lists start as null, and their setters also accept null.
     */
    var myAnswer: List<String>? = null
    var rightAnswer: List<String>? = null
    /**
     * Stored exactly as passed; nothing here derives it by comparing myAnswer with rightAnswer.
     */
    var isRight: Boolean = false

    /**
     * The popup is filled from this object and the current close listener, so configure both
     * before building.
     */
    override fun build(): BaseRewardPopView = VoteRewardPop(context).apply {
        showVoteReward(this@VoteRewardData)
        setCloseListener(rewardViewClose)
        id = R.id.live_os_small_id_reward_view
    }

    fun isRight(isRight: Boolean) = apply {
        this.isRight = isRight
    }

    /** Java Code start */

    fun myAnswer(myAnswer: List<String>?) = apply {
        this.myAnswer = myAnswer
    }

    fun rightAnswer(rightAnswer: List<String>?) = apply {
        this.rightAnswer = rightAnswer
    }


    /** Java Code End */

}
