/*
 * Sets the loading flag, fetches the lesson's video data on the IO dispatcher, and hands the
 * result to handleVideoBody on the main dispatcher with the lesson and order details. It then
 * clears the flag. Each step picks its own dispatcher, so any coroutine can call this.
 */
package com.sybenor.sybenor.study.viewmodel

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadLessonVideo(
    viewModel: MainStudyTaskListFragmentViewModel,
    resourcePackageId: String,
    scheduleId: String,
    context: Context,
    lessonName: String,
    orderId: String,
    segmentLessonId: String
) {
    withContext(Dispatchers.Main) {
        showVideoLoading(viewModel)
    }

    val body = withContext(Dispatchers.IO) {
        requestVideoData(resourcePackageId, scheduleId)
    }

    withContext(Dispatchers.Main) {
        handleVideoBody(
            body = body,
            context = context,
            scheduleLessonName = lessonName,
            resourcePackageId = resourcePackageId,
            scheduleId = scheduleId,
            orderId = orderId,
            segmentLessonId = segmentLessonId
        )
    }

    // The flag is cleared only after handleVideoBody has returned.
    withContext(Dispatchers.Main) {
        hideVideoLoading(viewModel)
    }
}
