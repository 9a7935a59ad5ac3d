package com.sybenor.sybenor.study.viewmodel

import com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyPlanTaskItemTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Suspends until both steps finish, and the load always completes before sendPlaybackBody runs.
 */
internal suspend fun StudyPlanTaskItemTask.watchPlayback() {
    // 1. Load the playback result off the main thread
    val reportBody = withContext(Dispatchers.IO) {
        return@withContext fetchWatchPlayback()
    }

    // 2. Handle the result on the main thread
    withContext(Dispatchers.Main) {
        onPlaybackResult(reportBody)
    }
}
