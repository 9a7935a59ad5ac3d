/*
 * Gives the signing feature its identity, FeatureEnum.SIGNING, within the AbstractLogicFeature
 * base, and supplies the base with its parts: a fresh SigningModel holding the sign-in and
 * contract flags, and a SigningLogicAgent bound to this feature. The three constructors only
 * forward to the matching base constructors, and initial adds no setup of its own.
 */
package com.sybelio.library.liveroom.os.three.feature.signing

import android.content.Context
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent

class SigningFeature : AbstractLogicFeature {
    constructor(parent: IFeature?, level: Int) : super(parent, level)

    constructor(context: Context?, parentEnum: FeatureEnum?) : super(context, parentEnum)

    constructor(context: Context?, parentEnum: FeatureEnum?, level: Int) : super(context, parentEnum, level)

    override fun feature(): FeatureEnum = FeatureEnum.SIGNING

    override fun initial() {

    }

    /**
     * Each call returns a new SigningModel, so this model's state starts with both flags false.
     */
    override fun buildFeatureModel(): FeatureModel = SigningModel()

    /**
     * The agent receives this feature instance, which ties it to this feature's lifecycle and
     * model.
     */
    override fun buildFeatureLogicAgent(): AbstractLogicFeatureAgent<*, *> = SigningLogicAgent(this)
}
