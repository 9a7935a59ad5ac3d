/*
 * Sets uploadingState true, the same flag that the answer-upload path sets.
 */
package com.sybenor.sybenor.correct.viewmodel

private suspend fun JztCorrectPreviewFragmentViewModel.markCorrectUploading() {
    uploadingState.value = true
}
