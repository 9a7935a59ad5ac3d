package com.sybenor.sybenor.study.viewmodel

import com.sybenor.sybenor.widget.RunningCountDownTimer

/**
 * Drives periodic updates to the calendar from a timer built with a total of Long.MAX_VALUE and an
 * interval of 1000. On every fifth tick it refreshes the advert item. On every tick it walks each
 * lesson's segment tasks and sends LIVE_COURSE, LIVE_EXTEND and LESSON_REPORT tasks to their
 * update methods; other task types and null lists are skipped.
 */
class LessonCountDownTimer(private val viewModel: StudyCourseCalendarFragmentViewModel) : RunningCountDownTimer(Long.MAX_VALUE, 1000) {
    private var tickCount = 0L

    override fun onTick(millisUntilFinished: Long) {
        super.onTick(millisUntilFinished)
        if (++tickCount % 5 == 0L) {
            viewModel.refreshAdvertItem()
        }
        viewModel.lessonsData?.lessons?.forEach { lesson ->
            lesson.segmentLessonTasks?.forEach { task ->
                when (task.taskType) {
                    "LIVE_COURSE" -> {
                        viewModel.updateSoonStartTask(task, lesson)
                    }
                    "LIVE_EXTEND" -> {
                        viewModel.updateAccompanyTask(task, lesson)
                    }
                    "LESSON_REPORT" -> {
                        viewModel.updateGreyTask(task, lesson)
                    }
                }
            }
        }
    }
}
