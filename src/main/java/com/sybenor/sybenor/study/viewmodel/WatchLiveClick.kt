/*
 * Enters a live lesson on click. It shows a loading dialog, then, in the view model's scope,
 * preloads and fetches enter parameters on the IO dispatcher and hands them to showWatchLiveResult
 * on the main thread.
 */
package com.sybenor.sybenor.study.viewmodel

import android.content.Context
import app.study.api.StudyCourseApi
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.ext.launchInScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Implements Function0<Unit>, so an instance works as a () -> Unit callback; screenLive is passed
 * on to getEnterParams.
 */
class WatchLiveClick(
    private val context: Context,
    private val model: StudyCourseTaskFragmentViewModel,
    private val item : StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem,
    private val screenLive : Boolean
) : Function0<Unit> {

    override fun invoke() {
        LoadingDialogHelper.showLoading(context)
        model.launchInScope({
            // The request runs on the IO dispatcher, its result is handled on the main thread.
            val parameters = withContext(Dispatchers.IO) {
                StudyCourseApi.preload()
                StudyCourseApi.getEnterParams(item.data.segmentLessonId,screenLive)
            }

            withContext(Dispatchers.Main) {
                showWatchLiveResult(parameters, context)
            }

        })
    }

}
