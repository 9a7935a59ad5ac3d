/*
 * Logic feature registered as B_PEN that hands the framework a BPenModel and a
 * BPenFeatureLogicAgent; all three constructors only pass their arguments to AbstractLogicFeature.
 */
package com.sybelio.library.liveroom.os.three.feature.bpen

import android.content.Context

import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent

class BPenFeature: AbstractLogicFeature {

    constructor(context: Context?, parentEnum: FeatureEnum?) : super(context, parentEnum)
    constructor(context: Context?, parentEnum: FeatureEnum?, level: Int) : super(context, parentEnum, level)
    constructor(parent: IFeature?, level: Int) : super(parent, level)

    override fun initial() {
        super.initial()
        // Runs after the base initial(), then marks ANSWER_PANEL as exclusive with this feature.
        exclusiveFeature(FeatureEnum.ANSWER_PANEL)
    }

    override fun feature(): FeatureEnum {
        return FeatureEnum.B_PEN
    }

    override fun buildFeatureModel(): FeatureModel {
        // Returns a new model on every call rather than a cached one.
        return BPenModel()
    }

    override fun buildFeatureLogicAgent(): AbstractLogicFeatureAgent<*, *> {
        // The agent receives this feature as its owner.
        return BPenFeatureLogicAgent(this)
    }

}
