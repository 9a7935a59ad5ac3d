package com.sybenor.sybenor.study.viewmodel

/**
 * Refresh list.
 */
internal fun MainStudyTaskListFragmentViewModel.notifyList() {
    getAdapter().notifyDataSetChanged()
    // True when course data or lessons are null, or lessons is empty.
    getEmptyState().value = !(getCourseData()?.lessons?.isNotEmpty() ?: false)
}
