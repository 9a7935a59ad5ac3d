/*
 * Turns the held lesson item into a callable supplier; calling it creates task items attached to
 * that lesson.
 */
package com.sybenor.sybenor.study.viewmodel

import com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem
import com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyCoursePlanTaskItem

internal class BeforeClazzGameTaskItemFactory(val item:StudyCoursePlanLessonItem) :
    () -> StudyCoursePlanTaskItem {
    override fun invoke(): StudyCoursePlanTaskItem {
        // Builds a new object on each call, bound to item.
        return item.StudyCoursePlanTaskItem()
    }
}
