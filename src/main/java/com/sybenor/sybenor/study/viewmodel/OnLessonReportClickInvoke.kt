package com.sybenor.sybenor.study.viewmodel

import android.view.View
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.study.model.StudyCoursePlanCLessonData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OnLessonReportClickInvoke(
    private val infoData: StudyCoursePlanCLessonData,
    private val item: StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem,
    private val view: View
) {
    suspend operator fun invoke() {
        // The loading dialog is dismissed whatever the result; only a non-null String result
        // shows the report.
        val lessonReportInfo = withContext(Dispatchers.IO) {
            fetchLessonReport(infoData, item).result
        }
        // 弹框隐藏loading
        LoadingDialogHelper.dismissLoading()
        if (lessonReportInfo != null) {
            // 切到主线程处理报告结果
            withContext(Dispatchers.Main) {
                // Showing the report runs on Dispatchers.Main, after the request finished on
                // Dispatchers.IO.
                openLessonReport(view, lessonReportInfo, item)
            }
        }
    }
}
