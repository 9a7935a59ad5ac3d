/*
 * Wraps an optional BaseObserverView: getView exposes it, destroy forwards to its onDestroy, and
 * the companion helper stamps the reward view id onto a given view.
 */
package com.sybelio.library.liveroom.os.small.feature.newreward

import android.content.Context

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView

class RewardView(val mContext: Context) {
    private var mRewardView: BaseObserverView? = null

    fun getView() : BaseObserverView?{
        return mRewardView
    }


    companion object {
        private fun tagRewardView(rewardView: BaseObserverView?) {
            rewardView?.id = R.id.live_os_small_id_reward_view
        }
    }

    fun destroy() {
        mRewardView?.onDestroy()
    }
}
