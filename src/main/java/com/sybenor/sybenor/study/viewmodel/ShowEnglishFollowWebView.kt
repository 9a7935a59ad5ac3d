/*
 * Closes the loading dialog, then opens the English follow-read URL in the study web view through
 * the view's context, titled with the lesson's segment name.
 */
package com.sybenor.sybenor.study.viewmodel

import android.view.View
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.webkit.view.StudyWebViewActivity

/**
 * 展示英语跟读H5
 */
fun showEnglishFollowWebView(v: View, url: String, model: StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem) {
    // 关闭loading
    LoadingDialogHelper.dismissLoading()
    // 跳转h5
    v.context?.apply {
        StudyWebViewActivity.launchStudyUrlWithTitle(this, url, model.lesson.segmentLessonName)
    }
}
