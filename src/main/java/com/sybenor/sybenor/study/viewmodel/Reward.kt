/*
 * Fetches a task's reward data on Dispatchers.IO, then passes the response, the task and the
 * lesson item to rewardUi on the main thread.
 */
package com.sybenor.sybenor.study.viewmodel

import com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem
import com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyTaskTaskItemTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun StudyTaskTaskItemTask.reward(item : StudyCourseTaskLessonItem){
    val result = withContext(Dispatchers.IO){
        rewardResult()
    }
    // If rewardResult throws, the exception leaves withContext and this UI step is skipped.
    withContext(Dispatchers.Main){
        rewardUi(result,this@reward,item)
    }
}
