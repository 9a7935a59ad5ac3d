package com.sybenor.sybenor.correct.viewmodel

/**
 * Only the uploading flag changes. No other state is reset.
 */
fun JztCorrectPreviewFragmentViewModel.resetUploadingState() {
    uploadingState.value = false
}
