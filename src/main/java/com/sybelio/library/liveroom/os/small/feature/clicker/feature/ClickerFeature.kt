/*
 * Defines a file-private log tag constant named for the clicker feature.
 */
package com.sybelio.library.liveroom.os.small.feature.clicker.feature

private const val TAG = "ClickerFeature"
