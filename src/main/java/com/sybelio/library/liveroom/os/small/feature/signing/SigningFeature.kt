/*
 * Plugs the signing feature into the live-room logic framework. Each constructor only forwards to
 * AbstractLogicFeature. The framework then asks this class for its logic agent, its model and its
 * FeatureEnum. The agent receives this feature instance, so it can reach the feature that owns it.
 */
package com.sybelio.library.liveroom.os.small.feature.signing

import android.content.Context

import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent

class SigningFeature : AbstractLogicFeature {
    constructor(
        parent: IFeature?,
        level: Int
    ) : super(parent, level)

    constructor(
        context: Context?,
        parentEnum: FeatureEnum?
    ) : super(context, parentEnum)

    constructor(
        context: Context?,
        parentEnum: FeatureEnum?,
        level: Int
    ) : super(context, parentEnum, level)


    /**
     * Each call creates a new SigningLogicAgent bound to this feature.
     */
    override fun buildFeatureLogicAgent(): AbstractLogicFeatureAgent<*, *> {
        return SigningLogicAgent(this)
    }

    /**
     * Returns a new model with both sign flags false.
     */
    override fun buildFeatureModel(): FeatureModel {
        return SigningModel()
    }

    override fun feature(): FeatureEnum {
        return FeatureEnum.SIGNING
    }

    override fun initial() {

    }
}
