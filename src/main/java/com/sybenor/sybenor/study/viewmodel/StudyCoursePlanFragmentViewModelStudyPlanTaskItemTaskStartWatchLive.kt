/*
 * Starts entry to a live class by showing a loading dialog and then launching requestWatchLive for
 * this task in the view model's scope.
 */
package com.sybenor.sybenor.study.viewmodel

import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.ext.launchInScope

internal fun StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyPlanTaskItemTask.startWatchLive(
    item: StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem,
    model: StudyCoursePlanFragmentViewModel
) {
    // Shown before the launch, so the dialog is up while the request runs.
    LoadingDialogHelper.showLoading(item.binding.root.context)
    model.launchInScope({
        this.requestWatchLive(item)

    })

}
