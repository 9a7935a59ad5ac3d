/*
 * Fetches playback info for the task's classroom id; runWatchPlayback calls this on the IO
 * dispatcher and passes the response to onPlaybackResult on Main.
 */
package com.sybenor.sybenor.study.viewmodel

import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.model.StudyPlaybackInfo
import com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCalendarTaskItemTask
import app.study.api.StudyCourseApi

internal fun StudyCalendarTaskItemTask.fetchPlayback(): RespBody<XueError, StudyPlaybackInfo> {
    return StudyCourseApi.getPlaybackUrl(taskData.taskJumMap.clazzRoomId)
}
