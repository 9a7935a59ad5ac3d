/*
 * Factory for four kinds of reward data; every call builds a fresh object from the given Context
 * and nothing is cached.
 */
package com.sybelio.library.liveroom.os.small.feature.newreward

import android.content.Context

import com.sybelio.library.liveroom.os.small.feature.newreward.data.CourseWareRewardData
import com.sybelio.library.liveroom.os.small.feature.newreward.data.VoiceGameRewardData
import com.sybelio.library.liveroom.os.small.feature.newreward.data.VoiceScoreRewardData
import com.sybelio.library.liveroom.os.small.feature.newreward.data.VoteRewardData

object RewardDataBuilder {

    /**
     * JvmStatic lets Java callers write RewardDataBuilder.courseWare(context) without going
     * through INSTANCE.
     */
    @JvmStatic
    fun courseWare(context: Context): CourseWareRewardData {
        return CourseWareRewardData(context)
    }

    @JvmStatic
    fun voiceGame(context: Context): VoiceGameRewardData {
        return VoiceGameRewardData(context)
    }

    @JvmStatic
    fun voiceScore(context: Context): VoiceScoreRewardData {
        return VoiceScoreRewardData(context)
    }

    @JvmStatic
    fun vote(context: Context): VoteRewardData {
        return VoteRewardData(context)
    }

}
