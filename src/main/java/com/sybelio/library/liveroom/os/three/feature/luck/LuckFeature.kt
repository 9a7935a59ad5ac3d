/*
 * Connects the lucky-draw feature to the open-feature framework. On initialisation it binds a
 * LuckObserver and passes RECOMMEND_BOARD to exclusiveFeature. From then on the observer drives
 * the feature through showLuckRewardView and releaseFeature. One LuckThreeScreenView is created
 * lazily and kept in a field, so the showing and releasing paths share that view.
 */
package com.sybelio.library.liveroom.os.three.feature.luck

import android.content.Context
import android.view.ViewGroup

import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.socket.kodec.LotteryActivityStartBroadcast

class LuckFeature: AbstractOpenFeature {

    constructor(context: Context?, parentFeature: FeatureEnum?) : super(context, parentFeature)

    constructor(context: Context?, parentFeature: FeatureEnum?,level:Int) : super(context, parentFeature,level)

    private var luckThreeScreenView: LuckThreeScreenView? = null
    override fun feature(): FeatureEnum = FeatureEnum.LUCK

    /**
     * 初始化以及内部状态修改
     */
    override fun initialFeature(parent: ViewGroup?) {
        super.initialFeature(parent)
        bingingObserverHandler(LuckObserver(this))
        exclusiveFeature(FeatureEnum.RECOMMEND_BOARD);
    }

    /**
     * 注销当前Feature
     */
    override fun releaseFeature() {
        // The field is not cleared after onDestroy, so a later showLuckRewardView reuses this same
        // view instance.
        luckThreeScreenView?.onDestroy()
    }

    /**
     * 幸运抽奖
     */
    fun showLuckRewardView(startBroadcast:LotteryActivityStartBroadcast){
        // The view is created on the first draw only, and each later start broadcast reuses it.
        if (luckThreeScreenView==null) luckThreeScreenView = LuckThreeScreenView()
        luckThreeScreenView?.show(this,startBroadcast)
    }

}
