/*
 * Sets the view model's uploading flag back to false, which ends the state set when an upload
 * starts.
 */
package com.sybenor.sybenor.correct.viewmodel

internal class SubmitAnswerErrorTopicStopUpload(
    private val viewModel: JztCorrectPreviewFragmentViewModel
) {

    suspend operator fun invoke() {
        viewModel.uploadingState.value = false
    }

}
