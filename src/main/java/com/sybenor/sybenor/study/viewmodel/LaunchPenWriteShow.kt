package com.sybenor.sybenor.study.viewmodel

import android.content.Context
import com.sybenor.sybenor.pen.view.PenWriteShowActivity

/**
 * 跳转写字板预览界面
 * Same leading arguments as launchPenWrite, but takes a reportUrl instead of homework, so no
 * commit flag.
 */
suspend fun launchPenWriteShow(
    context: Context,
    lessonId: String,
    lessonName: String,
    courseId: String,
    courseName: String,
    pageStr: String,
    reportUrl: String) {
    // Arguments go through in the same order as this function's parameters, so both signatures
    // must keep that order.
    PenWriteShowActivity.launch(
        context,
        lessonId,
        lessonName,
        courseId,
        courseName,
        pageStr,
        reportUrl)
}
