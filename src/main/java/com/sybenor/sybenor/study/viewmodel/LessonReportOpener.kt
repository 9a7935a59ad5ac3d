/*
 * Opens a lesson report from its URL, or shows a toast asking the user to wait when the URL is
 * empty. The viewer depends on the URL's ending. The lesson item supplies the screen title.
 */
package com.sybenor.sybenor.study.viewmodel

import android.view.View
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.pdf.CommonPdfActivity
import com.sybenor.sybenor.utils.SystemUtils
import com.sybenor.sybenor.webkit.view.StudyWebViewActivity

class LessonReportOpener(
    private val reportUrl: String,
    private val view: View,
    private val item: StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem
) {
    fun open() {
        // An empty URL means the report is not ready yet, so this returns before the context is
        // read.
        if (reportUrl.isEmpty()) {
            ToastUtils.show("课节报告生成中，请稍后")
            return
        }
        val context = view.context ?: return
        // PDFs open in the built-in viewer, .doc/.ppt externally, anything else in the web view
        if (reportUrl.endsWith(".pdf", true)) {
            CommonPdfActivity.start(
                context, item.lesson.resourceName,
                reportUrl, false
            )
        } else if (reportUrl.endsWith(".doc", true) || reportUrl.endsWith(".ppt", true)) {
            SystemUtils.openUrl(context, reportUrl)
        } else {
            // The web view is titled with segmentLessonName, while the PDF viewer uses
            // resourceName.
            StudyWebViewActivity.launchStudyUrlWithTitle(context, reportUrl, item.lesson.segmentLessonName)
        }
    }
}
