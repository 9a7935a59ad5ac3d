/*
 * Uploads a question detail's queBitmap through JztCorrectRepository and returns the resulting
 * CorrectUploadOssData.
 */
package com.sybenor.sybenor.correct.viewmodel

import com.sybenor.sybenor.correct.model.CorrectUploadOssData
import com.sybenor.sybenor.correct.model.JztCorrectOcrData
import com.sybenor.sybenor.correct.repo.JztCorrectRepository

internal suspend fun uploadQueBitmap(submitTopic: JztCorrectOcrData.QueDetail): CorrectUploadOssData {
    // uploadTopics calls this only after checking that queBitmap is non-null.
    val bitmap = submitTopic.queBitmap
    return JztCorrectRepository.uploadBitmapToOss(bitmap)
}
