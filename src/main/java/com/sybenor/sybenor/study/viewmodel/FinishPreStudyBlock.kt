/*
 * Marks a lesson's pre-study as finished, pairing the lesson data's segment id with the plan
 * item's lesson id.
 */
package com.sybenor.sybenor.study.viewmodel

import app.repository.StudyApi
import com.sybenor.sybenor.study.model.StudyCourseCalendarLessonsData.Lesson
import com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FinishPreStudyBlock(private val infoData: Lesson, private val owner: StudyCoursePlanLessonItem): suspend () -> Unit {
    override suspend fun invoke() {
        // Switches to the IO dispatcher for the request and returns once it completes.
        withContext(Dispatchers.IO) {
            StudyApi.finishPreStudy(infoData.courseSegmentId, owner.lesson.segmentLessonId)
        }
    }
}
