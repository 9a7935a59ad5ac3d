/*
 * Handles the pen-material response for a lesson task by closing the loading dialog first, then
 * either opening the pen writing screen with the material and the lesson details, or showing a
 * failure toast when the response is null.
 */
package com.sybenor.sybenor.study.viewmodel

import android.view.View
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.pen.view.PenClazzWriteActivity
import org.json.JSONObject

internal class LessonNotePenCallback(
    private val segmentLessonId: String,
    private val view: View,
    private val lessonId: String,
    private val segmentLessonName: String,
    private val courseId: String,
    private val courseName: String,
    private val taskItem: StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCourseCalendarTaskItem
) : (JSONObject?) -> Unit {

    override fun invoke(penMaterial: JSONObject?) {
        LoadingDialogHelper.dismissLoading()
        penMaterial?.let { resp ->
            val bodyJsonObject = resp.optJSONObject("result")?.optJSONObject("spenMaterial") ?: JSONObject()
            // A missing result or spenMaterial object still opens the screen, with a fresh object
            // that carries only lessonSegmentId.
            bodyJsonObject.put("lessonSegmentId", segmentLessonId)
            PenClazzWriteActivity.launch(
                view.context,
                bodyJsonObject.toString(),
                lessonId, segmentLessonName, courseId, courseName,
                taskItem.taskData.url
            )
        } ?: ToastUtils.show("获取练习册数据失败，请稍后")
    }
}
