/*
 * Reads the page type and the original and straightened image URLs from the current image data,
 * along with the crop-mode topic data. It passes them to the repository's OCR confirm call and
 * returns its response. If curImageData has no value, all three image fields go through as null.
 */
package com.sybenor.sybenor.correct.viewmodel

import com.sybenor.sybenor.correct.model.JztCorrectOcrSubmitData
import com.sybenor.sybenor.correct.repo.JztCorrectRepository
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody

private suspend fun JztCorrectPreviewFragmentViewModel.submitTotalTopicOcrConfirm(): RespBody<XueError, JztCorrectOcrSubmitData>? {
    val pageType = curImageData.value?.pageType
    val originImageUrl = curImageData.value?.originImageUrl
    val straightenUrl = curImageData.value?.straightenUrl
    val cropMoreModeTopicDatas = this.cropMoreModeTopicDatas.value
    return JztCorrectRepository.submitOcrConfirm(
        pageType,
        originImageUrl,
        straightenUrl,
        cropMoreModeTopicDatas
    )
}
