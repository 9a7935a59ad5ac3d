/*
 * Handles a tap on an after-class exercise task by showing a loading view and then choosing a path
 * by commit way. For a "SPEN" task it loads the homework index and opens the pen homework screen
 * while the homework is "TO_FINISH", or the pen report if not. A non-"SPEN" task, or one whose
 * fetched homework has another commit way, falls through to a homework info request whose result
 * opens a study web view. Requests run on IO and screen work on Main.
 */
package com.sybenor.sybenor.study.viewmodel

import android.content.Context
import android.view.View
import com.sybelio.utils.GsonUtils
import com.sybenor.sybenor.common.data.PenHomeworkPage
import com.sybenor.sybenor.common.toast.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 课后习题点击方法
 */
suspend fun afterClassExercisesClick(
    taskItem: StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyCoursePlanTaskItem,
    lessonItem: StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem,
    v: View,
    context: Context
) {
    // 展示loading
    withContext(Dispatchers.Main) { showExerciseLoading(v) }
    // 提交方式为SPEN
    if (taskItem.task.commitWay == "SPEN") {
        val homeworkData = withContext(Dispatchers.IO) { getHomeworkIndex(lessonItem) }
        // Either a failed flag or a null result ends the click here, with a toast and the loading
        // closed.
        if (!homeworkData.success || homeworkData.result == null) {
            ToastUtils.showToast("请求失败，请重试～")
            withContext(Dispatchers.Main) { dismissExerciseLoading() }
            return
        }
        // 隐藏loading
        withContext(Dispatchers.Main) { dismissExerciseLoading() }
        val homework = homeworkData.result!!
        val lessonId = lessonItem.lesson.segmentLessonId.toString()
        val lessonName = lessonItem.lesson.segmentLessonName.orEmpty()
        val courseId = lessonItem.lesson.courseId.toString()
        // A null paper or null pages list becomes an empty JSON array, so both pen screens still
        // get an array string.
        val pageArr =
            (homework.paper?.pages ?: listOf<PenHomeworkPage>()).let {
                GsonUtils.getGsson().toJson(it)
            }
        // 提交方式为SPEN
        if (homework.commitWay == "SPEN") {
            // 作业未提交 跳转做作业
            if (homework.status == "TO_FINISH") {
                withContext(Dispatchers.Main) {
                    launchPenHomework(homework, context, lessonId, lessonName, courseId, "", pageArr)
                }
                return
            }
            val reportUrl = homework.reportUrl.toString()
            // 跳转报告
            // 准备报告数据
            withContext(Dispatchers.IO) { preloadStudyCourse() }
            withContext(Dispatchers.Main) { launchPenShow(context, lessonId, lessonName, courseId, "", pageArr, reportUrl) }
            return
        }
    }
    // 请求作业数据
    val data = withContext(Dispatchers.IO) { getHomeworkInfo(taskItem, lessonItem) }
    // A null result closes the loading and opens nothing.
    val result = data.result ?: run {
        withContext(Dispatchers.Main) { dismissExerciseLoading() }
        return
    }
    // 切换到主线程
    withContext(Dispatchers.Main) {
        openStudyWebView(context, result, lessonItem, taskItem)
    }
}
