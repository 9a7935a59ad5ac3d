/*
 * Global registry that picks a view builder from the loader type and the current course layout.
 * Creators sit in a two-level map keyed first by LoaderType, then by LayoutType. The layout is
 * resolved at lookup time, so a lookup follows the current configuration.
 */
package com.sybelio.library.liveroom.os.feature.loader

import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig

object FeatureViewLoader {
    private val loaderMap = mutableMapOf<LoaderType, MutableMap<LayoutType, FeatureViewCreater>>()

    private fun currentLayoutType(): LayoutType {
        // The checks run in order, so a course that is both three-screen and small class resolves
        // to THREE.
        return when {
            LiveCourseGlobalConfig.isThreeScreen -> {
                LayoutType.THREE
            }
            LiveCourseGlobalConfig.isSmallClass -> {
                LayoutType.SMALL
            }
            LiveCourseGlobalConfig.isGreenScreen -> {
                LayoutType.GREEN
            }
            else -> {
                LayoutType.NONE
            }
        }
    }

    @JvmStatic
    operator fun get(loaderType: LoaderType): FeatureViewBuilder? {
        // Null when either key has no entry; otherwise asks the creator for a builder.
        return loaderMap[loaderType]?.get(currentLayoutType())?.builder()
    }

    @JvmStatic
    fun registerLoader(layoutType: LayoutType, loaderType: LoaderType, builder: FeatureViewCreater) {
        // Registering again for the same pair replaces the earlier creator.
        loaderMap.getOrPut(loaderType) {
            mutableMapOf()
        }[layoutType] = builder
    }

    @JvmStatic
    fun unRegisterLoader() {
        loaderMap.clear()
    }


}
