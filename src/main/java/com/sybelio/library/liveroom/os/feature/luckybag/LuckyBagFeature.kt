/*
 * Defines the lucky-bag feature as a logic feature identified by LUCKY_BAG. Its factory overrides
 * supply a LuckyBagLogicAgent bound to this feature and a fresh LuckyBagModel. The constructors
 * only forward to the base class, and initial is overridden with an empty body.
 */
package com.sybelio.library.liveroom.os.feature.luckybag

import android.content.Context

import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent

class LuckyBagFeature : AbstractLogicFeature {
    constructor(context: Context?, parentEnum: FeatureEnum?) : super(context, parentEnum)

    constructor(context: Context?, parentEnum: FeatureEnum?, level: Int) : super(
        context,
        parentEnum,
        level
    )

    constructor(parent: IFeature?, level: Int) : super(parent, level)

    override fun initial() {}

    override fun feature(): FeatureEnum {
        return FeatureEnum.LUCKY_BAG
    }

    /**
     * Unlike the homework-praise feature, these factories declare non-null return types.
     */
    override fun buildFeatureLogicAgent(): AbstractLogicFeatureAgent<*, *> {
        return LuckyBagLogicAgent(this)
    }

    override fun buildFeatureModel(): FeatureModel {
        return LuckyBagModel()
    }
}
