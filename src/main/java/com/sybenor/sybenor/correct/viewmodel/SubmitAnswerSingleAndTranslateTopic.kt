/*
 * Runs one submission end to end on the caller's coroutine. It switches dispatchers per step, so
 * UI state and toasts change on Main while the upload runs on IO.
 */
package com.sybenor.sybenor.correct.viewmodel

import android.view.View
import android.view.ViewGroup
import com.sybelio.view.toast.YQZYToast
import com.sybenor.sybenor.correct.widget.JztCorrectCropView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/*
 * 提交单题：取出裁切后的题目，上传后在主线程处理提交结果，最后复位上传状态。
 * 裁切结果为空时提示重拍并取消提交任务。
 */
suspend fun JztCorrectPreviewFragmentViewModel.submitAnswerSingleAndTranslateTopic(v: View, cropViewId: Int) {
    // A missing parent, grandparent or crop view yields null, which falls into the crop-failure
    // branch.
    val cropView = (v.parent?.parent as ViewGroup?)?.findViewById<JztCorrectCropView>(cropViewId)
    val submitTopics = cropView?.getCroppedTopics()
    if (submitTopics.isNullOrEmpty()) {
        YQZYToast.getCustomToast("图片裁切失败，请重拍～").show()
        answerJob?.cancel()
        return
    }
    withContext(Dispatchers.Main) { markUploadingStarted() }
    withContext(Dispatchers.IO) { uploadSubmitTopics(submitTopics) }
    withContext(Dispatchers.Main) { reportSingleTopicSubmitResult(submitTopics, v) }
    withContext(Dispatchers.Main) { resetUploadingState() }
}
