/*
 * Represents the lucky draw in the live room. When it starts, it binds a LuckObserver and lists
 * RECOMMEND_BOARD with exclusiveFeature. showLuckRewardView creates one LuckSmallClassView on
 * first use and reuses it for every later broadcast. releaseFeature destroys that view.
 */
package com.sybelio.library.liveroom.os.small.feature.luck

import android.content.Context
import android.view.ViewGroup

import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.socket.kodec.LotteryActivityStartBroadcast

class LuckFeature :AbstractOpenFeature{

    private var luckSmallClassView:LuckSmallClassView? = null

    constructor(context: Context?, parentFeature: FeatureEnum?) : super(context, parentFeature)

    constructor(context: Context?, parentFeature: FeatureEnum?, level: Int) : super(context, parentFeature, level)


    override fun initialFeature(parent: ViewGroup?) {
        super.initialFeature(parent)

        bingingObserverHandler(LuckObserver(this))

        exclusiveFeature(FeatureEnum.RECOMMEND_BOARD)
    }


    override fun feature(): FeatureEnum {
        return FeatureEnum.LUCK
    }

    override fun releaseFeature() {
        luckSmallClassView?.onDestroy()
    }


    fun showLuckRewardView(startBroadcast: LotteryActivityStartBroadcast) {

        // The view is created lazily, so a feature that never gets a broadcast never builds one.
        // releaseFeature's ?. call handles that case.
        if (luckSmallClassView == null){
            luckSmallClassView = LuckSmallClassView()
        }
        luckSmallClassView!!.show(this,startBroadcast)

    }
}
