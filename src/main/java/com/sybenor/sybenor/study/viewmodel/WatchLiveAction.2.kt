package com.sybenor.sybenor.study.viewmodel

import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.ext.launchInScope

class WatchLiveAction(
    private val item: StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem,
    private val model: StudyCourseTaskFragmentViewModel,
    private val task: StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyTaskTaskItemTask,
) : () -> Unit {
    override fun invoke() {
        // The loading dialog is shown before the coroutine launches, so it is visible while the
        // request is pending.
        LoadingDialogHelper.showLoading(item.binding.root.context)
        model.launchInScope({ WatchLiveCoroutine(task, item).run() })
    }
}
