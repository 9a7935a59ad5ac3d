/*
 * Keeps the most recently loaded DunDunCardBean and clears it on both reset and destroy, so no
 * card data survives either.
 */
package com.sybelio.library.liveroom.os.three.feature.dunduncard

import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel

class DunDunCardModel : FeatureModel(){


    var dunDunCardBean : DunDunCardBean ?= null


    override fun onDestroy() {
        super.onDestroy()
        dunDunCardBean = null
    }

    override fun reset() {
        super.reset()
        dunDunCardBean = null
    }



}
