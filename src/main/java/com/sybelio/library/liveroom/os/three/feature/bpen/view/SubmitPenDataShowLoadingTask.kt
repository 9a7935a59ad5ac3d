/*
 * Opens the view's loading dialog; the dismiss tasks here close it.
 */
package com.sybelio.library.liveroom.os.three.feature.bpen.view

internal class SubmitPenDataShowLoadingTask(private val view: BPenView) {

    fun run() {
        view.showLoadingDialog()
    }
}
