/*
 * Sets the view model's uploadingState value to true.
 */
package com.sybenor.sybenor.correct.viewmodel

internal fun JztCorrectPreviewFragmentViewModel.markUploadingStarted() {
    uploadingState.value = true
}
