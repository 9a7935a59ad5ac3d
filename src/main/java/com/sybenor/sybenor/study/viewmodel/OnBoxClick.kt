/*
 * Runs onBoxClickResult on Dispatchers.IO, then hands its result, the clicked view, the box and
 * the lesson item to onBoxClickUi on the main thread.
 */
package com.sybenor.sybenor.study.viewmodel

import android.view.View
import com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem
import com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyTaskTaskItemBox
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun StudyTaskTaskItemBox.onBoxClick(view : View,item : StudyCourseTaskLessonItem){
    val result = withContext(Dispatchers.IO){
        onBoxClickResult()
    }
    withContext(Dispatchers.Main){
        // this@onBoxClick names the box receiver, because a bare this inside withContext would be
        // the CoroutineScope.
        onBoxClickUi(result,view,this@onBoxClick,item)
    }
}
