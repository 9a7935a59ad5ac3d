/*
 * Starts entering a live room: shows a loading dialog, then runs runWatchLive through the view
 * model, which fetches the room off the main thread and passes the result to the item.
 */
package com.sybenor.sybenor.study.viewmodel

import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.ext.launchRequest
import com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem
import com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCalendarTaskItemTask

internal fun StudyCalendarTaskItemTask.openLive(
    item: StudyCourseCalendarLessonItem,
    model: StudyCourseCalendarFragmentViewModel
) {
    // The dialog takes its context from the item's bound view and appears before the request is
    // launched.
    LoadingDialogHelper.showLoading(item.binding.root.context)
    model.launchRequest { runWatchLive(item) }
}
