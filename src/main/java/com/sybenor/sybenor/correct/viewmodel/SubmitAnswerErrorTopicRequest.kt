/*
 * Sends the view model's current image data and cropped topic list to the repository's OCR confirm
 * submission, and returns the raw response body unchanged. If the current image data is null, its
 * type and URL fields are all passed through as null.
 */
package com.sybenor.sybenor.correct.viewmodel

import com.sybenor.sybenor.correct.model.JztCorrectOcrSubmitData
import com.sybenor.sybenor.correct.repo.JztCorrectRepository
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody

internal class SubmitAnswerErrorTopicRequest(
    private val viewModel: JztCorrectPreviewFragmentViewModel
) {

    suspend operator fun invoke(): RespBody<XueError, JztCorrectOcrSubmitData> {
        return JztCorrectRepository.submitOcrConfirm(
            type = viewModel.curImageData.value?.pageType,
            originalUrl = viewModel.curImageData.value?.originImageUrl,
            straightenUrl = viewModel.curImageData.value?.straightenUrl,
            queDetailsData = viewModel.cropMoreModeTopicDatas.value
        )
    }

}
