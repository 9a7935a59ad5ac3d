/*
 * Requests a task's playback URL from StudyCourseApi and returns the typed response body
 * unchanged.
 */
package com.sybenor.sybenor.study.viewmodel

import app.study.api.StudyCourseApi
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.model.StudyPlaybackInfo

class WatchPlaybackResult(
    private val task: StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyTaskTaskItemTask,
) {
    suspend fun run(): RespBody<XueError, StudyPlaybackInfo> {
        // If taskJumMap or clazzRoomId is null, the call still goes out, with 0L as the room id.
        return StudyCourseApi.getPlaybackUrl(
            task.task.taskJumMap?.clazzRoomId ?: 0L,
        )
    }
}
