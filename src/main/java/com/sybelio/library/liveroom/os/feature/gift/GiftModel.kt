/*
 * Holds the gift feature's state: the offered gifts, the id sent with gift requests, the number of
 * sends allowed per round (frequency), send counts per gift id, and a thanks set; onDestroy resets
 * all of it.
 */
package com.sybelio.library.liveroom.os.feature.gift

import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel
import com.sybelio.library.liveroom.os.socket.kodec.GiftDetail

class GiftModel : FeatureModel() {

    var presentGiftId: String? = null
    var frequency = 0
    var gifts: MutableList<GiftDetail>? = null
    var send = mutableMapOf<String, Int>()
    var thanks = mutableSetOf<String>()

    /**
     * 判断领取的是否赠送完
     */
    fun checkOverflow(): Boolean {
        // Sums every gift's count; a frequency of 0 returns true even before any send.
        return send.values.sum() >= frequency

    }

    override fun onDestroy() {
        super.onDestroy()
        thanks.clear()
        send.clear()
        gifts?.clear()
        frequency = 0
        presentGiftId = null
    }
}
