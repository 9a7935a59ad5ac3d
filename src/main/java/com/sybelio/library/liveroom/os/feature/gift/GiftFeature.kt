/*
 * Defines the gift-sending feature. It tags itself as FeatureEnum.GIFT and gives the base class
 * the two pieces it wires together: a GiftLogicAgent bound to this feature and a new GiftModel to
 * hold its state. The constructors only forward their arguments to the base class.
 */
package com.sybelio.library.liveroom.os.feature.gift

import android.content.Context
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent

/**
 * Description:送礼物
 */
class GiftFeature : AbstractLogicFeature {

    override fun feature(): FeatureEnum {
        return FeatureEnum.GIFT
    }

    override fun buildFeatureLogicAgent(): AbstractLogicFeatureAgent<*, *> {
        // The agent gets this feature so that it can add its gift view to it.
        return GiftLogicAgent(this)
    }

    override fun buildFeatureModel(): FeatureModel? {
        return GiftModel()
    }

    constructor(context: Context?, parentEnum: FeatureEnum?) : super(context, parentEnum)
    constructor(context: Context?, parentEnum: FeatureEnum?, level: Int) : super(
        context,
        parentEnum,
        level
    )

    constructor(parent: IFeature?, level: Int) : super(parent, level)
}
