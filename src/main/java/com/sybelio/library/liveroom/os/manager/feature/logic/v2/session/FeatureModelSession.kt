/*
 * Caches `FeatureModel` objects by feature key in a map. A null key reads as absent, and writing
 * to an existing key replaces the old model.
 */
package com.sybelio.library.liveroom.os.manager.feature.logic.v2.session

import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel

import java.util.HashMap

class FeatureModelSession {

    private val featureModelDataMap=HashMap<String, FeatureModel>()

    fun getFeatureModel(featureKey: String?): FeatureModel? {
        if(null==featureKey) return null
        return featureModelDataMap[featureKey]
    }

    fun setFeatureModel(featureKey: String?, featureModel: FeatureModel?) {
        // A write with a null key or a null model is ignored rather than clearing the entry. Use
        // `releaseFeatureModel` to remove one.
        if(null!=featureKey&&null!=featureModel){
            featureModelDataMap[featureKey]=featureModel
        }
    }

    fun releaseAllFeatureModel(){
        featureModelDataMap.clear()
    }

    fun releaseFeatureModel(featureKey: String?){
        if(null==featureKey) return
        featureModelDataMap.remove(featureKey)
    }
}
