/*
 * Collects factory functions for the courseware, examination, pen, voice game, voice score and
 * vote reward data. Each call builds a new instance around the given Context, so no instance is
 * shared between calls. @JvmStatic lets Java callers use them as static methods on
 * RewardDataBuilder rather than through INSTANCE.
 */
package com.sybelio.library.liveroom.os.three.feature.newreward

import android.content.Context
import com.sybelio.library.liveroom.os.three.feature.newreward.data.CourseWareRewardData
import com.sybelio.library.liveroom.os.three.feature.newreward.data.ExaminationRewardData
import com.sybelio.library.liveroom.os.three.feature.newreward.data.PenRewardData
import com.sybelio.library.liveroom.os.three.feature.newreward.data.VoiceGameRewardData
import com.sybelio.library.liveroom.os.three.feature.newreward.data.VoiceScoreRewardData
import com.sybelio.library.liveroom.os.three.feature.newreward.data.VoteRewardData

object RewardDataBuilder {
    @JvmStatic
    fun courseWare(context: Context): CourseWareRewardData {
        return CourseWareRewardData(context)
    }

    @JvmStatic
    fun examination(context: Context): ExaminationRewardData {
        return ExaminationRewardData(context)
    }

    @JvmStatic
    fun pen(context: Context): PenRewardData {
        return PenRewardData(context)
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
