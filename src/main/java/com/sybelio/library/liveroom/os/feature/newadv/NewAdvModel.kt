/*
 * Holds the current corner ad's id, info and collapsed flag. reset and onDestroy both call their
 * base version and then clear all three fields, so the agent sees an empty model after either one.
 */
package com.sybelio.library.liveroom.os.feature.newadv

import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel
import com.sybelio.library.liveroom.os.socket.kodec.CornerAdInfo

/**
 *
 *
 * 角标广告数据类
 *
 */
class NewAdvModel : FeatureModel() {
    var collapse: Boolean = false

    var adInfo: CornerAdInfo? = null

    var adId: String? = null

    override fun reset() {
        super.reset()
        collapse = false
        adInfo = null
        adId = null
    }

    override fun onDestroy() {
        super.onDestroy()
        collapse = false
        adInfo = null
        adId = null
    }
}
