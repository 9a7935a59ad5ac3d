/*
 * Registers the tag feature under FeatureEnum.LIVETAG and supplies an empty ThreeTagModel and a
 * ThreeTagLogic agent bound to this feature. The three constructors only forward to the base
 * class, taking either a parent feature with a level or a context with a parent enum and an
 * optional level.
 */
package com.sybelio.library.liveroom.os.three.feature.threetag

import android.content.Context

import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent

class ThreeTagFeature : AbstractLogicFeature {
    constructor(parent: IFeature?, level: Int) : super(parent, level)

    override fun feature(): FeatureEnum {
        return FeatureEnum.LIVETAG
    }

    override fun buildFeatureModel(): FeatureModel? {
        return ThreeTagModel()
    }

    override fun buildFeatureLogicAgent(): AbstractLogicFeatureAgent<*, *>? {
        return ThreeTagLogic(this)
    }

    constructor(context: Context?, parentEnum: FeatureEnum?) : super(context, parentEnum)

    constructor(context: Context?, parentEnum: FeatureEnum?, level: Int) : super(context, parentEnum, level)
}
