/*
 * Marks a lesson's pre-study as finished, pairing the segment id from the given lesson data with
 * this item's own segment lesson id.
 */
package com.sybenor.sybenor.study.viewmodel

import com.sybenor.sybenor.study.model.StudyCourseCalendarLessonsData
import com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem
import app.repository.StudyApi

internal fun StudyCourseCalendarLessonItem.finishPreStudyOf(infoData: StudyCourseCalendarLessonsData.Lesson) {
    StudyApi.finishPreStudy(infoData.courseSegmentId, lesson.segmentLessonId)
}
