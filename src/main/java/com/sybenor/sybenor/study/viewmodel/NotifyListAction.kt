/*
 * Two ways to refresh a list after its data changes: a suspend function object that posts a full
 * adapter redraw onto the adapter's view, and an extension that redraws the practice list and
 * updates its empty flag and header.
 */
package com.sybenor.sybenor.study.viewmodel

import kotlinx.coroutines.CoroutineScope

class NotifyListAction (private val viewModel: StudyCourseTaskFragmentViewModel) :
    suspend (CoroutineScope)
    -> Boolean? {
    override suspend fun invoke(scope: CoroutineScope): Boolean? {
        // Yields post's queued flag, or null with nothing redrawn when getView() returns null.
        return viewModel.adapter.getView()?.post { notifyAdapter(viewModel) }
    }

    private fun notifyAdapter(model: StudyCourseTaskFragmentViewModel) {
        model.adapter.notifyDataSetChanged()
    }
}

internal fun StudyPracticeDelegate.notifyListAction() {
    mAdapter.notifyDataSetChanged()
    // True when no pack is selected or its papers are null or empty.
    mIsShowEmpty.value = getSelectedPack()?.papers.isNullOrEmpty()
    refreshHeaderOptions()
}
