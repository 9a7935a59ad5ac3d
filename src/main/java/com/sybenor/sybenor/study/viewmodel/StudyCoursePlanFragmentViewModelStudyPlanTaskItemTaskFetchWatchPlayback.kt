/*
 * Fetches playback info for the task's classroom by passing its clazzRoomId to
 * StudyCourseApi.getPlaybackUrl and returning the response without checking it.
 */
package com.sybenor.sybenor.study.viewmodel

import app.study.api.StudyCourseApi
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.model.StudyPlaybackInfo

internal suspend fun StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyPlanTaskItemTask.fetchWatchPlayback(): RespBody<XueError, StudyPlaybackInfo> {
    return StudyCourseApi.getPlaybackUrl(task.taskJumMap.clazzRoomId)
}
