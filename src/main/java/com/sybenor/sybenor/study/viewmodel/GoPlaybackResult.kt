/*
 * Requests playback info for the task's classroom, and goPlayback calls it on Dispatchers.IO.
 */
package com.sybenor.sybenor.study.viewmodel

import app.study.api.StudyCourseApi
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyTaskTaskItemTask
import org.json.JSONObject
import com.sybenor.sybenor.request.body.RespBody

/**
 * A missing jump map or classroom id falls back to 0L, so the request is still made.
 */
fun StudyTaskTaskItemTask.goPlaybackResult() : RespBody<XueError, JSONObject?> =
        StudyCourseApi.getPlayBackInfo(task.taskJumMap?.clazzRoomId?: 0L)
