/*
 * Turns the outcome of uploading cropped topics into either a web result page or a failure toast,
 * and logs the same events either way. Success needs every topic to carry a non-empty queUrl, so
 * one null entry or one empty URL fails the whole batch. Both branches send three events. They
 * differ in the success flag and in whether URLs or upload error messages are attached.
 */
package com.sybenor.sybenor.correct.viewmodel

import android.view.View
import androidx.navigation.findNavController
import com.sybelio.logger.YrLogger
import com.sybelio.view.toast.YQZYToast
import com.sybenor.sybenor.correct.model.JztCorrectOcrData
import com.sybenor.sybenor.correct.utils.EventLogger
import com.sybenor.sybenor.correct.utils.UrlUtils
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity

/**
 * 根据裁切题目的上传结果打开结果页或提示失败，并上报埋点
 * @param submitTopics 待提交的题目详情列表
 * @param v 当前视图，用于获取上下文和导航
 */
internal fun JztCorrectPreviewFragmentViewModel.reportSingleTopicSubmitResult(submitTopics: ArrayList<JztCorrectOcrData.QueDetail?>, v: View) {
    answerJob?.cancel()
    // 所有题目都拿到了上传地址才算提交成功
    val isSubmitSuccess = submitTopics.all { it?.queUrl?.isNotEmpty() == true }
    // all() is true for an empty list, but submitAnswerSingleAndTranslateTopic returns before
    // calling this when the list is empty.
    if (isSubmitSuccess) {
        val builder = StringBuilder()
        // Only the first topic's URL goes into the query. With three cropped topics, the second
        // and third appear only in the upload event's cropUrls.
        builder.append("img_url=").append(submitTopics.getOrNull(0)?.queUrl)
        builder.append("&type=").append(curImageData.value?.pageType)
        builder.append("&queType=").append(curImageData.value?.pageType)
        CommonWebViewActivity.openUrl(v.context, UrlUtils.appendParams(singleAndTranslateResultUrl.value, builder.toString()))
        // Pops the preview destination once the result page has been opened.
        v.findNavController().navigateUp()
        StatsHelper.logEvent("aixueapp_ai_photoqa", "aixueapp_ai_photoqa_submit_ck",
            hashMapOf("question_type" to curImageData.value?.pageType.orEmpty(), "success" to true))
        EventLogger.logEvent("m_yHSr4rvBff", "Parent_AIPhotoPage_ButtonClick",
            hashMapOf("buttonName" to "submit", "type" to curImageData.value?.pageType, "ISsuccess" to true))
        EventLogger.logEvent("m_yHSr4rvBff", "EVENT_CORRECT_OSS_UPLOAD",
            hashMapOf("status" to true, "url" to curImageData.value?.originImageUrl, "cropUrls" to submitTopics.joinToString(",") { it?.queUrl.orEmpty() }))
    } else {
        YQZYToast.getCustomToast("结果提交失败").show()
        YrLogger.d(JztCorrectActivityViewModel.logTag, "oss upload error")
        StatsHelper.logEvent("aixueapp_ai_photoqa", "aixueapp_ai_photoqa_submit_ck",
            hashMapOf("question_type" to curImageData.value?.pageType.orEmpty(), "success" to false))
        EventLogger.logEvent("m_yHSr4rvBff", "Parent_AIPhotoPage_ButtonClick",
            hashMapOf("buttonName" to "submit", "type" to curImageData.value?.pageType, "ISsuccess" to false))
        // Failure logs each topic's upload error message instead of the URLs.
        EventLogger.logEvent("m_yHSr4rvBff", "EVENT_CORRECT_OSS_UPLOAD",
            hashMapOf("status" to false, "cropMessage" to submitTopics.joinToString(",") { it?._ossErrorCodeMessage.orEmpty() }))
    }
}
