/*
 * A feature node of type FeatureEnum.DANMUKU that supplies no FeatureModel and builds its
 * behaviour from a DanmukuLogicAgent. The constructors only pass their arguments to the
 * AbstractLogicFeature constructors.
 */
package com.sybelio.library.liveroom.os.feature.danmuku

import android.content.Context

import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent

/**
 * @description:
 *     弹幕Feature
 */
class DanmukuFeature : AbstractLogicFeature {

    constructor(parent: IFeature?, level: Int) : super(parent, level)
    constructor(context: Context?, parentEnum: FeatureEnum?) : super(context, parentEnum)
    constructor(context: Context?, parentEnum: FeatureEnum?, level: Int) : super(
        context,
        parentEnum,
        level
    )

    override fun feature(): FeatureEnum {
        return FeatureEnum.DANMUKU
    }

    override fun buildFeatureModel(): FeatureModel? {
        return null
    }

    /**
     * A new agent is created on each call and given this feature, so the agent and its view get
     * their context from it.
     */
    override fun buildFeatureLogicAgent(): AbstractLogicFeatureAgent<*, *>? {
        return DanmukuLogicAgent(this)
    }

}
