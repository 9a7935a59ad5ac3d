/*
 * Opens the pen writing display screen, passing the lesson and course identifiers, the page string
 * and the report URL unchanged to its launcher.
 */
package com.sybenor.sybenor.study.viewmodel

import android.content.Context
import com.sybenor.sybenor.pen.view.PenWriteShowActivity

internal suspend fun launchPenShow(
    context: Context,
    lessonId: String,
    segmentLessonName: String,
    courseId: String,
    courseName: String,
    pageStr: String,
    reportUrl: String,
) {
    PenWriteShowActivity.ShowLauncher.launch(
        context, lessonId, segmentLessonName, courseId, courseName, pageStr, reportUrl
    )
}
