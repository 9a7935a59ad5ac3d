/*
 * Holds a private TAG constant under the JVM class name ClickerAtmosphereViewKt.
 */
@file:JvmName("ClickerAtmosphereViewKt")

package com.sybelio.library.liveroom.os.small.feature.clicker.view

private const val TAG = "ClickerAtmosphereView"
