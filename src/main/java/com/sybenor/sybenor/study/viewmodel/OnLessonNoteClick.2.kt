package com.sybenor.sybenor.study.viewmodel

import android.view.View
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.pen.view.PenClazzWriteActivity
import org.json.JSONObject

/**
 * Callback for practice-book data: a non-null JSON opens the writing page, a null one shows a
 * failure toast.
 */
internal class OnLessonNoteClick(
    private val view: View,
    private val lessonId: String,
    private val lessonName: String,
    private val courseId: String,
    private val courseName: String,
    private val item: StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyCourseTaskTaskItem
) : Function1<JSONObject?, Unit> {
    override fun invoke(json: JSONObject?) {
        LoadingDialogHelper.dismissLoading()
        if (json != null) {
            val result = json.optJSONObject("result")
            // When "result" or "spenMaterial" is absent, toString on null passes the text "null",
            // not an empty value.
            PenClazzWriteActivity.launch(
                view.context,
                result?.optJSONObject("spenMaterial").toString(),
                lessonId, lessonName,
                courseId, courseName,
                item.task.url
            )
        } else {
            ToastUtils.show("获取练习册数据失败，请稍后")
        }
    }
}
