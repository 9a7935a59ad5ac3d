/*
 * Fetches the task's reward on the IO dispatcher and then passes the response and lesson item to
 * onRewardResult on the Main dispatcher.
 */
package com.sybenor.sybenor.study.viewmodel

import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.model.StudyCourseCalendarTaskRewardData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyPlanTaskItemTask.requestReward(
    item: StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem
) {
    //在子线程获取奖励
        val body: RespBody<XueError, StudyCourseCalendarTaskRewardData> = withContext(Dispatchers.IO) {
            fetchReward()
        }
        // onRewardResult gets the body even when the request failed, with the task as receiver.
        withContext(Dispatchers.Main){
            this@requestReward.onRewardResult(body, item)
        }
}
