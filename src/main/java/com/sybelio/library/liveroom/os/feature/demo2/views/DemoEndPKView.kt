/*
 * Relative-layout view tied to DemoFeatureLogicAgent, built from a feature and optionally the
 * triggering MessageData. The agent and unit add it under its simple class name as a tag, and the
 * agent's testMethod finds it by that tag to call testMethod.
 */
package com.sybelio.library.liveroom.os.feature.demo2.views

import android.content.Context
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.os.feature.demo2.DemoFeatureModel
import com.sybelio.library.liveroom.os.feature.demo2.logic.DemoFeatureLogicAgent
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.widget.AbstractLogicRelativeLayout

class DemoEndPKView : AbstractLogicRelativeLayout<DemoFeatureLogicAgent> {

    constructor(feature: AbstractLogicFeature?) : super(feature)

    constructor(feature: AbstractLogicFeature?, messageData: MessageData<*>?) : super(
        feature,
        messageData
    )

    override fun init(context: Context?) {
        super.init(context)
        // A null agent or model makes this comparison false instead of throwing. A model of
        // another type makes the cast throw.
        if ((logicAgent?.model as DemoFeatureModel?)?.userName == "sss") {

        }
    }

    fun testMethod() {

    }

    override fun onDestroy() {
        super.onDestroy()
    }


}
