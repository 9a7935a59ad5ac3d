package com.sybenor.sybenor.study.viewmodel

class BeforeClazzGameTaskItemFactory(
    private val item: StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem,
) : () -> StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyCourseTaskTaskItem {
    /**
     * Each call builds a new inner task item bound to item.
     */
    override fun invoke() = item.StudyCourseTaskTaskItem()
}
