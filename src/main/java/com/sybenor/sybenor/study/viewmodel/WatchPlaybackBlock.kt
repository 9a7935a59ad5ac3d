/*
 * Runs as a suspend callback for one lesson: it requests the playback URL by the lesson's
 * segmentLessonId and passes the result to showPlaybackInfo.
 */
package com.sybenor.sybenor.study.viewmodel

import android.content.Context
import app.study.api.StudyCourseApi
import com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Loads the playback info in the background and handles it on the main thread.
internal class WatchPlaybackBlock(
    private val item: StudyCourseCalendarLessonItem,
    private val context: Context
) {
    /**
     * Must be called from a coroutine, and it suspends until both the request and the main-thread
     * handling have finished.
     */
    suspend operator fun invoke() {
        val result = withContext(Dispatchers.IO) {
            StudyCourseApi.getPlaybackUrl(item.getLessonData().segmentLessonId)
        }
        withContext(Dispatchers.Main) {
            showPlaybackInfo(result, item, context)
        }
    }
}
