/*
 * Sets the view model's uploading flag to true, so its observers see an upload in progress.
 */
package com.sybenor.sybenor.correct.viewmodel

internal class SubmitAnswerErrorTopicStartUpload(
    private val viewModel: JztCorrectPreviewFragmentViewModel
) {

    suspend operator fun invoke() {
        viewModel.uploadingState.value = true
    }

}
