/*
 * Model whose userName the agent and unit write and both views read.
 */
package com.sybelio.library.liveroom.os.feature.demo2

import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel

class DemoFeatureModel:FeatureModel() {
    var userName:String?=null
}
