/*
 * Registered with FeatureViewLoader per layout and loader type to supply builders.
 */
package com.sybelio.library.liveroom.os.feature.loader

interface FeatureViewCreater {
    fun builder(): FeatureViewBuilder
}
