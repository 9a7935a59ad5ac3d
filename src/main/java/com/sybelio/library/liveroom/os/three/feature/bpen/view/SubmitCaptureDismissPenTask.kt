/*
 * Closes the loading dialog first, then the pen view if logicAgent exists.
 */
package com.sybelio.library.liveroom.os.three.feature.bpen.view

internal class SubmitCaptureDismissPenTask(private val view: BPenView) {

    fun run() {
        view.dismessLoadingDialog()
        view.logicAgent?.dismissPenView()
    }
}
