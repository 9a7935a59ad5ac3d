/*
 * Requests the reward for a task box on the IO dispatcher and returns the response, which carries
 * either an error or the box reward data.
 */
package com.sybenor.sybenor.study.viewmodel

import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.model.StudyCourseCalendarBoxRewardData
import com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyPlanTaskItemBox
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.repository.StudyApi

internal suspend fun taskBoxReward(
    box: StudyPlanTaskItemBox
): RespBody<XueError, StudyCourseCalendarBoxRewardData> {
    return withContext(Dispatchers.IO) {
        // Sends the box's segment lesson id together with its current box status.
        StudyApi.instance.getTaskBoxReward(
            box.taskData.segmentLessonId,
            box.taskData.taskBoxStatus
        )
    }
}
