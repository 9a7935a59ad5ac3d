/*
 * Cancels topicJob if one exists, shows a toast, then sets uploadingState back to false.
 */
package com.sybenor.sybenor.correct.viewmodel

import com.sybelio.view.toast.YQZYToast

internal fun JztCorrectPreviewFragmentViewModel.onSubmitTimeout() {
    topicJob?.cancel()
    YQZYToast.getCustomToast("提交超时，请重试～").show()
    uploadingState.value = false
}
