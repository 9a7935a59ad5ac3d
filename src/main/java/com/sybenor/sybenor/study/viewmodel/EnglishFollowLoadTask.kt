package com.sybenor.sybenor.study.viewmodel

import android.view.View
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.study.model.StudyCourseCalendarLessonsData
import com.sybenor.sybenor.webkit.view.StudyWebViewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class EnglishFollowLoadTask(
    private val infoData: StudyCourseCalendarLessonsData.Lesson,
    private val item: StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem,
    private val view: View
) {
    internal suspend fun run() = reportOrPreview()

    // Loads the page url in the background, then opens it on the main thread.
    private suspend fun reportOrPreview() {
        // If the fetched result is null, nothing opens and the loading dialog is closed.
        withContext(Dispatchers.IO) {
            fetchEnglishFollowExtra(infoData, item)
        }.result?.let { url ->
            withContext(Dispatchers.Main) {
                LoadingDialogHelper.dismissLoading()
                // Without a context the dialog still closes, but no page opens.
                view.context?.let { StudyWebViewActivity.launchStudyUrlWithTitle(it, url, item.lesson.segmentLessonName) }
            }
        } ?: LoadingDialogHelper.dismissLoading()
    }
}
