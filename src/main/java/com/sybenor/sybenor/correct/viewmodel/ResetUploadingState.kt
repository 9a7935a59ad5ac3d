package com.sybenor.sybenor.correct.viewmodel

/**
 * 设置上传状态为 false
 * Only the uploading flag changes. No other state is reset.
 */
internal fun JztCorrectPreviewFragmentViewModel.resetUploadingState() {
    // Runs after the result is handled, whether it succeeded or failed.
    uploadingState.value = false
}
