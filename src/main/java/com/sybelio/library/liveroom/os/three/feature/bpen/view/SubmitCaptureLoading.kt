/*
 * Shows the pen view's loading dialog during a capture submission.
 */
package com.sybelio.library.liveroom.os.three.feature.bpen.view

fun SubmitCaptureLoading(view: BPenView) {
    view.showLoadingDialog()
}
