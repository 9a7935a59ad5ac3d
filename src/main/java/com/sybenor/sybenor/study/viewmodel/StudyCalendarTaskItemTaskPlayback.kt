/*
 * Fetches a task's playback info on the IO dispatcher, then passes the response with the lesson
 * item and task to updateTaskPlayback on Main.
 */
package com.sybenor.sybenor.study.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class StudyCalendarTaskItemTaskPlayback(
    private val task: StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCalendarTaskItemTask,
    private val item: StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem
) {
    suspend operator fun invoke() {
        val respBody = withContext(Dispatchers.IO) {
            StudyCalendarTaskItemTaskPlaybackResult(
                task
            )()
        }
        // Only the UI update runs on Main, after the request completes.
        withContext(Dispatchers.Main){
            updateTaskPlayback(respBody, item, task)
        }
    }
}
