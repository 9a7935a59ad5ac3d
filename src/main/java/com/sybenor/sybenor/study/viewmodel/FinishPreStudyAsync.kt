/*
 * Runs the pre-study completion call on Dispatchers.IO so a coroutine can await it without
 * occupying its own thread.
 */
package com.sybenor.sybenor.study.viewmodel

import com.sybenor.sybenor.study.model.StudyCoursePlanCLessonData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Suspends the caller until finishPreStudyCall returns on Dispatchers.IO.
 */
internal suspend fun finishPreStudyAsync(infoData: StudyCoursePlanCLessonData, item: StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem) {
    // An exception thrown inside is rethrown to the awaiting caller.
    withContext(Dispatchers.IO) {
        finishPreStudyCall(infoData, item)
    }
}
