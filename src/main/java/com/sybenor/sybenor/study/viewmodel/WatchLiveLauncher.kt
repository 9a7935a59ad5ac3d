/*
 * Acts as a no-argument callback for one lesson; screenLive is only passed on to fetchWatchLive,
 * and the view model supplies the scope for the coroutine.
 */
package com.sybenor.sybenor.study.viewmodel

import android.content.Context
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.ext.launchInScope
import com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Shows the loading dialog, fetches the live info in the background and handles the result on the main thread.
internal class WatchLiveLauncher(
    private val context: Context,
    private val model: StudyCourseCalendarFragmentViewModel,
    private val item: StudyCourseCalendarLessonItem,
    private val screenLive: Boolean
) : Function0<Unit> {
    override fun invoke() {
        // The dialog is shown at once on the calling thread, before the coroutine starts, so it is
        // up while the request is pending.
        LoadingDialogHelper.showLoading(context)
        model.launchInScope({
            val result = withContext(Dispatchers.IO) {
                return@withContext fetchWatchLive(item, screenLive)
            }
            // This block runs only after the IO block returns, so showWatchLiveResult always gets
            // the finished result.
            withContext(Dispatchers.Main) {
                showWatchLiveResult(result, context)
            }
        })
    }
}
