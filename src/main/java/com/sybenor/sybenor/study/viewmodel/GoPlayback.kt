/*
 * Fetches playback info for a task on Dispatchers.IO, then passes the response, the lesson item
 * and the task to goPlaybackUi on the main thread.
 */
package com.sybenor.sybenor.study.viewmodel

import com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem
import com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyTaskTaskItemTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun StudyTaskTaskItemTask.goPlayback(item : StudyCourseTaskLessonItem){
    val result = withContext(Dispatchers.IO){
        goPlaybackResult()
    }
    // If goPlaybackResult throws, the exception leaves the IO block and this UI step never runs.
    withContext(Dispatchers.Main){
        goPlaybackUi(result,item,this@goPlayback)
    }
}
