/*
 * Registers the contract feature with the logic-feature framework. It reports
 * FeatureEnum.CONTRACT, supplies a ContractModel as its model, and supplies a ContractLogicAgent
 * bound to this feature as its agent. The three constructors only forward to the base class, and
 * initial adds no setup of its own.
 */
package com.sybelio.library.liveroom.os.small.feature.contract

import android.content.Context

import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent

class ContractFeature : AbstractLogicFeature {

    constructor(parent: IFeature?, level: Int) : super(parent, level)
    constructor(context: Context?, parentEnum: FeatureEnum?) : super(context, parentEnum)
    constructor(
        context: Context?,
        parentEnum: FeatureEnum?,
        level: Int
    ) : super(context, parentEnum, level)

    override fun feature(): FeatureEnum {
        return FeatureEnum.CONTRACT
    }

    override fun buildFeatureModel(): FeatureModel {
        return ContractModel()
    }

    override fun initial() {
    }

    override fun buildFeatureLogicAgent(): AbstractLogicFeatureAgent<*, *> {
        // Each call builds a new agent that holds a reference to this feature.
        return ContractLogicAgent(this)
    }
}
