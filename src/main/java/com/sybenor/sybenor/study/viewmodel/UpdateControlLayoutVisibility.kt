package com.sybenor.sybenor.study.viewmodel

internal suspend fun StudyLessonPlayerActivityViewModel.updateControlLayoutVisibility() {
    isShowVideoControlLayout.value = true
    // Setting the same value again re-notifies observers without changing the state.
    isShowOverLayout.value = isShowOverLayout.value
}
