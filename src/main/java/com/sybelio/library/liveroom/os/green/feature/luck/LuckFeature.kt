/*
 * Lottery feature module. On setup it registers LuckObserver to receive lottery broadcasts and
 * marks RECOMMEND_BOARD as exclusive with it. The observer calls showLuckRewardView on a start
 * broadcast and releaseFeature on a stop broadcast.
 */
package com.sybelio.library.liveroom.os.green.feature.luck

import android.content.Context
import android.view.ViewGroup

import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.socket.kodec.LotteryActivityStartBroadcast

/**
 *effect : 抽奖功能类，observer回调后，通过该类创建的实例管理抽奖组件
 */
class LuckFeature(context: Context?, parentEnum: FeatureEnum?) :
    AbstractOpenFeature(context, parentEnum) {

    /**
     * Created on the first show and reused by every later start broadcast.
     */
    private var luckThreeScreenView: LuckGreenScreenView? = null

    override fun feature(): FeatureEnum {
        return FeatureEnum.LUCK
    }

    override fun initialFeature(parent: ViewGroup?) {
        super.initialFeature(parent)
        bingingObserverHandler(LuckObserver(this))
        exclusiveFeature(
            FeatureEnum.RECOMMEND_BOARD
        )
    }

    override fun releaseFeature() {
        // Runs only if a start broadcast has created the view.
        if (luckThreeScreenView != null) {
            luckThreeScreenView?.onDestroy()
        }
    }

    /**
     * Each start broadcast passes its payload to the same view instance.
     */
    fun showLuckRewardView(startBroadcast: LotteryActivityStartBroadcast) {
        if (null == luckThreeScreenView) {
            luckThreeScreenView = LuckGreenScreenView()
        }
        //显示界面
        luckThreeScreenView!!.show(this, startBroadcast)
    }
}
