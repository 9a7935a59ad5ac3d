/*
 * Requests the pen-homework index for a lesson. It passes the segment lesson id as a string and an
 * empty second argument, and returns the body unchecked so the caller can test its success and its
 * result.
 */
package com.sybenor.sybenor.study.viewmodel

import app.study.api.SpenApi
import com.sybenor.sybenor.common.data.PenHomework
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem

internal suspend fun fetchSpenHomework(
    lessonItem: StudyCourseTaskLessonItem,
): RespBody<XueError, PenHomework> {
    return SpenApi.getHomeworkIndex(lessonItem.data.segmentLessonId.toString(), "")
}
