/*
 * Holds the current pen activity's HandwritingData, and both onDestroy and reset clear it after
 * the base handling.
 */
package com.sybelio.library.liveroom.os.three.feature.bpen

import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel

class BPenModel : FeatureModel() {

    var data: HandwritingData? = null

    override fun onDestroy() {
        super.onDestroy()
        data = null
    }

    override fun reset() {
        super.reset()
        data = null
    }
}
