/*
 * Clears the loading flag; loadLessonVideo calls it on the main dispatcher.
 */
package com.sybenor.sybenor.study.viewmodel

internal fun hideVideoLoading(viewModel: MainStudyTaskListFragmentViewModel) {
    viewModel.mIsShowLoading.value = false
}
