package com.sybenor.sybenor.study.viewmodel

import com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem

/**
 * Returns a new empty list on every call, so callers never share one.
 */
internal object TaskItemsFactory : () -> ArrayList<StudyCoursePlanLessonItem.StudyCoursePlanTaskItem> {
    override fun invoke(): ArrayList<StudyCoursePlanLessonItem.StudyCoursePlanTaskItem> {
        return arrayListOf()
    }
}
