package com.sybenor.sybenor.study.viewmodel

import android.content.Context
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.study.model.StudyCourseHomeworkData
import com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem
import com.sybenor.sybenor.webkit.view.StudyWebViewActivity

/**
 * The caller runs this on the main thread. The loading dialog is dismissed first, and the last
 * flag is true only for "SPEN" tasks.
 */
internal fun openStudyWebView(
    context: Context,
    data: StudyCourseHomeworkData,
    lessonItem: StudyCourseTaskLessonItem,
    taskItem: StudyCourseTaskLessonItem.StudyCourseTaskTaskItem,
) {
    LoadingDialogHelper.dismissLoading()
    StudyWebViewActivity.start(
        context,
        data.url,
        lessonItem.data.segmentLessonName,
        "SPEN" == taskItem.task.commitWay
    )
}
