/*
 * Runs finishPreStudyUi for one lesson and its calendar item on the IO dispatcher, and suspends
 * the caller until that call returns.
 */
package com.sybenor.sybenor.study.viewmodel

import com.sybenor.sybenor.study.model.StudyCourseCalendarLessonsData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun finishPreStudyInBackground(
    lesson: StudyCourseCalendarLessonsData.Lesson,
    item: StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem,
) {
    withContext(Dispatchers.IO) {
        finishPreStudyUi(lesson, item)
    }
}
