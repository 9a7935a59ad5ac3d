/*
 * Fetches the entry parameters for the task's live classroom, keyed by its clazzRoomId, and
 * returns the response unchecked.
 */
package com.sybenor.sybenor.study.viewmodel

import app.study.api.StudyCourseApi
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody

internal suspend fun StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyPlanTaskItemTask.fetchWatchLive(): RespBody<XueError, Any?> {
    // preload is called first, before the enter-params request.
    StudyCourseApi.preload()
    return StudyCourseApi.getEnterParams(task.taskJumMap.clazzRoomId)
}
