package com.sybenor.sybenor.study.viewmodel

import app.repository.StudyApi
import com.sybenor.sybenor.study.model.StudyCourseCalendarLessonsData

/**
 * 请求H5跟读所需数据
 */
fun StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.fetchEnglishFollowInfo(
    infoData: StudyCourseCalendarLessonsData.Lesson,
    model: StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem
) = StudyApi.instance.getSegmentLessonFollowUp(
    infoData.courseSegmentId,
    model.lesson.segmentLessonId
)
