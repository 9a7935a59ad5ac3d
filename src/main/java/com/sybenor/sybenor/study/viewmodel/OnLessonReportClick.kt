/*
 * Handles a lesson report tap. It loads the URL on the IO dispatcher through LessonReportRequest,
 * closes the loading dialog, and then opens the URL on the main thread with LessonReportOpener.
 */
package com.sybenor.sybenor.study.viewmodel

import android.view.View
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.study.model.StudyCourseCalendarLessonsData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OnLessonReportClick(
    private val infoData: StudyCourseCalendarLessonsData.Lesson,
    private val item: StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem,
    private val view: View
) {

    /**
     * The operator lets callers run it as a plain call from inside a coroutine.
     */
    suspend operator fun invoke() {
        val result = withContext(Dispatchers.IO) {
            LessonReportRequest(infoData, item).load()
        }.result
        // The loading dialog is dismissed whatever the result; only a non-null result opens the
        // report.
        LoadingDialogHelper.dismissLoading()
        if (result != null) {
            // An empty but non-null URL still reaches the opener, which shows the "generating"
            // toast.
            withContext(Dispatchers.Main) {
                LessonReportOpener(
                    reportUrl = result,
                    view = view, item = item
                ).open()
            }
        }
    }
}
