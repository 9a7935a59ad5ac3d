/*
 * Handles a request to open a lesson's after-class exercise. It shows a loading indicator, then
 * tries the pen path when the task's commit way is "SPEN". When that path declines, or the task is
 * not "SPEN", it fetches the homework info and opens the study web view. Requests run on IO and
 * all UI work runs on Main.
 */
package com.sybenor.sybenor.study.viewmodel

import android.content.Context
import android.view.View
import com.sybelio.utils.GsonUtils
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun handleAfterClassExercises(
    taskItem: StudyCourseTaskLessonItem.StudyCourseTaskTaskItem,
    lessonItem: StudyCourseTaskLessonItem,
    v: View,
    context: Context,
) {
    // Loading is shown before any request is made.
    withContext(Dispatchers.Main) {
        showExerciseLoading(v)
    }
    if ("SPEN" == taskItem.task.commitWay) {
        val handled = handleSpenExercises(lessonItem, context)
        if (handled) return
    }
    val infoResponse = withContext(Dispatchers.IO) {
        fetchHomeworkInfo(taskItem, lessonItem)
    }
    // A null result dismisses the loading, reports the failure and opens no page.
    val data = infoResponse.result ?: run {
        withContext(Dispatchers.Main) {
            dismissExerciseLoading()
            ToastUtils.showToast("请求失败，请重试～")
        }
        return
    }
    withContext(Dispatchers.Main) {
        openStudyWebView(context, data, lessonItem, taskItem)
    }
}

private suspend fun handleSpenExercises(
    lessonItem: StudyCourseTaskLessonItem,
    context: Context,
): Boolean {
    val body = withContext(Dispatchers.IO) { fetchSpenHomework(lessonItem) }
    val homework = body.result
    withContext(Dispatchers.Main) { dismissExerciseLoading() }
    // A failure returns true, so no fallback request follows it.
    if (!body.success || homework == null) {
        ToastUtils.showToast("请求失败，请重试～")
        return true
    }

    val lessonId = lessonItem.data.segmentLessonId.toString()
    val lessonName = lessonItem.data.segmentLessonName ?: ""
    val courseId = lessonItem.data.courseId.toString()
    // A null paper or null pages list is serialized as an empty JSON array.
    val pages = homework.paper?.pages ?: emptyList()
    val pageJson = GsonUtils.getGsson().toJson(pages)

    // When the fetched homework's own commit way is not "SPEN", the request is left to the
    // homework-info path.
    if ("SPEN" != homework.commitWay) return false

    // "TO_FINISH" opens the pen homework for answering, and any other status opens the pen report
    // screen.
    if ("TO_FINISH" == homework.status) {
        withContext(Dispatchers.Main) {
            launchPenHomework(homework, context, lessonId, lessonName, courseId, "", pageJson)
        }
    } else {
        val reportUrl = homework.reportUrl.toString()
        // The preload finishes on IO before the report screen is launched.
        withContext(Dispatchers.IO) { preloadStudyCourse() }
        withContext(Dispatchers.Main) {
            launchPenShow(context, lessonId, lessonName, courseId, "", pageJson, reportUrl)
        }
    }
    return true
}
