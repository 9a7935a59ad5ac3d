/*
 * Asks the study API for a lesson's follow-up text, keyed by the lesson data's course segment id
 * and the item's segment lesson id.
 */
package com.sybenor.sybenor.study.viewmodel

import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.model.StudyCourseCalendarLessonsData
import app.repository.StudyApi

internal fun fetchSegmentLessonFollowUp (infoData: StudyCourseCalendarLessonsData.Lesson, item: StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem): RespBody<XueError, String> {
    // Unlike fetchHomeworkIndex, no dispatcher switch happens here, so the call runs on whatever
    // thread invokes it.
    return StudyApi.getSegmentLessonFollowUp(
        infoData.courseSegmentId, item.lesson.segmentLessonId
    )
}
