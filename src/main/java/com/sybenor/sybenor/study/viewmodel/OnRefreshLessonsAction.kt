/*
 * Invoking it reloads lesson data through the view model; the coroutine scope passed in goes
 * unused.
 */
package com.sybenor.sybenor.study.viewmodel

import kotlinx.coroutines.CoroutineScope

class OnRefreshLessonsAction(private val viewModel: StudyCourseTaskFragmentViewModel) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.taskLessonsData()
    }
}
