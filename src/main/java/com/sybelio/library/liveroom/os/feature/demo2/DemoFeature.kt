/*
 * Declares a logic feature reporting FeatureEnum.ANSWER_PANEL, whose base class builds a
 * DemoFeatureLogicAgent bound to this feature and a new DemoFeatureModel from the methods below.
 */
package com.sybelio.library.liveroom.os.feature.demo2

import android.content.Context
import com.sybelio.library.liveroom.os.feature.demo2.logic.DemoFeatureLogicAgent
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent

class DemoFeature(context: Context?, parentEnum: FeatureEnum?) :
        AbstractLogicFeature(context, parentEnum) {

    /**
     * The agent and its unit look up services and views by FeatureEnum.ANSWER_PANEL.name, the same
     * value returned here.
     */
    override fun feature(): FeatureEnum {
        return FeatureEnum.ANSWER_PANEL
    }

    override fun buildFeatureLogicAgent(): AbstractLogicFeatureAgent<*, *>? {
        return DemoFeatureLogicAgent(this)
    }

    override fun buildFeatureModel(): DemoFeatureModel? {
        return DemoFeatureModel()
    }

    /**
     * Reports true for every instance.
     */
    override fun modelKeepAlive(): Boolean {
        return true
    }
}
