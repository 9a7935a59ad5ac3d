/*
 * Fetches homework info for a calendar task and returns the response body as is. It first preloads
 * the study course API, then requests by the task's group id and the lesson's segment lesson id.
 */
package com.sybenor.sybenor.study.viewmodel

import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.model.StudyCourseHomeworkData
import app.repository.StudyApi
import app.study.api.StudyCourseApi

internal suspend fun loadHomeworkInfo(
    item: StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCourseCalendarTaskItem,
    lessonItem: StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem,
): RespBody<XueError, StudyCourseHomeworkData> {
    StudyCourseApi.preload()
    return StudyApi.getHomeworkInfo(item.taskData.groupId, lessonItem.lesson.segmentLessonId)
}
