/*
 * Sets the model's scrollToPosition value to 0, the first index.
 */
package com.sybenor.sybenor.study.viewmodel

internal suspend fun resetScrollToPosition(model: StudyCourseTaskFragmentViewModel) {
    model.scrollToPosition.value = 0
}
