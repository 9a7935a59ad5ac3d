/*
 * Fetches a plan task's playback info as raw JSON, moving the blocking request onto the IO
 * dispatcher.
 */
package com.sybenor.sybenor.study.viewmodel

import app.study.api.StudyCourseApi
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyPlanTaskItemTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun goPlaybackInfo(
    task: StudyPlanTaskItemTask
): RespBody<XueError, JSONObject?> {
    return withContext(Dispatchers.IO) {
        // This call is keyed by the task's classroom id, not by a lesson id.
        StudyCourseApi.getPlayBackInfo(task.task.taskJumMap.clazzRoomId)
    }
}
