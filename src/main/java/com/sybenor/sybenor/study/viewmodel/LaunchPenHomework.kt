/*
 * Opens the pen writing screen for a homework, passing the lesson and course identifiers, the page
 * string, and the homework's picture URL and commit flag.
 */
package com.sybenor.sybenor.study.viewmodel

import android.content.Context
import com.sybenor.sybenor.common.data.PenHomework
import com.sybenor.sybenor.pen.view.PenWriteActivity

internal suspend fun launchPenHomework(
    homework: PenHomework,
    context: Context,
    lessonId: String,
    segmentLessonName: String,
    courseId: String,
    courseName: String,
    pageStr: String,
) {
    val commitAble = homework.commitAble
    val pictureWebUrl = homework.pictureWebUrl
    // Arguments are positional, so their order must match the launcher's parameter order.
    PenWriteActivity.Launcher.launch(
        context, lessonId, segmentLessonName, courseId, courseName, pageStr, pictureWebUrl, commitAble
    )
}
