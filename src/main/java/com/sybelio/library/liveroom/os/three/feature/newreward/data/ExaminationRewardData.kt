/*
 * Carries an examination answer type with the shared reward fields and builds a reward view from
 * it. As with the other RewardData subclasses, it chooses the dashboard-style or open-class view
 * from LiveCourseGlobalConfig.isShowDashBoard.
 */
package com.sybelio.library.liveroom.os.three.feature.newreward.data

import android.content.Context

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView
import com.sybelio.library.liveroom.os.three.feature.newreward.AnswerType
import com.sybelio.library.liveroom.os.three.feature.newreward.LiveRoomQuestionResultView
import com.sybelio.library.liveroom.os.three.feature.newreward.OpenClassNewRewardView

class ExaminationRewardData(context: Context):RewardData<ExaminationRewardData>(context) {

    /**
     * Stays null unless answerType is called before build.
     */
    var answerType: AnswerType? = null

    fun answerType(answerType:AnswerType):ExaminationRewardData{
        this.answerType = answerType
        return this
    }

    /**
     * The two views register the close callback through differently named members, mCallback
     * and setListener, but both receive rewardViewClose.
     */
    override fun build(): BaseObserverView {
        if (LiveCourseGlobalConfig.isShowDashBoard()){
            val view = LiveRoomQuestionResultView(context)
            view.showExaminationReward(this)
            view.mCallback = rewardViewClose
            view.id = R.id.live_os_three_id_reward_view
            return view
        }else{
            val view = OpenClassNewRewardView(context)
            view.showExaminationReward(this)
            view.setListener(rewardViewClose)
            view.id = R.id.live_os_three_id_reward_view
            return view
        }
    }
}
