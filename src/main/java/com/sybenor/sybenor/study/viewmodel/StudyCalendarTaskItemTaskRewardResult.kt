/*
 * Wraps one task reward request: invoking it calls StudyApi.getTaskReward with the segment lesson
 * id from the task's lesson data and the task's own id, and returns the raw response.
 */
package com.sybenor.sybenor.study.viewmodel

import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.model.StudyCourseCalendarTaskRewardData
import app.repository.StudyApi

internal class StudyCalendarTaskItemTaskRewardResult(
    private val task: StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCalendarTaskItemTask
) {
    suspend operator fun invoke(): RespBody<XueError, StudyCourseCalendarTaskRewardData> {
        return StudyApi.instance.getTaskReward(
            task.lessonData.segmentLessonId,
            task.taskData.id
        )
    }
}
