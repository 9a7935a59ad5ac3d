/*
 * Opens a lesson report in a viewer chosen by the URL's suffix, or shows a wait toast when there
 * is no report URL yet.
 */
package com.sybenor.sybenor.study.viewmodel

import android.view.View
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.pdf.CommonPdfActivity
import com.sybenor.sybenor.utils.SystemUtils
import com.sybenor.sybenor.webkit.view.StudyWebViewActivity

internal fun openLessonReport(
    view: View,
    url: String,
    item: StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem
) {
    if (url.isEmpty()) {
        ToastUtils.show("课节报告生成中，请稍后")
        return
    }
    val context = view.context
    if (context != null) {
        // The report's file extension decides how it is opened
        when {
            // The true flag ignores case, so report.PDF also opens in the PDF viewer, titled with
            // the resource name.
            url.endsWith(".pdf", true) ->
                CommonPdfActivity.start(context, item.data.resourceName, url, false)
            // A URL ending in .docx or .pptx does not match these suffixes and falls through to
            // the web view.
            url.endsWith(".doc", true) || url.endsWith(".ppt", true) ->
                SystemUtils.openUrl(context, url)
            else ->
                StudyWebViewActivity.launchStudyUrlWithTitle(context, url, item.data.segmentLessonName)
        }
    }
}
