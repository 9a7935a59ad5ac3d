/*
 * Dismisses the loading dialog, then, only when a logic agent is set, has that agent dismiss the
 * pen view.
 */
package com.sybelio.library.liveroom.os.three.feature.bpen.view

import com.sybelio.library.liveroom.os.three.feature.bpen.BPenFeatureLogicAgent

fun BPenView.closeViewAction() {
    dismessLoadingDialog()
    if (null != logicAgent) {
        (logicAgent as BPenFeatureLogicAgent).dismissPenView()
    }
}
