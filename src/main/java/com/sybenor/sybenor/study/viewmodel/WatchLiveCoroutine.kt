/*
 * Fetches a live result for a task on the IO dispatcher, then applies it with the lesson item on
 * the main dispatcher.
 */
package com.sybenor.sybenor.study.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WatchLiveCoroutine(
    private val task: StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyTaskTaskItemTask,
    private val item: StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem,
) {
    suspend fun run() {
        val body = withContext(Dispatchers.IO) { fetchLiveResult(task) }
        // This runs only after the fetch has returned.
        withContext(Dispatchers.Main) { applyLiveBody(body, item) }
    }
}
