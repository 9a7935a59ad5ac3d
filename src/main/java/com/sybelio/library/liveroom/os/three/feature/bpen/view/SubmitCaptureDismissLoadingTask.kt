/*
 * Closes the view's loading dialog when run, nothing else.
 */
package com.sybelio.library.liveroom.os.three.feature.bpen.view

internal class SubmitCaptureDismissLoadingTask(private val view: BPenView) {

    fun run() {
        view.dismessLoadingDialog()
    }
}
