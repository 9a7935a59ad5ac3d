/*
 * Registers the PLAYBACKTAG feature with the feature framework and supplies its parts:
 * PlaybackTagLogic as the logic agent and an empty PlaybackTagModel as the model.
 */
package com.sybelio.library.liveroom.os.feature.playbacktag

import android.content.Context

import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent

class PlaybackTagFeature : AbstractLogicFeature {
    constructor(context: Context?, parentEnum: FeatureEnum?) : super(context, parentEnum) {}
    constructor(context: Context?, parentEnum: FeatureEnum?, level: Int) : super(context, parentEnum, level) {}
    constructor(parent: IFeature?, level: Int) : super(parent, level) {}

    override fun feature(): FeatureEnum {
        return FeatureEnum.PLAYBACKTAG
    }

    /**
     * Hands this feature to the agent, and the agent decides when the tag view is added.
     */
    public override fun buildFeatureLogicAgent(): AbstractLogicFeatureAgent<*, *>? {
        return PlaybackTagLogic(this)
    }

    override fun buildFeatureModel(): FeatureModel? {
        return PlaybackTagModel()
    }
}
