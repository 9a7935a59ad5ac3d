package com.sybenor.sybenor.study.viewmodel

import android.content.Context
import app.study.api.StudyCourseApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WatchPlaybackClick(
    private val item : StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem,
    private val context: Context
) {
    /**
     * Suspends in the caller's scope, so cancelling that scope also stops the request and the
     * result display.
     */
    suspend operator fun invoke() {
        // The request runs on the IO dispatcher, its result is handled on the main thread.
        val parameters = withContext(Dispatchers.IO) {
            StudyCourseApi.getPlaybackUrl(item.data.segmentLessonId)
        }

        withContext(Dispatchers.Main) {
            showPlaybackInfo(parameters, context)
        }

    }

}
