/*
 * Handles the server's reply to a topic submission. On success it navigates to the result screen,
 * passing the returned picture id and the current image data. It then logs a successful submit and
 * upload event. On failure it shows the server's error message, or a default text, as a toast and
 * logs a failed submit. The view is only used to find its navigation controller.
 */
package com.sybenor.sybenor.correct.viewmodel

import android.os.Bundle
import android.view.View
import androidx.navigation.findNavController
import com.sybelio.logger.YrLogger
import com.sybelio.view.toast.YQZYToast
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.helper.RouterHelper
import com.sybenor.sybenor.correct.utils.EventLogger
import com.sybenor.sybenor.correct.model.JztCorrectOcrSubmitData
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody

fun JztCorrectPreviewFragmentViewModel.handleSubmitResponse(
    respBody: RespBody<XueError, JztCorrectOcrSubmitData>?,
    v: View
) {
    // Cancels any pending answer job before either branch runs.
    answerJob?.cancel()
    // Only an explicit true confirm counts as success; a null body, a null result or a false
    // confirm all take the failure branch.
    if (respBody?.result?.confirm == true) {
        v.findNavController().apply {
            val bundle = Bundle()
            bundle.putString("bussId", respBody?.result?.aiCenPicId)
            bundle.putString("source", "takephoto")
            bundle.putParcelable("imageData", curImageData.value)
            RouterHelper.navigate(
                this,
                R.id.action_JztCorrectPreviewFragment_to_JztCorrectResultFragment,
                bundle
            )
        }


        EventLogger.logEvent(
            "m_yHSr4rvBff",
            "Parent_AIPhotoPage_ButtonClick", hashMapOf(
                "buttonName" to "submit",
                "type" to curImageData.value?.pageType,
                "ISsuccess" to true
            )
        )

        EventLogger.logEvent(
            "m_yHSr4rvBff",
            "EVENT_CORRECT_OSS_UPLOAD", hashMapOf(
                "status" to true,
                "url" to curImageData.value?.originImageUrl
            )
        )
    } else {
        YQZYToast.getCustomToast(respBody?.error?.mErrorMessage ?: "提交失败，请重试～").show()
        YrLogger.d(
            JztCorrectActivityViewModel.logTag,
            "oss upload error"
        )
        EventLogger.logEvent(
            "m_yHSr4rvBff",
            "Parent_AIPhotoPage_ButtonClick", hashMapOf(
                "buttonName" to "submit",
                "type" to curImageData.value?.pageType,
                "ISsuccess" to false
            )
        )
    }
}
