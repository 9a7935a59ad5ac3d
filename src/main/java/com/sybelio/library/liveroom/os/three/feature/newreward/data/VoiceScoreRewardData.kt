/*
 * Carries a voice scoring result (original score, level, answered flag and a forceGreat flag) with
 * the shared reward fields. It builds a dashboard-style or open-class reward view depending on
 * isShowDashBoard.
 */
package com.sybelio.library.liveroom.os.three.feature.newreward.data

import android.content.Context

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView
import com.sybelio.library.liveroom.os.three.feature.newreward.LiveRoomQuestionResultView
import com.sybelio.library.liveroom.os.three.feature.newreward.OpenClassNewRewardView

class VoiceScoreRewardData(context: Context):RewardData<VoiceScoreRewardData>(context) {

    /**
     * All four fields keep their defaults, 0 or false, unless their setters are called before
     * build, because build hands this object to the view as it stands.
     */
    var originScore:Int = 0
    var level:Int = 0
    var ifAnswered: Boolean = false
    var forceGreat: Boolean = false

    /**
     * Both branches give the view the id live_os_three_id_reward_view, so either kind is found by
     * the same id.
     */
    override fun build(): BaseObserverView {
        if (LiveCourseGlobalConfig.isShowDashBoard()){
            val view = LiveRoomQuestionResultView(context)
            view.showVoiceScoreReward(this)
            view.mCallback = rewardViewClose
            view.id = R.id.live_os_three_id_reward_view
            return view
        }else{
            val view = OpenClassNewRewardView(context)
            view.showVoiceScoreReward(this)
            view.setListener(rewardViewClose)
            view.id = R.id.live_os_three_id_reward_view
            return view
        }
    }

    fun originScore(originScore:Int):VoiceScoreRewardData{
        this.originScore = originScore
        return this
    }

    fun level(level:Int):VoiceScoreRewardData{
        this.level = level
        return this
    }

    fun ifAnswered(ifAnswered:Boolean):VoiceScoreRewardData{
        this.ifAnswered = ifAnswered
        return this
    }

    fun forceGreat(forceGreat:Boolean):VoiceScoreRewardData{
        this.forceGreat = forceGreat
        return this
    }
}
