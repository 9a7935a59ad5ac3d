/*
 * Wraps the "watch live" action as a no-argument function. Invoking it shows the loading dialog,
 * fetches enter parameters on the IO dispatcher in the view model's scope, and hands the response
 * to showWatchLiveResult on the main thread.
 */
package com.sybenor.sybenor.study.viewmodel

import android.content.Context
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.ext.launchInViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.study.api.StudyCourseApi

class WatchLiveAction(private val context: Context,
                      private val viewModel: StudyCoursePlanFragmentViewModel,
                      private val lessonItem: StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem,
                      private val screenLive: Boolean)
    : () -> Unit {
    override fun invoke() {
        LoadingDialogHelper.showLoading(context)
        viewModel.launchInViewModel({
            val res = withContext(Dispatchers.IO) {
                // preload runs first, in the same IO block, before the enter parameters are
                // requested.
                StudyCourseApi.preload()
                StudyCourseApi.getEnterParams(lessonItem.lesson.segmentLessonId, screenLive)
            }
            withContext(Dispatchers.Main) {
                showWatchLiveResult(res, context)
            }
        })
    }
}
