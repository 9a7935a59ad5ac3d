package com.sybenor.sybenor.study.viewmodel

import android.content.Context
import com.sybenor.sybenor.pen.view.PenWriteShowActivity

/**
 * Same leading arguments as launchPenWrite, but takes a reportUrl instead of homework, so no
 * commit flag.
 */
private fun launchPenWriteShow(
    context: Context,
    lessonId: String,
    lessonName: String,
    courseId: String,
    courseName: String,
    pageStr: String,
    reportUrl: String
) {
    PenWriteShowActivity.launch(
        context,
        lessonId,
        lessonName,
        courseId,
        courseName,
        pageStr,
        reportUrl
    )
}
