package com.sybenor.sybenor.study.viewmodel

import android.view.View
import com.sybenor.sybenor.study.model.StudyCoursePlanCLessonData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun handleEnglishFollowClick(
    infoData: StudyCoursePlanCLessonData,
    item: StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem,
    view: View
) {
    // The request runs on IO, and the page opens on Main; a null result opens nothing.
    val urlBody = withContext(Dispatchers.IO) { fetchEnglishFollowUp(infoData, item) }
    urlBody.result?.let {
        withContext(Dispatchers.Main) { openEnglishFollowPage(view, it, item) }
    }
}
