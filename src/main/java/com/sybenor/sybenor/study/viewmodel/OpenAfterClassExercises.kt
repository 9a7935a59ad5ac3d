/*
 * Opens the web page for a lesson's after-class exercises on the main dispatcher, first closing
 * the loading dialog that the click handler showed.
 */
package com.sybenor.sybenor.study.viewmodel

import android.content.Context
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.study.model.StudyCourseHomeworkData
import com.sybenor.sybenor.webkit.view.StudyWebViewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun openAfterClassExercises(context: Context,
                                            data: StudyCourseHomeworkData, item: StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem,
                                            taskItem: StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCourseCalendarTaskItem
) {
    withContext(Dispatchers.Main) {
        LoadingDialogHelper.dismissLoading()
        // The page receives the homework URL and the lesson name, plus a flag that is true only
        // when the task's commit way is SPEN.
        StudyWebViewActivity.launchStudySpenPage(context, data.url, item.lesson.segmentLessonName, taskItem.taskData.commitWay == "SPEN")
    }
}
