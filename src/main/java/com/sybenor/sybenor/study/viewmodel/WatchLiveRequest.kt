/*
 * Calls StudyCourseApi.preload, then fetches enter parameters for the lesson's segmentLessonId and
 * screenLive flag, and returns that RespBody unchanged for the caller to check.
 */
package com.sybenor.sybenor.study.viewmodel

import app.study.api.StudyCourseApi
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody

internal suspend fun StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.watchLiveRequest(
    lessonItem: StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem,
    screenLive: Boolean,
): RespBody<XueError, Any?> {
    StudyCourseApi.preload()
    return StudyCourseApi.getEnterParams(lessonItem.lesson.segmentLessonId, screenLive)
}
