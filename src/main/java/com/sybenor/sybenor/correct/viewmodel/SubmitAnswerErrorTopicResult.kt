/*
 * Handles the outcome of the OCR confirm submission. It first cancels the view model's answer job.
 * Only when the response reports confirm as true does it put the cropped topic list and current
 * image data in a bundle, navigate to the add-error screen and log a successful submit click.
 * Otherwise it shows a toast and logs a failed click.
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

internal class SubmitAnswerErrorTopicResult(
    private val viewModel: JztCorrectPreviewFragmentViewModel,
    private val response: RespBody<XueError, JztCorrectOcrSubmitData>?,
    private val view: View
) {

    suspend operator fun invoke() {
        viewModel.answerJob?.cancel()
        // A null response, a null result, or a confirm that is false or null all take the failure
        // branch.
        if (response?.result?.confirm == true) {
            val navController = view.findNavController()
            val bundle = Bundle()
            bundle.putSerializable(
                "cropMoreModeTopicDatas",
                viewModel.cropMoreModeTopicDatas.value
            )
            bundle.putParcelable(
                "imageData",
                viewModel.curImageData.value
            )
            RouterHelper.navigate(
                navController,
                R.id.action_JztCorrectPreviewFragment_to_JztCorrectAddErrorFragment,
                bundle
            )

            // Both branches log the same event id, name, button name and type, and differ only in
            // ISsuccess.
            EventLogger.logEvent(
                "m_yHSr4rvBff",
                "Parent_AIPhotoPage_ButtonClick",
                HashMap<String, Any?>().apply {
                    put("buttonName", "submit")
                    put("type", viewModel.curImageData.value?.pageType)
                    put("ISsuccess", true)
                }
            )
        } else {
            // Falls back to a default submit-failed message when the response, its error or the
            // error message is null.
            YQZYToast.getCustomToast(response?.error?.mErrorMessage ?: "提交失败，请重试～").show()
            YrLogger.d(JztCorrectActivityViewModel.logTag, "oss upload error")
            EventLogger.logEvent(
                "m_yHSr4rvBff",
                "Parent_AIPhotoPage_ButtonClick",
                HashMap<String, Any?>().apply {
                    put("buttonName", "submit")
                    put("type", viewModel.curImageData.value?.pageType)
                    put("ISsuccess", false)
                }
            )
        }

    }

}
