package com.sybenor.sybenor.study.viewmodel

import com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem

/**
 * Each call returns a new empty list, never a shared instance.
 */
private object TaskItemsFactory :
    (() -> ArrayList<StudyCourseTaskLessonItem.StudyCourseTaskTaskItem>) {
    override fun invoke(): ArrayList<StudyCourseTaskLessonItem.StudyCourseTaskTaskItem> {
        return arrayListOf()
    }
}
