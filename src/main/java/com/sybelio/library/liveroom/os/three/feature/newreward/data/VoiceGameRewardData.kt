/*
 * Carries a voice game right-or-wrong flag with the shared reward fields. Unlike the other
 * payloads, it always builds a LiveRoomQuestionResultView whatever the dashboard setting.
 */
package com.sybelio.library.liveroom.os.three.feature.newreward.data

import android.content.Context

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.os.three.feature.newreward.LiveRoomQuestionResultView

class VoiceGameRewardData(context: Context):RewardData<VoiceGameRewardData>(context) {

    var isRight = false

    /**
     * The narrowed return type still satisfies the BaseObserverView contract of build.
     */
    override fun build(): LiveRoomQuestionResultView {
        val view = LiveRoomQuestionResultView(context)
        view.showVoiceGameReward(this)
        view.mCallback = rewardViewClose
        view.id = R.id.live_os_three_id_reward_view
        return view
    }

    fun isRight(isRight:Boolean):VoiceGameRewardData{
        this.isRight = isRight
        return this
    }
}
