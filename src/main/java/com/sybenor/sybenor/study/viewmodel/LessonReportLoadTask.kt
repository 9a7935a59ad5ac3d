/*
 * Fetches a lesson's report url on the IO dispatcher and opens it on the main thread, with the
 * viewer chosen by the file suffix. The loading dialog is dismissed once the request returns,
 * whether or not a result arrived, and an empty url shows a toast instead.
 */
package com.sybenor.sybenor.study.viewmodel

import android.view.View
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.pdf.CommonPdfActivity
import com.sybenor.sybenor.study.model.StudyCourseCalendarLessonsData
import com.sybenor.sybenor.utils.SystemUtils
import com.sybenor.sybenor.webkit.view.StudyWebViewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.repository.StudyApi

internal class LessonReportLoadTask(
    private val infoData: StudyCourseCalendarLessonsData.Lesson,
    private val item: StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem,
    private val view: View
) {
    /**
     * run only forwards to reportOrPreview, so it must be called from a coroutine.
     */
    internal suspend fun run() = reportOrPreview()

    private suspend fun reportOrPreview() {
        // A null result dismisses the loading dialog and shows no toast.
        withContext(Dispatchers.IO) {
            StudyApi.instance.getLessonReport(
                infoData.courseSegmentId, item.lesson.segmentLessonId
            )
        }.result?.let { url ->
            LoadingDialogHelper.dismissLoading()
            withContext(Dispatchers.Main) {
                when {
                    // An empty url means the report is not ready yet.
                    url.isEmpty() -> ToastUtils.show("课节报告生成中，请稍后")
                    else -> view.context?.let { context ->
                        if (url.endsWith(".pdf", true)) {
                            // The suffix checks ignore case, so "Report.PDF" also goes to the PDF
                            // screen, while .doc and .ppt open through SystemUtils and anything
                            // else opens in the web view.
                            CommonPdfActivity.start(context, item.lesson.resourceName, url, false)
                        } else if (url.endsWith(".doc", true) || url.endsWith(".ppt", true)) {
                            SystemUtils.openUrl(context, url)
                        } else {
                            StudyWebViewActivity.launchStudyUrlWithTitle(context, url, item.lesson.segmentLessonName)
                        }
                    }
                }
                // Ending on Unit makes the block's value Unit, whatever the branch calls return.
                Unit
            }
        } ?: LoadingDialogHelper.dismissLoading()
    }
}
