/*
 * Closes the loading dialog, then opens the URL in the study web view, titled with the lesson's
 * segment name.
 */
package com.sybenor.sybenor.study.viewmodel

import android.view.View
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.webkit.view.StudyWebViewActivity

internal fun openEnglishFollowPage(
    view: View,
    url: String,
    item: StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem
) {
    // Runs before the context check, so the dialog closes even when nothing opens.
    LoadingDialogHelper.dismissLoading()
    val context = view.context
    if (context != null) {
        StudyWebViewActivity.launchStudyUrlWithTitle(context, url, item.data.segmentLessonName)
    }
}
