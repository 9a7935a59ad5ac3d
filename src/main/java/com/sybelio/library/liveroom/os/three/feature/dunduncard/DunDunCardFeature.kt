/*
 * Declares the card feature for the live-room feature framework. It reports
 * FeatureEnum.DUNDUN_CARD as its identity and supplies a new DunDunCardModel and a
 * DunDunCardLogicAgent bound to itself through the AbstractLogicFeature factory overrides. Its
 * three constructors only forward their arguments to the matching base constructors.
 */
package com.sybelio.library.liveroom.os.three.feature.dunduncard

import android.content.Context

import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent

/**
 *
 *  描述：嘟嘟卡
 *
 * */
class DunDunCardFeature : AbstractLogicFeature {

    constructor(parentFeature: IFeature?, hierarchy: Int) : super(parentFeature, hierarchy)

    constructor(context: Context?, parentEnum: FeatureEnum?) : super(context, parentEnum)

    constructor(context: Context?, parentEnum: FeatureEnum?, hierarchy: Int) : super(context, parentEnum, hierarchy)

    override fun feature(): FeatureEnum = FeatureEnum.DUNDUN_CARD

    override fun buildFeatureModel(): FeatureModel? {
        return DunDunCardModel()
    }

    override fun buildFeatureLogicAgent(): AbstractLogicFeatureAgent<*, *>? {
        // The agent gets this feature so it can build DunDunCardView from it.
        return DunDunCardLogicAgent(this)
    }


}
