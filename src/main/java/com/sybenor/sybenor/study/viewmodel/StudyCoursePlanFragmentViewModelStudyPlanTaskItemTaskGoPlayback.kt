/*
 * Fetches the task's playback info on the IO dispatcher, then hands the response and lesson item
 * to onGoPlaybackResult on the Main dispatcher.
 */
package com.sybenor.sybenor.study.viewmodel

import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.model.StudyPlaybackInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyPlanTaskItemTask.requestGoPlayback(
    item: StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem
) {
    val body: RespBody<XueError, StudyPlaybackInfo> = withContext(Dispatchers.IO) {
        fetchWatchPlayback()
    }
    // Runs only after the IO fetch returns, and error responses are passed along too, since body
    // is not checked here.
    withContext(Dispatchers.Main) {
        this@requestGoPlayback.onGoPlaybackResult(body, item)
    }
}
