/*
 * Uploads one topic's bitmap through the repository, passing the topic's index as text, or an
 * empty string when the index is null, and returns the result.
 */
package com.sybenor.sybenor.correct.viewmodel

import com.sybenor.sybenor.correct.model.CorrectUploadOssData
import com.sybenor.sybenor.correct.model.JztCorrectOcrData
import com.sybenor.sybenor.correct.repo.JztCorrectRepository

suspend fun JztCorrectPreviewFragmentViewModel.uploadSubmitTopic(submitTopic: JztCorrectOcrData.QueDetail): CorrectUploadOssData {
    return JztCorrectRepository.uploadBitmapToOss(submitTopic.queBitmap, submitTopic.queIndex?.toString() ?: "")
}
