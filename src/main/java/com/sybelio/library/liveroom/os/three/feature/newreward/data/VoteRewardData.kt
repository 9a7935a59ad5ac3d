/*
 * Carries a vote result (the user's answers, the right answers and whether they matched) with the
 * shared reward fields. It builds the reward view chosen by isShowDashBoard.
 */
package com.sybelio.library.liveroom.os.three.feature.newreward.data

import android.content.Context

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView
import com.sybelio.library.liveroom.os.three.feature.newreward.LiveRoomQuestionResultView
import com.sybelio.library.liveroom.os.three.feature.newreward.OpenClassNewRewardView

class VoteRewardData(context: Context):RewardData<VoteRewardData>(context) {

    /**
     * Either answer list may be null; the setters accept null and store it as given.
     */
    var myAnswer: List<String>? = null
    /**
     * Set by the caller through isRight; nothing here compares myAnswer with rightAnswer.
     */
    var isRight = false
    var rightAnswer: List<String>? = null

    /**
     * The close callback handed on is whatever rewardViewClose holds when build runs, or null if
     * it was never set.
     */
    override fun build(): BaseObserverView {
        if (LiveCourseGlobalConfig.isShowDashBoard()){
            val view = LiveRoomQuestionResultView(context)
            view.showVoteReward(this)
            view.mCallback = rewardViewClose
            view.id = R.id.live_os_three_id_reward_view
            return view
        }else{
            val view = OpenClassNewRewardView(context)
            view.showVoteReward(this)
            view.setListener(rewardViewClose)
            view.id = R.id.live_os_three_id_reward_view
            return view
        }
    }

    fun myAnswer(myAnswer:List<String>?):VoteRewardData{
        this.myAnswer = myAnswer
        return this
    }

    fun rightAnswer(rightAnswer:List<String>?):VoteRewardData{
        this.rightAnswer = rightAnswer
        return this
    }

    fun isRight(isRight:Boolean):VoteRewardData{
        this.isRight = isRight
        return this
    }
}
