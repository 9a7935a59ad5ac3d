/*
 * Holds two suspend calls that fetch a lesson report URL from StudyApi. Both are keyed by the
 * course segment ID and the lesson's segment lesson ID. LessonReportRequest serves plan-lesson
 * items. fetchLessonReport serves task-lesson items.
 */
package com.sybenor.sybenor.study.viewmodel

import app.repository.StudyApi
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.model.StudyCourseCalendarLessonsData
import com.sybenor.sybenor.study.model.StudyCoursePlanCLessonData

class LessonReportRequest(
    private val infoData: StudyCourseCalendarLessonsData.Lesson,
    private val item: StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem
) {

    /**
     * Switches no thread itself; OnLessonReportClick runs it inside withContext(Dispatchers.IO).
     */
    suspend fun load(): RespBody<XueError, String> {
        return StudyApi.instance.getLessonReport(
            infoData.courseSegmentId,
            item.lesson.segmentLessonId
        )
    }
}

/**
 * Calls getLessonReport on StudyApi itself, not on StudyApi.instance, and reads the ID from
 * item.data.
 */
internal suspend fun fetchLessonReport(
    infoData: StudyCoursePlanCLessonData,
    item: StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem
): RespBody<XueError, String> {
    return StudyApi.getLessonReport(infoData.courseSegmentId, item.data.segmentLessonId)
}
