/*
 * On timeout, cancels the topic job, shows a retry toast and clears the uploading flag.
 */
package com.sybenor.sybenor.correct.viewmodel

import com.sybelio.view.toast.YQZYToast

private suspend fun JztCorrectPreviewFragmentViewModel.handleCorrectTimeout() {
    topicJob?.cancel()
    YQZYToast.getCustomToast("提交超时，请重试～").show()
    uploadingState.value = false
}
