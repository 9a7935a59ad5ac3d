/*
 * Supplies a model for the PLAYBACKTAG feature that adds nothing to FeatureModel.
 */
package com.sybelio.library.liveroom.os.feature.playbacktag

import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel

class PlaybackTagModel : FeatureModel()
