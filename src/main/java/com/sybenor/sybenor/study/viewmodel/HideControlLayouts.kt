/*
 * Hides the video control layout and the overlay on the model.
 */
package com.sybenor.sybenor.study.viewmodel

internal fun hideControlLayouts(model: StudyLessonPlayerActivityViewModel) = with(model) {
    mIsShowVideoControlLayout.value = false
    mIsShowOverLayout.value = false
}
