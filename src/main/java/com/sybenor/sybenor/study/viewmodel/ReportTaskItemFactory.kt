/*
 * Each call creates a fresh task item holder as an inner instance of the lesson item passed in.
 */
package com.sybenor.sybenor.study.viewmodel

import com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem

internal class ReportTaskItemFactory(val item: StudyCourseTaskLessonItem) :
    (() -> StudyCourseTaskLessonItem.StudyCourseTaskTaskItem) {
    override fun invoke(): StudyCourseTaskLessonItem.StudyCourseTaskTaskItem {
        return item.StudyCourseTaskTaskItem()
    }
}
