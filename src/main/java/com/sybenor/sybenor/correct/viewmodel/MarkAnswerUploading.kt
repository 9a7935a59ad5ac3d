/*
 * Sets the shared uploading flag to mark an answer upload in progress.
 */
package com.sybenor.sybenor.correct.viewmodel

private suspend fun JztCorrectPreviewFragmentViewModel.markAnswerUploading() {
    uploadingState.value = true
}
