/*
 * Loads a task's playback info through WatchPlaybackResult on the IO dispatcher, then passes it
 * with the task to applyPlayback on Main.
 */
package com.sybenor.sybenor.study.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WatchPlaybackCoroutine(
    private val task: StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyTaskTaskItemTask,
) {
    suspend fun run() {
        val body = withContext(Dispatchers.IO) { WatchPlaybackResult(task).run() }
        withContext(Dispatchers.Main) { applyPlayback(body, task) }
    }
}
