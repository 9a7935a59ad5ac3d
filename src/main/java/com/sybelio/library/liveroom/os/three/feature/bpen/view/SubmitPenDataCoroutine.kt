/*
 * Runs after a pen submission finishes: it hides the loading dialog and, only in a live class,
 * closes the pen view unless the handwriting type is COLLECT_NOTE or NOTE.
 */
package com.sybelio.library.liveroom.os.three.feature.bpen.view

import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.three.feature.bpen.BPenFeatureLogicAgent
import com.sybelio.library.liveroom.os.three.feature.bpen.HandwritingType

import kotlinx.coroutines.CoroutineScope

class SubmitPenDataCoroutine(
    private val view: BPenView

) {
    suspend operator fun invoke(scope: CoroutineScope) {

        view.dismessLoadingDialog()
        if (LiveCourseGlobalConfig.isLiving) {
            // A missing model or data yields a null type, which matches neither value, so the pen
            // view is dismissed.
            if (HandwritingType.COLLECT_NOTE != (view.logicAgent as BPenFeatureLogicAgent?)?.model?.data?.type &&
                HandwritingType.NOTE != (view.logicAgent as BPenFeatureLogicAgent?)?.model?.data?.type) {
                (view.logicAgent as BPenFeatureLogicAgent?)?.dismissPenView()
            }
        }
    }
}
