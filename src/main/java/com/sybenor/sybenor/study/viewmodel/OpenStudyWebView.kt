/*
 * Two overloads dismiss the loading dialog, then open the study web page with the homework URL and
 * the segment lesson name; one takes plan lesson items, the other task lesson items.
 */
package com.sybenor.sybenor.study.viewmodel

import android.content.Context
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.study.model.StudyCourseHomeworkData
import com.sybenor.sybenor.webkit.view.StudyWebViewActivity
import com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem

/**
 * 打开webview界面
 */
suspend fun openStudyWebView(context: Context,
                             data: StudyCourseHomeworkData,
                             lessonItem: StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem,
                             taskItem: StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyCoursePlanTaskItem) {

    LoadingDialogHelper.dismissLoading()
    // True only when commitWay is exactly SPEN; the constant on the left makes a null commitWay
    // give false.
    StudyWebViewActivity.launchStudySpenPage(context, data.url, lessonItem.lesson.segmentLessonName, "SPEN" == taskItem.task.commitWay)
}

/**
 * Not suspending, and internal; the name comes from lessonItem.data.
 */
internal fun openStudyWebView(
    context: Context,
    data: StudyCourseHomeworkData,
    lessonItem: StudyCourseTaskLessonItem,
    taskItem: StudyCourseTaskLessonItem.StudyCourseTaskTaskItem,
) {
    LoadingDialogHelper.dismissLoading()
    StudyWebViewActivity.launchStudySpenPage(
        context,
        data.url,
        lessonItem.data.segmentLessonName,
        "SPEN" == taskItem.task.commitWay
    )
}
