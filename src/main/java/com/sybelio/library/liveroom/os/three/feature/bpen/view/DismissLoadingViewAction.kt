/*
 * Dismisses the loading dialog only and leaves the pen view untouched.
 */
package com.sybelio.library.liveroom.os.three.feature.bpen.view

fun BPenView.dismissLoadingViewAction() {
    dismessLoadingDialog()
}
