/*
 * Holds the current session's id, video flag and camera flag, all written by
 * SpeakAudioVideoLogicAgent; reset adds nothing to the base reset.
 */
package com.sybelio.library.liveroom.os.feature.speakaudiovideo

import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel

class SpeakAudioVideoModel : FeatureModel() {
    var hasCamera: Boolean = false
    var is_enable_video: Boolean = false
    var id = ""

    override fun reset() {
        super.reset()
    }

}
