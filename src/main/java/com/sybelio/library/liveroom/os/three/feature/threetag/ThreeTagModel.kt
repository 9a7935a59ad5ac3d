/*
 * Empty feature model that ThreeTagFeature returns for the tag feature.
 */
package com.sybelio.library.liveroom.os.three.feature.threetag

import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel

class ThreeTagModel : FeatureModel() {

}
