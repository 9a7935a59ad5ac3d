/*
 * Fetches pre-study data for a plan lesson through StudyApi.instance. The request is keyed by the
 * course segment ID and the lesson's segment lesson ID.
 */
package com.sybenor.sybenor.study.viewmodel

import app.repository.StudyApi
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.model.StudyCourseCalendarLessonsData
import com.sybenor.sybenor.study.model.StudyCourseDetailPreStudyData

class PreStudyRequest(
    private val infoData: StudyCourseCalendarLessonsData.Lesson,
    private val item: StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem
) {

    /**
     * Makes no dispatcher switch, so the caller chooses the thread on which the request runs.
     */
    suspend fun load(): RespBody<XueError, StudyCourseDetailPreStudyData> {
        return StudyApi.instance.getPreStudy(
            infoData.courseSegmentId,
            item.lesson.segmentLessonId,
            true
        )
    }
}
