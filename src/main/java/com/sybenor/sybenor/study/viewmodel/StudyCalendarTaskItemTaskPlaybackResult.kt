/*
 * Invoking it asks StudyCourseApi.getPlayBackInfo for the task's taskJumMap.clazzRoomId and
 * returns the response, whose JSON payload type is nullable.
 */
package com.sybenor.sybenor.study.viewmodel

import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import app.study.api.StudyCourseApi
import org.json.JSONObject

internal class StudyCalendarTaskItemTaskPlaybackResult(private val task: StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCalendarTaskItemTask) {
    suspend operator fun invoke(): RespBody<XueError, JSONObject?> {
        return StudyCourseApi.getPlayBackInfo(task.taskData.taskJumMap.clazzRoomId)
    }
}
