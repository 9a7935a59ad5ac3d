/*
 * Plugs the corner-ad feature into the live-room feature framework. Each constructor only forwards
 * to AbstractLogicFeature. The overrides supply a new NewAdvModel, a NewAdvLogicAgent bound to
 * this feature, and the NEW_ADV id, which together give the agent the model type it is declared
 * with.
 */
package com.sybelio.library.liveroom.os.feature.newadv

import android.content.Context

import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent

/**
 *
 *
 * 角标广告功能类
 *
 */
class NewAdvFeature : AbstractLogicFeature {

    constructor(context: Context?, parentEnum: FeatureEnum?)
            : super(context, parentEnum)

    constructor(context: Context?, parentEnum: FeatureEnum?, level: Int)
            : super(context, parentEnum, level)

    constructor(parent: IFeature?, level: Int)
            : super(parent, level)

    /**
     * The agent is typed to NewAdvModel, so this must keep returning that type.
     */
    override fun buildFeatureModel(): FeatureModel {
        return NewAdvModel()
    }

    override fun buildFeatureLogicAgent(): AbstractLogicFeatureAgent<*, *> {
        return NewAdvLogicAgent(this)
    }

    override fun feature(): FeatureEnum {
        return FeatureEnum.NEW_ADV
    }
}
