/*
 * Drives periodic plan upkeep from a timer built with Long.MAX_VALUE total time and a 1000 ms
 * interval. Every fifth tick asks the view model to refresh the plan. Every tick also walks
 * today's and earlier lessons, routing each segment task to a view-model handler chosen by its
 * task type.
 */
package com.sybenor.sybenor.study.viewmodel

import com.sybenor.sybenor.study.model.StudyCourseCalendarLessonsData
import com.sybenor.sybenor.widget.RunningCountDownTimer

internal class StudyCoursePlanTickTimer(private val viewModel: StudyCoursePlanFragmentViewModel) : RunningCountDownTimer(Long.MAX_VALUE, 1000L) {
    private var tickCount = 0L

    override fun onTick(millisUntilFinished: Long) {
        super.onTick(millisUntilFinished)

        // Post-increment makes ticks 0, 5, 10 and so on refresh, so the first tick refreshes at
        // once and then every fifth one does.
        if (tickCount++ % 5L == 0L) {
            viewModel.refreshPlan()
        }

        viewModel.todayAfterData?.page?.content?.let(this::dispatchLessons)
        viewModel.beforeData?.content?.let(this::dispatchLessons)
    }

    private fun dispatchLessons(lessons: List<StudyCourseCalendarLessonsData.Lesson?>) {
        lessons.forEach {
            // Null lessons and lessons without segment tasks are skipped.
            it?.segmentLessonTasks?.also { tasks ->
                dispatchTasks(tasks, it)
            }
        }
    }

    private fun dispatchTasks(tasks: List<StudyCourseCalendarLessonsData.Lesson.SegmentLessonTask>, lesson: StudyCourseCalendarLessonsData.Lesson) {
        tasks.forEach {
            // Task types other than these three are ignored.
            when (it.taskType) {
                "LIVE_COURSE" -> viewModel.handleLiveCourse(it, lesson)
                "LIVE_EXTEND" -> viewModel.handleLiveExtend(it, lesson)
                "LESSON_REPORT" -> viewModel.handleLessonReport(it, lesson)
            }
        }
    }
}
