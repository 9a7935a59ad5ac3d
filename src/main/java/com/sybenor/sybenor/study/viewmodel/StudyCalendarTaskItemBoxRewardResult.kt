/*
 * Wraps one reward request for a calendar box: invoking it calls StudyApi.getTaskBoxReward with
 * the box's segment lesson id and task box status, and returns the raw response.
 */
package com.sybenor.sybenor.study.viewmodel

import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.model.StudyCourseCalendarBoxRewardData
import app.repository.StudyApi

internal class StudyCalendarTaskItemBoxRewardResult(
    private val box: StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCalendarTaskItemBox
) {
    suspend operator fun invoke(): RespBody<XueError, StudyCourseCalendarBoxRewardData> {
        return StudyApi.instance.getTaskBoxReward(
            box.boxData.segmentLessonId,
            box.boxData.taskBoxStatus
        )
    }
}
