/*
 * Handles the reply to an answer submission. It first cancels the pending answer job. A confirmed
 * result navigates from the preview screen to the result screen, passing the returned id and the
 * current image data. Any other reply shows an error toast. Both branches log the same submit
 * click event, differing only in the success flag.
 */
package com.sybenor.sybenor.correct.viewmodel

import android.os.Bundle
import android.view.View
import androidx.navigation.findNavController
import com.sybelio.logger.YrLogger
import com.sybelio.view.toast.YQZYToast
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.helper.RouterHelper
import com.sybenor.sybenor.correct.model.JztCorrectOcrSubmitData
import com.sybenor.sybenor.correct.utils.EventLogger
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody

private suspend fun JztCorrectPreviewFragmentViewModel.handleAnswerSubmitResult(
    response: RespBody<XueError, JztCorrectOcrSubmitData>?,
    view: View
) {
    // Cancelled before either branch, so the job is stopped whatever the reply holds; a null job
    // makes this a no-op.
    answerJob?.cancel()
    // A null response, a null result or a confirm of false or null all fall to the failure branch.
    if (response?.result?.confirm == true) {
        RouterHelper.navigate(
            view.findNavController(),
            R.id.action_JztCorrectPreviewFragment_to_JztCorrectResultFragment,
            Bundle().apply {
                putString("bussId", response.result?.aiCenPicId)
                putString("source", "takephoto")
                // If curImageData has no value, the bundle carries a null entry under this key.
                putParcelable("imageData", curImageData.value)
            }
        )

        EventLogger.logEvent(
            "m_yHSr4rvBff",
            "Parent_AIPhotoPage_ButtonClick",
            hashMapOf(
                "buttonName" to "submit",
                "type" to curImageData.value?.pageType,
                "ISsuccess" to true
            )
        )
    } else {
        // The server's error message is shown when present, otherwise a fixed retry message.
        YQZYToast.getCustomToast(response?.error?.mErrorMessage ?: "提交失败，请重试～").show()
        YrLogger.d(JztCorrectActivityViewModel.logTag, "oss upload error")
        EventLogger.logEvent(
            "m_yHSr4rvBff",
            "Parent_AIPhotoPage_ButtonClick",
            hashMapOf(
                "buttonName" to "submit",
                "type" to curImageData.value?.pageType,
                "ISsuccess" to false
            )
        )
    }
}
