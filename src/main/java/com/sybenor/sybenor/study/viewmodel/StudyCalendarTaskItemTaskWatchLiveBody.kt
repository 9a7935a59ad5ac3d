package com.sybenor.sybenor.study.viewmodel

import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem
import com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCalendarTaskItemTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Loads the live room off the main thread, then hands the response to the lesson item on the main thread.
internal suspend fun StudyCalendarTaskItemTask.runWatchLive(item: StudyCourseCalendarLessonItem) {
    // fetchLiveRoom returns its response directly rather than suspending, so it runs on IO to keep
    // it off the main thread.
    val body: RespBody<*, *> = withContext(Dispatchers.IO) { fetchLiveRoom() }
    // If fetchLiveRoom throws, onLiveRoomResult is never called.
    withContext(Dispatchers.Main) { item.onLiveRoomResult(body) }
}
