/*
 * Fetches homework details for one task of a lesson by first calling StudyCourseApi.preload() and
 * then requesting the homework by the task's group id and the lesson's segment lesson id. It
 * returns the response body unchanged, for the caller to read either the error or the result.
 */
package com.sybenor.sybenor.study.viewmodel

import app.study.api.StudyCourseApi
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.model.StudyCourseHomeworkData
import com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem
import app.repository.StudyApi

internal suspend fun fetchHomeworkInfo(
    taskItem: StudyCourseTaskLessonItem.StudyCourseTaskTaskItem,
    lessonItem: StudyCourseTaskLessonItem,
): RespBody<XueError, StudyCourseHomeworkData> {
    // The preload runs on the caller's dispatcher before every request; handleAfterClassExercises
    // calls this function on IO.
    StudyCourseApi.preload()
    return StudyApi.getHomeworkInfo(
        taskItem.task.groupId,
        lessonItem.data.segmentLessonId
    )
}
