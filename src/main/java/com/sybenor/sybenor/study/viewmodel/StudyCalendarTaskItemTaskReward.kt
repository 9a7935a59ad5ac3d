package com.sybenor.sybenor.study.viewmodel

import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem
import com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCalendarTaskItemTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Requests the reward off the main thread, then hands the response to the UI on the main thread.
internal suspend fun StudyCalendarTaskItemTask.runReward(item: StudyCourseCalendarLessonItem) {
    // requestReward returns its response directly rather than suspending, so it runs on IO; the
    // result handler runs on Main.
    val body: RespBody<*, *> = withContext(Dispatchers.IO) { requestReward() }
    // If requestReward throws, the exception leaves the first withContext and onRewardResult is
    // never called.
    withContext(Dispatchers.Main) { onRewardResult(body, item) }
}
