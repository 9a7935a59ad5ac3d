/*
 * Handles a tap on a task box by requesting its reward, then passing the result, the tapped view
 * and the lesson item to a handler.
 */
package com.sybenor.sybenor.study.viewmodel

import android.view.View
import com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem
import com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyPlanTaskItemBox
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun onTaskBoxClick(
    box: StudyPlanTaskItemBox,
    v: View,
    item: StudyCoursePlanLessonItem
) {
    // Suspends until the IO request returns, so the handler only ever receives a finished body.
    val body = taskBoxReward(box)
    // the reward result is handled on the main thread
    withContext(Dispatchers.Main) {
        body.handleTaskBoxClick(v, box, item)
    }
}
