package com.sybenor.sybenor.study.viewmodel

import app.repository.StudyApi
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.model.StudyCoursePlanCLessonData

/**
 * Same segment and lesson ids as the follow-up request, but fetches the lesson report URL.
 */
internal suspend fun fetchLessonReport(
    infoData: StudyCoursePlanCLessonData,
    item: StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem
): RespBody<XueError, String> {
    return StudyApi.getLessonReport(infoData.courseSegmentId, item.data.segmentLessonId)
}
