/*
 * Builds a FeatureView; FeatureViewLoader returns these from its lookups.
 */
package com.sybelio.library.liveroom.os.feature.loader

interface FeatureViewBuilder {
    fun build(): FeatureView
}
