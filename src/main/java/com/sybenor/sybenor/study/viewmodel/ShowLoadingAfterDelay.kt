/*
 * Sets the model's loading flag true after 300 ms, so a caller that cancels the coroutine sooner
 * never shows it.
 */
package com.sybenor.sybenor.study.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun showLoadingAfterDelay(model: StudyLessonPlayerActivityViewModel) {
    withContext(Dispatchers.IO) {
        delay(300)
    }
    // LiveData.value may only be set on the main thread.
    withContext(Dispatchers.Main) {
        model.mIsShowLoading.value = true
    }
}
