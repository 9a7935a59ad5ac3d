/*
 * Course layout variants that FeatureViewLoader uses to select creators.
 */
package com.sybelio.library.liveroom.os.feature.loader

enum class LayoutType {
    NONE, THREE, SMALL, GREEN
}
