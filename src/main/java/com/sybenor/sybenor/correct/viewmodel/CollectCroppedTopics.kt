/*
 * Returns the crop view's cropped topics, or null when no crop view is given.
 */
package com.sybenor.sybenor.correct.viewmodel

import com.sybenor.sybenor.correct.model.JztCorrectOcrData
import com.sybenor.sybenor.correct.widget.JztCorrectCropView

fun JztCorrectPreviewFragmentViewModel.collectCroppedTopics(cropView: JztCorrectCropView?): ArrayList<JztCorrectOcrData.QueDetail?>? {
    return cropView?.getCroppedTopics()
}
