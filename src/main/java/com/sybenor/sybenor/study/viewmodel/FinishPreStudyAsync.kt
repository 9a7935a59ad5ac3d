package com.sybenor.sybenor.study.viewmodel

import com.sybenor.sybenor.study.model.StudyCoursePlanCLessonData
import kotlinx.coroutines.d1_2
import kotlinx.coroutines.withContext

/**
 * Suspends the caller until finishPreStudyCall returns on the context from d1_2.c().
 */
private suspend fun finishPreStudyAsync(infoData: StudyCoursePlanCLessonData, item: StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem) {
    withContext(d1_2.c()) {
        finishPreStudyCall(infoData, item)
    }
}
