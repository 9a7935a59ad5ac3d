/*
 * Clears the shared uploading flag to mark the answer upload as finished.
 */
package com.sybenor.sybenor.correct.viewmodel

private suspend fun JztCorrectPreviewFragmentViewModel.markAnswerUploadDone() {
    uploadingState.value = false
}
