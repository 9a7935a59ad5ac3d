/*
 * Runs once a refresh completes: it redraws the task list, then clears the first-visible and
 * refreshing flags and logs the finish.
 */
package com.sybenor.sybenor.study.viewmodel

import com.sybenor.sybenor.utils.AppLogger
import kotlinx.coroutines.CoroutineScope

class OnRefreshFinishAction(private val viewModel: StudyCourseTaskFragmentViewModel) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.invokeNotifyList()
        viewModel.isFirstVisible = false
        viewModel.isRefreshing = false
        AppLogger.error("${viewModel.logTag} onRefresh finish")
    }
}
