package com.sybenor.sybenor.study.viewmodel

import app.repository.StudyApi
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.model.StudyCourseCalendarLessonsData

class LessonReportRequest(
    private val infoData: StudyCourseCalendarLessonsData.Lesson,
    private val item: StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem
) {

    /**
     * Returns the report URL; the course segment id comes from the lesson and the segment lesson
     * id from the item.
     */
    suspend fun load(): RespBody<XueError, String> {
        return StudyApi.instance.getLessonReport(
            studyCourseSegmentId = infoData.courseSegmentId,
            segmentLessonId = item.segment().segmentLessonId
        )
    }
}
