/*
 * Requests a calendar box's reward off the main thread, then passes the response, the clicked view
 * and the lesson item to updateBoxRewardView on Main.
 */
package com.sybenor.sybenor.study.viewmodel

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class StudyCalendarTaskItemBoxClick(
    private val box: StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCalendarTaskItemBox,
    private val view: View,
    private val item: StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem
) {
    suspend operator fun invoke() {
        val respBody = withContext(Dispatchers.IO) {
            StudyCalendarTaskItemBoxRewardResult(box)()
        }
        // The view is touched only here, after the request has returned.
        withContext(Dispatchers.Main) {
            updateBoxRewardView(respBody, view, box, item)
        }
    }
}
