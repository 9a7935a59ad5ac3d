/*
 * Fetches master info for this lesson's course segment on the IO dispatcher, then passes the
 * result to showTeacherWechat on the main dispatcher.
 */
package com.sybenor.sybenor.study.viewmodel

import android.view.View
import com.sybelio.utils.GsonUtils
import com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.repository.StudyApi

internal suspend fun StudyCourseTaskLessonItem.addTeacherWechat(
    model: StudyCourseTaskFragmentViewModel,
    view: View
) {
    val json = withContext(Dispatchers.IO) {
        // The single id is wrapped in a list, so the request body is a one-element JSON array.
        val json = GsonUtils.getGsson().toJson(arrayListOf(data.courseSegmentId))
        return@withContext StudyApi.getMasterInfo(json, true)
    }
    withContext(Dispatchers.Main) {
        showTeacherWechat(json, model, view)
    }
}
