/*
 * Acts as the callback for the practice book data request. It always closes the loading dialog
 * first. A non-null response has its spenMaterial tagged with the lesson segment ID and passed as
 * a string to the pen writing screen. A null response shows an error toast.
 */
package com.sybenor.sybenor.study.viewmodel

import android.view.View
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.pen.view.PenClazzWriteActivity
import org.json.JSONObject

class OnLessonNoteClick(
    private val segmentLessonId: String,
    private val view: View,
    private val lessonId: String,
    private val lessonName: String,
    private val courseId: String,
    private val courseName: String,
    private val item: StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyCoursePlanTaskItem
) : (JSONObject?) -> Unit {

    /**
     * Implementing the function type lets an instance be passed wherever a (JSONObject?) -> Unit
     * callback is expected.
     */
    override fun invoke(p1: JSONObject?) = onNoteDataReceived(response = p1)

    fun onNoteDataReceived(response: JSONObject?) {
        LoadingDialogHelper.dismissLoading()
        if (response != null) {
            // optJSONObject yields null when "result" is missing or is not an object, so that case
            // gives an empty material instead of throwing.
            val result = response.optJSONObject("result")
            // Falls back to an empty material object when the response carries none
            val spenMaterial = result?.optJSONObject("spenMaterial") ?: JSONObject()
            // This overwrites any lessonSegmentId already in the material.
            spenMaterial.put("lessonSegmentId", segmentLessonId)
            PenClazzWriteActivity.launch(
                view.context,
                spenMaterial.toString(), lessonId, lessonName,
                courseId, courseName,
                item.task.url
            )
        } else {
            ToastUtils.show("获取练习册数据失败，请稍后")
        }
    }
}
