/*
 * Ties the speak-together feature to FeatureEnum.SPEAK_AUDIO_VIDEO. Its build methods supply a
 * SpeakAudioVideoLogicAgent, which handles the messages and the view, and a fresh
 * SpeakAudioVideoModel, which that agent reads and writes. initial does nothing, and the three
 * constructors pass their arguments unchanged to AbstractLogicFeature.
 */
package com.sybelio.library.liveroom.os.feature.speakaudiovideo

import android.content.Context
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent

class SpeakAudioVideoFeature : AbstractLogicFeature {
    constructor(parent: IFeature?, level: Int) : super(parent, level)

    constructor(context: Context?, parentEnum: FeatureEnum?) : super(context, parentEnum)

    constructor(context: Context?, parentEnum: FeatureEnum?, level: Int) : super(context, parentEnum, level)

    override fun buildFeatureLogicAgent(): AbstractLogicFeatureAgent<*, *> {
        return SpeakAudioVideoLogicAgent(this)
    }

    override fun buildFeatureModel(): FeatureModel {
        return SpeakAudioVideoModel()
    }

    override fun feature(): FeatureEnum {
        return FeatureEnum.SPEAK_AUDIO_VIDEO
    }

    override fun initial() {

    }
}
