/*
 * On each tick, asks the view model to refresh the state of every non-null lesson in its course
 * data.
 */
package com.sybenor.sybenor.study.viewmodel

import com.sybenor.sybenor.widget.RunningCountDownTimer

/**
 * Lesson state tick counter.
 */
internal class LessonTickCountDownTimer(private val vm: MainStudyTaskListFragmentViewModel) : RunningCountDownTimer(Long.MAX_VALUE, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        super.onTick(millisUntilFinished)
        val mainStudyLessonData = vm.courseData
        // If the course data or its lesson list is null, the tick does nothing.
        mainStudyLessonData?.lessons?.forEach {
            it?.let { lesson ->
                vm.refreshLessonState(lesson)
            }
        }
    }

}
