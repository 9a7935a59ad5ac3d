/*
 * Suspends while the study API fetches one lesson's follow-up, keyed by the plan's course segment
 * id and the lesson's segment lesson id, and returns the response body unchanged.
 */
package com.sybenor.sybenor.study.viewmodel

import app.repository.StudyApi
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.model.StudyCoursePlanCLessonData

internal suspend fun fetchEnglishFollowUp(
    infoData: StudyCoursePlanCLessonData,
    item: StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem
): RespBody<XueError, String> {
    return StudyApi.getSegmentLessonFollowUp(infoData.courseSegmentId, item.data.segmentLessonId)
}
