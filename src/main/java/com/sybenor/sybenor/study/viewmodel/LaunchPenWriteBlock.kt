/*
 * Opens the pen-writing screen for a homework page from a suspend block, forwarding lesson and
 * course details, the page string and the homework's picture URL.
 */
package com.sybenor.sybenor.study.viewmodel

import android.content.Context
import com.sybenor.sybenor.common.data.PenHomework
import com.sybenor.sybenor.pen.view.PenWriteActivity
import kotlinx.coroutines.CoroutineScope

private class LaunchPenWriteBlock(
    private val homework: PenHomework,
    private val context: Context,
    private val lessonId: String,
    private val lessonName: String,
    private val courseId: String,
    private val courseName: String,
    private val pageStr: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Read when the block runs rather than when it is built, so the launch gets the homework's
        // commit state at that moment.
        val commitState = homework.commitAble
        PenWriteActivity.Launcher.launch(
            context, lessonId, lessonName, courseId,
            courseName, pageStr, homework.pictureWebUrl, commitState
        )
    }
}
