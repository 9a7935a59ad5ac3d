/*
 * Starts PenWriteActivity for a homework from the application context, optionally finishing a
 * given list of activities first. The homework's commitAble and pictureWebUrl travel as a pair and
 * are passed in swapped order, URL first, then flag.
 */
package com.sybenor.sybenor.pen

import android.app.Activity
import com.sybenor.sybenor.SybeNorApp
import com.sybenor.sybenor.common.data.PenHomework
import com.sybenor.sybenor.pen.view.PenWriteActivity

fun PenHomework.launchPenWriteActivity(finishTop: Boolean, popActivities: List<Activity>, lessonId: String, segmentLessonName: String, courseId: String, courseName: String, pageStr: String?, pageId: String) {
    val penWriteActivityProperty = commitAble to pictureWebUrl

    // 根据条件重置activity栈
    if (finishTop) {
        popActivities.forEach {
            it.finish()
            // Zero resources suppress the closing animation.
            it.overridePendingTransition(0, 0)
        }
    }

    (penWriteActivityProperty).let {
        PenWriteActivity.launch(
            SybeNorApp.getInstance(),
            lessonId,
            segmentLessonName,
            courseId,
            courseName,
            pageStr,
            it.second,
            it.first,
            pageId
        )
    }
}
