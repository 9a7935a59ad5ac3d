package com.sybenor.sybenor.study.viewmodel

import android.view.View
import com.sybenor.sybenor.study.model.StudyCourseCalendarLessonsData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 英语课后跟读点击
 */
suspend fun onEnglishFollowClick(
    model: StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem,
    infoData: StudyCourseCalendarLessonsData.Lesson,
    v: View
) {
    val req = withContext(Dispatchers.IO) { model.fetchEnglishFollowInfo(infoData, model) }
    // A null result means there is no URL, so the web page is never opened.
    val url = req.result
        ?: return
    // Opening the page touches views, so it runs on Main.
    withContext(Dispatchers.Main) {
        showEnglishFollowWebView(v, url, model)
    }
}
