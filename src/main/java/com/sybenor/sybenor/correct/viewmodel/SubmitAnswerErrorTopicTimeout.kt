/*
 * On timeout, this cancels the view model's topic job, shows a submit-timeout toast and clears the
 * uploading flag.
 */
package com.sybenor.sybenor.correct.viewmodel

import com.sybelio.view.toast.YQZYToast

internal class SubmitAnswerErrorTopicTimeout(
    private val viewModel: JztCorrectPreviewFragmentViewModel
) {

    suspend operator fun invoke() {
        viewModel.topicJob?.cancel()
        YQZYToast.getCustomToast("提交超时，请重试～").show()
        viewModel.uploadingState.value = false
    }

}
