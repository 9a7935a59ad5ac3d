/*
 * Fetches the live room's entry parameters for the task's classroom id, preloading the course API
 * first; runWatchLive calls this on the IO dispatcher.
 */
package com.sybenor.sybenor.study.viewmodel

import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCalendarTaskItemTask
import app.study.api.StudyCourseApi

internal fun StudyCalendarTaskItemTask.fetchLiveRoom(): RespBody<XueError, Any?> {
    StudyCourseApi.preload()
    return StudyCourseApi.getEnterParams(taskData.taskJumMap.clazzRoomId)
}
