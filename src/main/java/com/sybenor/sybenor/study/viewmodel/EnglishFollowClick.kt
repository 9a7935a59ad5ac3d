package com.sybenor.sybenor.study.viewmodel

import android.view.View
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.study.model.StudyCourseCalendarLessonsData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.sybenor.sybenor.study.model.StudyCoursePlanCLessonData

/**
 * 英语课后跟读点击
 */
suspend fun onEnglishFollowClick(
    model: StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem,
    infoData: StudyCourseCalendarLessonsData.Lesson,
    v: View
) {
    val req = withContext(Dispatchers.IO) { model.fetchEnglishFollowInfo(infoData, model) }
    // A null result means there is no URL, so the web page is never opened and the loading closes.
    val url = req.result
        ?: run {
            LoadingDialogHelper.dismissLoading()
            return
        }
    // Opening the page touches views, so it runs on Main.
    withContext(Dispatchers.Main) {
        showEnglishFollowWebView(v, url, model)
    }
}

internal suspend fun handleEnglishFollowClick(
    infoData: StudyCoursePlanCLessonData,
    item: StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem,
    view: View
) {
    // The request runs on IO, and the page opens on Main; a null result opens nothing and closes
    // the loading.
    val urlBody = withContext(Dispatchers.IO) { fetchEnglishFollowUp(infoData, item) }
    urlBody.result?.let {
        withContext(Dispatchers.Main) { openEnglishFollowPage(view, it, item) }
    } ?: LoadingDialogHelper.dismissLoading()
}
