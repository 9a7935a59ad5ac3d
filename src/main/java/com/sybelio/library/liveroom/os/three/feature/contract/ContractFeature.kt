/*
 * Connects the contract feature to the logic-feature framework. It provides factory methods that
 * give the base class a `ContractLogicAgent` bound to this feature and a fresh `ContractModel`,
 * and it identifies itself as `FeatureEnum.CONTRACT`. All three constructors pass straight through
 * to the base class.
 */
package com.sybelio.library.liveroom.os.three.feature.contract

import android.content.Context

import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent

class ContractFeature : AbstractLogicFeature {

    constructor(context: Context?, parentEnum: FeatureEnum?) : super(context, parentEnum)

    constructor(parent: IFeature?, level: Int) : super(parent, level)

    constructor(context: Context?, parentEnum: FeatureEnum?, level: Int) : super(
        context,
        parentEnum,
        level
    )

    override fun buildFeatureLogicAgent(): AbstractLogicFeatureAgent<*, *> {
        // Each call creates a new agent that holds a reference to this feature.
        return ContractLogicAgent(this)
    }

    override fun buildFeatureModel(): FeatureModel {
        return ContractModel()
    }

    override fun feature(): FeatureEnum {
        return FeatureEnum.CONTRACT
    }

    /**
     * The feature adds no setup of its own at this step.
     */
    override fun initial() {

    }


}
