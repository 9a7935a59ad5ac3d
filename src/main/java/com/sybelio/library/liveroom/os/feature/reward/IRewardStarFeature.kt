/*
 * Declares a factory that builds an optionally animated reward star view, or null.
 */
package com.sybelio.library.liveroom.os.feature.reward

import android.content.Context

interface IRewardStarFeature {
    fun buildRewardStarView(context: Context, animation: Boolean): RewardStarView?
}
