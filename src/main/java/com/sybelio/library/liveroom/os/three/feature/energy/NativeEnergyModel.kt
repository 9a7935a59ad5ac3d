/*
 * Empty model returned by the energy feature's buildFeatureModel.
 */
package com.sybelio.library.liveroom.os.three.feature.energy

import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel

class NativeEnergyModel() : FeatureModel() {

}
