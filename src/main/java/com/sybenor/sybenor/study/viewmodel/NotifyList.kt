/*
 * Refreshes the adapter, then sets the empty flag when there are no lessons.
 */
package com.sybenor.sybenor.study.viewmodel

/**
 * Refresh list.
 */
internal fun MainStudyTaskListFragmentViewModel.notifyList() {
    mAdapter.notifyDataSetChanged()
    // Null course data or a null lesson list counts as empty, so the flag becomes true.
    mIsShowEmpty.value = !(courseData?.lessons?.isNotEmpty() ?: false)
}
