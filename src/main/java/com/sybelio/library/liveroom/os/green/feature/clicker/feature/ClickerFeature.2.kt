/*
 * Declares a file-private log tag for the clicker feature and nothing else.
 */
package com.sybelio.library.liveroom.os.green.feature.clicker.feature

private const val TAG = "ClickerFeature"
