/*
 * Handles a tap on an after-class exercise task by showing a loading dialog and then choosing a
 * page to open. Pen tasks fetch the pen homework and open either the pen homework flow or its
 * report page. Other tasks, and pen tasks whose fetched homework is not pen-based, load the web
 * homework and open it in a web page. UI steps are switched to the main dispatcher, while the
 * homework fetches run on IO. The loading dialog is closed before the error toast or any page
 * opens.
 */
package com.sybenor.sybenor.study.viewmodel

import android.content.Context
import android.view.View
import com.sybelio.utils.GsonUtils
import com.sybenor.sybenor.common.data.PenHomeworkPage
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.common.toast.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun handleAfterClassExercisesClick(
    taskItem: StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCourseCalendarTaskItem,
    item: StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem,
    v: View,
    context: Context
) {
    withContext(Dispatchers.Main) {
        LoadingDialogHelper.showLoading(v.context)
    }
    // Only tasks whose commit way is SPEN query the pen homework; other tasks go straight to the
    // web homework below.
    if (taskItem.taskData.commitWay == "SPEN") {
        val result = fetchHomeworkIndex(item)
        withContext(Dispatchers.Main) {
            LoadingDialogHelper.dismissLoading()
        }
        // A failed response or a missing body stops here with a toast, after the loading was
        // already dismissed above.
        if (!result.success || result.result == null) {
            ToastUtils.show("\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff5e")
            return
        }
        val homework = result.result!!
        val segmentLessonId = homework.segmentLessonId.toString()
        val lessonName = item.lesson.segmentLessonName ?: ""
        val courseId = item.lesson.courseId.toString() ?: ""
        // A homework without a paper yields an empty page list, so pagesJson becomes "[]".
        val pages = homework.paper?.pages ?: emptyList<PenHomeworkPage>()
        val pagesJson = GsonUtils.getGsson().toJson(pages)
        // Pen homework is handled by the pen pages; anything else falls through to the web exercises
        if (homework.commitWay == "SPEN") {
            // Unfinished pen homework opens the pen homework flow, and any other status shows the
            // report page with the homework's report URL.
            if (homework.status == "TO_FINISH") {
                withContext(Dispatchers.Main) {
                    launchPenHomework(homework, context, segmentLessonId, lessonName, courseId, "", pagesJson)
                }
                return
            }
            val reportUrl = homework.reportUrl.toString()
            withContext(Dispatchers.IO) {
            }
            withContext(Dispatchers.Main) {
                launchPenShow(context, segmentLessonId, lessonName, courseId, "", pagesJson, reportUrl)
            }
            return
        }
    }
    // This is reached when the task or the fetched homework is not SPEN, and the web homework is
    // loaded off the main thread.
    val homeworkResult = withContext(Dispatchers.IO) {
        loadHomeworkInfo(taskItem, item)
    }
    // A null web homework result opens nothing and closes the loading.
    homeworkResult.result?.let {
        openAfterClassExercises(context, it, item, taskItem)
    } ?: withContext(Dispatchers.Main) { LoadingDialogHelper.dismissLoading() }
}
