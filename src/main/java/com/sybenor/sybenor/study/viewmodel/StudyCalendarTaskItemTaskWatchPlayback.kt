package com.sybenor.sybenor.study.viewmodel

import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCalendarTaskItemTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Loads the playback info off the main thread, then hands the response to the task on the main thread.
internal suspend fun StudyCalendarTaskItemTask.runWatchPlayback() {
    val body: RespBody<*, *> = withContext(Dispatchers.IO) { fetchPlayback() }
    // Runs only if fetchPlayback returned; an exception skips this handler.
    withContext(Dispatchers.Main) { onPlaybackResult(body) }
}
