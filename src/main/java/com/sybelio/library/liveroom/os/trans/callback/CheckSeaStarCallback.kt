/*
 * Single-method callback that delivers a boolean grant result once a check finishes.
 */
package com.sybelio.library.liveroom.os.trans.callback

interface CheckSeaStarCallback {

    fun onFinished(grant: Boolean)
}
