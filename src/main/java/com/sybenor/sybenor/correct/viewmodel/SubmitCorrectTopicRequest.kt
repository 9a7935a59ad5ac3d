/*
 * Builds an OCR confirm request through the repository from the current image's page type,
 * original and straightened urls, and the current cropMoreModeTopicDatas value, and returns its
 * response.
 */
package com.sybenor.sybenor.correct.viewmodel

import com.sybenor.sybenor.correct.model.JztCorrectOcrSubmitData
import com.sybenor.sybenor.correct.repo.JztCorrectRepository
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody

suspend fun JztCorrectPreviewFragmentViewModel.submitCorrectTopicRequest(): RespBody<XueError, JztCorrectOcrSubmitData> {
    return JztCorrectRepository.submitOcrConfirm(
        curImageData.value?.pageType,
        curImageData.value?.originImageUrl,
        curImageData.value?.straightenUrl,
        cropMoreModeTopicDatas.value
    )
}
