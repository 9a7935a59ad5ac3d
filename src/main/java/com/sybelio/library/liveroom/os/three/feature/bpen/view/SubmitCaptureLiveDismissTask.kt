/*
 * Closes the loading dialog after a capture submit and, in live mode only, also closes the pen
 * view unless the current data type is a note type.
 */
package com.sybelio.library.liveroom.os.three.feature.bpen.view

import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.three.feature.bpen.HandwritingType

internal class SubmitCaptureLiveDismissTask(private val view: BPenView) {

    fun run() {
        view.dismessLoadingDialog()
        // In playback the pen view is never closed here.
        if (LiveCourseGlobalConfig.isLiving) {
            // Note types keep the pen view open
            if (HandwritingType.COLLECT_NOTE != view.logicAgent?.model?.data?.type &&
                    HandwritingType.NOTE != view.logicAgent?.model?.data?.type) {
                view.logicAgent?.dismissPenView()
            }
        }
    }
}
