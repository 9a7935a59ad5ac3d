/*
 * Marker interface with no members for views built by builders.
 */
package com.sybelio.library.liveroom.os.feature.loader

interface FeatureView
