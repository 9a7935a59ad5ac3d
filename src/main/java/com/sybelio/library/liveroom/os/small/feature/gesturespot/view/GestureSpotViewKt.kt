/*
 * Shared log tag and the scaleX/scaleY property names for animators.
 */
@file:JvmName("GestureSpotViewKt")

package com.sybelio.library.liveroom.os.small.feature.gesturespot.view

const val GestureSpotViewTag = "GestureSpotView"
const val propertyNameX = "scaleX"
const val propertyNameY = "scaleY"
