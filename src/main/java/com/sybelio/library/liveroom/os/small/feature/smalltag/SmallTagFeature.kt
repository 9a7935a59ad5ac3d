/*
 * Registers the teacher tag feature under the LIVETAG enum. Its build overrides supply a plain
 * SmallTagModel and a SmallTagLogic bound to this feature. That logic adds the tag view when it is
 * constructed, so building the feature is what puts the tag button on screen.
 */
package com.sybelio.library.liveroom.os.small.feature.smalltag

import android.content.Context

import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent

/**
 * 小班课老师标签Feature
 */
class SmallTagFeature : AbstractLogicFeature {

    /**
     * All three constructors only forward to the matching superclass constructor.
     */
    constructor(context: Context?, parentEnum: FeatureEnum?) : super(context, parentEnum)
    constructor(parent: IFeature?, level: Int) : super(parent, level)
    constructor(context: Context?, parentEnum: FeatureEnum?, level: Int) : super(context, parentEnum, level)

    override fun feature(): FeatureEnum {
        return FeatureEnum.LIVETAG
    }

    override fun buildFeatureModel(): FeatureModel? {
        return SmallTagModel()
    }

    override fun buildFeatureLogicAgent(): AbstractLogicFeatureAgent<*, *>? {
        return  SmallTagLogic(this)
    }
}
