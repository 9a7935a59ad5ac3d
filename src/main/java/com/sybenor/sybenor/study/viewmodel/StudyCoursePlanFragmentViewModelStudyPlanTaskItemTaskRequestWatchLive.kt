/*
 * Fetches the live-room entry parameters on the IO dispatcher, then passes the response and lesson
 * item to onWatchLiveResult on the Main dispatcher.
 */
package com.sybenor.sybenor.study.viewmodel

import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyPlanTaskItemTask.requestWatchLive(
    item: StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem
) {
    val body: RespBody<XueError, Any?> = withContext(Dispatchers.IO) {
        fetchWatchLive()
    }
    // Runs only after the IO fetch returns, and the handler receives failed responses as well.
    withContext(Dispatchers.Main){
        onWatchLiveResult(body, item)
    }
}
