/*
 * Declares only the log tag constant for the clicker feature package.
 */
package com.sybelio.library.liveroom.os.three.feature.clicker.feature

private const val TAG = "ClickerFeature"
