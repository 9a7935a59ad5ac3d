/*
 * Registers the playback toast as a logic feature under the FeatureEnum.PLAYBACKTOAST key. Its
 * three constructors pass straight to AbstractLogicFeature, and the feature's work happens in the
 * PlaybackToastLogic agent built here.
 */
package com.sybelio.library.liveroom.os.feature.playbacktoast

import android.content.Context

import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent

class PlaybackToastFeature : AbstractLogicFeature {

    constructor(context: Context?, parentEnum: FeatureEnum?) : super(context, parentEnum)

    constructor(
        context: Context?,
        parentEnum: FeatureEnum?,
        level: Int
    ) : super(context, parentEnum, level)

    constructor(parent: IFeature?, level: Int) : super(parent, level)

    /**
     * A new PlaybackToastLogic decides in its init whether to add the toast view, and it
     * subscribes to the hide message.
     */
    override fun buildFeatureLogicAgent(): AbstractLogicFeatureAgent<*, *>? {
        return PlaybackToastLogic(this)
    }

    /**
     * A plain FeatureModel is returned, with no data of its own.
     */
    override fun buildFeatureModel(): FeatureModel? {
        return FeatureModel()
    }

    override fun feature(): FeatureEnum {
        return FeatureEnum.PLAYBACKTOAST
    }
}
