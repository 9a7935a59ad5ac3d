/*
 * Calls preload on StudyCourseApi, then returns the enter parameters for the task's classroom.
 */
package com.sybenor.sybenor.study.viewmodel

import app.study.api.StudyCourseApi
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyTaskTaskItemTask

/**
 * Because run returns its last expression, the result is the getEnterParams response and the value
 * of preload is dropped.
 */
fun StudyTaskTaskItemTask.watchLiveResult() : RespBody<XueError, Any?> =
        StudyCourseApi.run {
            preload()
            // second parameter left at its default value
            getEnterParams(task.taskJumMap?.clazzRoomId?:0L)
        }
