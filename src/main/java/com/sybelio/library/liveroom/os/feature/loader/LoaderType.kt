/*
 * Keys for the view kinds registered with FeatureViewLoader.
 */
package com.sybelio.library.liveroom.os.feature.loader

enum class LoaderType {
    LUCKY_ADDRESS_DIALOG
}
