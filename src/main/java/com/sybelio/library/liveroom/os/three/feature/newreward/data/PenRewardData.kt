/*
 * Carries a pen reward count and a not-answered flag with the shared reward fields. It builds the
 * matching reward view: dashboard-style when isShowDashBoard is true and open-class style
 * otherwise.
 */
package com.sybelio.library.liveroom.os.three.feature.newreward.data

import android.content.Context

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView
import com.sybelio.library.liveroom.os.three.feature.newreward.LiveRoomQuestionResultView
import com.sybelio.library.liveroom.os.three.feature.newreward.OpenClassNewRewardView

class PenRewardData(context: Context):RewardData<PenRewardData>(context) {
    /**
     * Kept apart from the inherited rewardCount; stays 0 unless penRewardCount is called.
     */
    var penRewardCount: Int = 0

    /**
     * Stays false unless notAnswer(true) is set before build.
     */
    var notAnswer: Boolean = false

    /**
     * Both branches pass this object to showPenReward before the callback and id are set.
     */
    override fun build(): BaseObserverView {
        if (LiveCourseGlobalConfig.isShowDashBoard()){
            val view = LiveRoomQuestionResultView(context)
            view.showPenReward(this)
            view.mCallback = rewardViewClose
            view.id = R.id.live_os_three_id_reward_view
            return view
        }else{
            val view = OpenClassNewRewardView(context)
            view.showPenReward(this)
            view.setListener(rewardViewClose)
            view.id = R.id.live_os_three_id_reward_view
            return view
        }
    }

    fun notAnswer(notAnswer:Boolean):PenRewardData{
        this.notAnswer = notAnswer
        return this
    }

    fun penRewardCount(penRewardCount:Int):PenRewardData{
        this.penRewardCount = penRewardCount
        return this
    }
}
