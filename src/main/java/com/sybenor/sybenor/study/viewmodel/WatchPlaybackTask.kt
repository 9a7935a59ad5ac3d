/*
 * Loads a lesson's playback data off the main thread, then hands the response to showPlaybackInfo
 * with the caller's context.
 */
package com.sybenor.sybenor.study.viewmodel

import android.content.Context
import com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun watchPlaybackTask(
    item: StudyCoursePlanLessonItem,
    context: Context
) {
    // The request runs on IO inside watchPlaybackInfo, so this coroutine only suspends.
    val body = watchPlaybackInfo(item)
    // the result is handled on the main thread
    withContext(Dispatchers.Main) {
        showPlaybackInfo(body, context)
    }
}
