/*
 * Optionally finishes the given activities without animation, then opens PenWriteShowActivity from
 * the activity that ActivityManager currently reports as top.
 */
package com.sybenor.sybenor.pen

import android.app.Activity
import com.sybelio.activity.ActivityManager
import com.sybenor.sybenor.pen.view.PenWriteShowActivity

fun launchPenWriteShowActivity(finishTop: Boolean, popActivities: List<Activity>, lessonId: String, segmentLessonName: String, courseId: String, courseName: String, pageStr: String, reportUrl: String, pageId: String) {
    // 根据条件重置activity栈
    if (finishTop) {
        popActivities.forEach {
            it.finish()
            it.overridePendingTransition(0, 0)
        }
    }
    val topActivity = ActivityManager.getInstance().topActivity
    // Unlike the write screen, this launch starts from an activity rather than from the
    // application.
    PenWriteShowActivity.launch(topActivity, lessonId, segmentLessonName, courseId, courseName, pageStr, reportUrl, pageId)
}
