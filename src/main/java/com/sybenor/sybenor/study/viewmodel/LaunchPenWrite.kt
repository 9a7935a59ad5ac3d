/*
 * Opens PenWriteActivity for a pen homework, taking the picture URL and commit flag from the
 * homework.
 */
package com.sybenor.sybenor.study.viewmodel

import android.content.Context
import com.sybenor.sybenor.common.data.PenHomework
import com.sybenor.sybenor.pen.view.PenWriteActivity

private fun launchPenWrite(
    homework: PenHomework,
    context: Context,
    lessonId: String,
    lessonName: String,
    courseId: String,
    courseName: String,
    pageStr: String
) {
    val commitAble = homework.commitAble
    val pictureUrl = homework.pictureWebUrl
    // Argument order must match PenWriteActivity.launch; the string parameters share one type, so
    // a swap still compiles.
    PenWriteActivity.launch(
        context,
        lessonId,
        lessonName,
        courseId,
        courseName,
        pageStr,
        pictureUrl,
        commitAble
    )
}
