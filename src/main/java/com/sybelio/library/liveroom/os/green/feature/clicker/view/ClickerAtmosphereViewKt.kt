/*
 * Holds a file-private log tag string for the clicker atmosphere view.
 */
package com.sybelio.library.liveroom.os.green.feature.clicker.view

private const val TAG = "ClickerAtmosphereView"
