/*
 * Reports PK_3SCREEN_NEW as its feature identity and, through the base class's factory hooks,
 * supplies a fresh NewGroupPkModel and a NewGroupPkLogicAgent bound to this instance; the three
 * constructors only forward their arguments to the base class.
 */
package com.sybelio.library.liveroom.os.three.feature.grouppknew

import android.content.Context

import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent

/**
 * 3分屏新版PK
 */
class NewGroupPkFeature : AbstractLogicFeature {
    constructor(context: Context?, parentEnum: FeatureEnum?) : super(
        context,
        parentEnum
    )

    constructor(parent: IFeature?, level: Int) : super(parent, level)

    constructor(context: Context?, parentEnum: FeatureEnum?, level: Int) : super(
        context,
        parentEnum,
        level
    )

    override fun feature(): FeatureEnum {
        return FeatureEnum.PK_3SCREEN_NEW
    }

    override fun initial() {
        // Setup consists only of passing RECOMMEND_BOARD to exclusiveFeature; nothing else is
        // prepared here.
        exclusiveFeature(FeatureEnum.RECOMMEND_BOARD)
    }

    override fun buildFeatureModel(): FeatureModel {
        return NewGroupPkModel()
    }

    override fun buildFeatureLogicAgent(): AbstractLogicFeatureAgent<*, *> {
        // The agent receives this feature instance, so agent and feature stay paired one to one.
        return NewGroupPkLogicAgent(this)
    }
}
