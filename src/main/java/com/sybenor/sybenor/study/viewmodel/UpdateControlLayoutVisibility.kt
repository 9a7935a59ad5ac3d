/*
 * Shows the control layout and re-sets the overlay flag so observers receive it again.
 */
package com.sybenor.sybenor.study.viewmodel

internal suspend fun StudyLessonPlayerActivityViewModel.updateControlLayoutVisibility() {
    mIsShowVideoControlLayout.value = true
    mIsShowOverLayout.value = mIsShowOverLayout.value
}
