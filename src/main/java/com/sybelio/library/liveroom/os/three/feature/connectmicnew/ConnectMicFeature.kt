/*
 * Plugs the connect-mic board into the logic-feature framework by supplying its model, its feature
 * identity and its logic agent. The base class calls buildFeatureModel, feature and
 * buildFeatureLogicAgent, so ConnectMicLogicAgent receives this feature as its owner. In initial,
 * VOTE_BOARD is declared exclusive with this board.
 */
package com.sybelio.library.liveroom.os.three.feature.connectmicnew

import android.content.Context

import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.feature.model.ConnectMicModel
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent
import com.sybelio.library.liveroom.os.three.feature.connectmicnew.logic.ConnectMicLogicAgent

class ConnectMicFeature : AbstractLogicFeature {

    constructor(context: Context?, parentEnum: FeatureEnum?) : super(context, parentEnum)
    constructor(context: Context?, parentEnum: FeatureEnum?, level: Int) : super(context, parentEnum, level)
    constructor(parent: IFeature?, level: Int) : super(parent, level)

    /**
     * A new ConnectMicModel is created on every call; no instance is cached here.
     */
    override fun buildFeatureModel(): FeatureModel? {
        return ConnectMicModel()
    }

    override fun feature(): FeatureEnum {
        return FeatureEnum.CONNECT_MIC_BOARD
    }

    override fun buildFeatureLogicAgent(): AbstractLogicFeatureAgent<*, *>? {
        return ConnectMicLogicAgent(this)
    }

    /**
     * Only the exclusivity rule against VOTE_BOARD is registered here; no other setup takes place.
     */
    override fun initial() {
        exclusiveFeature(FeatureEnum.VOTE_BOARD)
    }
}
