/*
 * Fetches the reward for a task box by passing the box's segment lesson id and box status to the
 * study API.
 */
package com.sybenor.sybenor.study.viewmodel

import app.repository.StudyApi
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.model.StudyCourseCalendarBoxRewardData
import kotlinx.coroutines.CoroutineScope

class BoxRewardResultLoader(
    private val box : StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyTaskTaskItemBox
    ) {

    suspend operator fun CoroutineScope.invoke() : RespBody<XueError, StudyCourseCalendarBoxRewardData> {
        // If the box has no content, or either field is null, an empty string is sent in its
        // place.
        return StudyApi.instance.getTaskBoxReward(box.content?.segmentLessonId ?: "", box.content?.taskBoxStatus ?: "")
    }

}
