package com.sybenor.sybenor.study.viewmodel

import com.sybenor.sybenor.widget.RunningCountDownTimer

/**
 * Long.MAX_VALUE total time means the timer never finishes in practice and keeps ticking every
 * 1000 ms until cancelled.
 */
class LessonCountDownTimer(private val viewModel: StudyCourseTaskFragmentViewModel):
    RunningCountDownTimer(Long.MAX_VALUE, 1000) {
    /**
     * On every tick, each task of every live and exercise card is rechecked so its state follows
     * the clock. Task types other than the three listed are ignored.
     */
    override fun onTick(millisUntilFinished: Long) {
        super.onTick(millisUntilFinished)
        viewModel.taskLessonData?.content?.liveCourseCards?.forEach { liveCard ->
            liveCard._taskData?.segmentLessonTasks?.forEach {
                when(it.taskType) {
                    "LIVE_COURSE" -> {
                        viewModel.refreshTaskState(it, liveCard)
                    }
                    "LIVE_EXTEND" -> {
                        viewModel.refreshAccompanyState(it, liveCard)
                    }
                    "LESSON_REPORT" -> {
                        viewModel.highlightEndedTask(it, liveCard)
                    }
                    else -> {}
                }
            }

        }
        viewModel.taskLessonData?.content?.exerciseCards?.forEach { exerciseCard ->
            exerciseCard._taskData?.segmentLessonTasks?.forEach {
                when(it.taskType) {
                    "LIVE_COURSE" -> {
                        viewModel.refreshTaskState(it, exerciseCard)
                    }
                    "LIVE_EXTEND" -> {
                        viewModel.refreshAccompanyState(it, exerciseCard)
                    }
                    "LESSON_REPORT" -> {
                        viewModel.highlightEndedTask(it, exerciseCard)
                    }
                    else -> {}
                }
            }
        }
    }
}
