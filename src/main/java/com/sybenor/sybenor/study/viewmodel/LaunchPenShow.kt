package com.sybenor.sybenor.study.viewmodel

import android.content.Context
// NOT YET IN THE BUILD (pen and robot, listed): import com.sybenor.sybenor.pen.view.PenWriteShowActivity

internal suspend fun launchPenShow(
    context: Context,
    lessonId: String,
    segmentLessonName: String,
    courseId: String,
    courseName: String,
    pageStr: String,
    reportUrl: String,
) {
    // Arguments pass through in this function's order, with reportUrl last.
    // NOT YET IN THE BUILD (pen and robot, listed): PenWriteShowActivity.ShowLauncher.launch(
        // NOT YET IN THE BUILD (pen and robot, listed): context, lessonId, segmentLessonName, courseId, courseName, pageStr, reportUrl
    // NOT YET IN THE BUILD (pen and robot, listed): )
}
