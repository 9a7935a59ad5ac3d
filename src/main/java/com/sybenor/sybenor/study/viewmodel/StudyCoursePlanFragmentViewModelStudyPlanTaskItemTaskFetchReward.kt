/*
 * Requests the reward for one plan task by passing the owning lesson's segmentLessonId and the
 * task's id to StudyApi.instance.getTaskReward, returning its response unchanged.
 */
package com.sybenor.sybenor.study.viewmodel

import app.repository.StudyApi
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.model.StudyCourseCalendarTaskRewardData

internal suspend fun StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyPlanTaskItemTask.fetchReward(): RespBody<XueError, StudyCourseCalendarTaskRewardData> {
    return StudyApi.instance.getTaskReward(
        buddy.segmentLessonId,
        task.id
    )
}
