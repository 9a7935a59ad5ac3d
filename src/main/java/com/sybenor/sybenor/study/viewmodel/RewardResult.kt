/*
 * Builds the reward request from the task's segment lesson id and task id.
 */
package com.sybenor.sybenor.study.viewmodel

import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.model.StudyCourseCalendarTaskRewardData
import com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyTaskTaskItemTask
import app.repository.StudyApi

/**
 * A null id is sent as an empty string, so the request still goes out when either id is absent.
 */
fun StudyTaskTaskItemTask.rewardResult() : RespBody<XueError,StudyCourseCalendarTaskRewardData> =
        StudyApi.getTaskReward(content.segmentLessonId?:"",task.id?:"")
