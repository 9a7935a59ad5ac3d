/*
 * Ends a timed-out submission: cancels topicJob, shows a retry toast, and clears uploadingState.
 */
package com.sybenor.sybenor.correct.viewmodel

import com.sybelio.view.toast.YQZYToast

/**
 * 提交超时处理
 * 取消提交任务，弹出提示并复位上传状态
 */
internal fun JztCorrectPreviewFragmentViewModel.handleTotalTopicTimeout() {
    topicJob?.cancel()
    YQZYToast.getCustomToast("提交超时，请重试～").show()
    uploadingState.value = false
}
