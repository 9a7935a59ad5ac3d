/*
 * Handles a tap on a lesson task's pre-study entry. It loads the materials off the main thread and
 * closes the loading dialog. A single material then opens in a viewer chosen by its type or URL
 * suffix, while several go to a list screen. Most single-material opens report back through
 * taskItem.onStudyOpened().
 */
package com.sybenor.sybenor.study.viewmodel

import android.view.View
import com.sybenor.sybenor.ObjectRegistry
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.media.CommonPlayerActivity
import com.sybenor.sybenor.pdf.CommonPdfActivity
import com.sybenor.sybenor.photo.PhotoViewerActivity
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.model.StudyCourseCalendarLessonsData
import com.sybenor.sybenor.study.model.StudyCourseDetailPreStudyData
import com.sybenor.sybenor.study.view.StudyPreStudyListActivity
import com.sybenor.sybenor.utils.SystemUtils
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Expects a loading dialog already showing, since each normal return dismisses it. The explicit
 * taskItem, not the receiver, is the one notified.
 */
suspend fun StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyCoursePlanTaskItem.onPreStudyClick(
        infoData: StudyCourseCalendarLessonsData.Lesson,
        lessonItem: StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem,
        view: View,
        taskItem: StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyCoursePlanTaskItem) {
    // Runs the request on the IO dispatcher, then casts the untyped result to RespBody; any other
    // result type throws ClassCastException here.
    val res = withContext(Dispatchers.IO) {
        PreStudyRequest(infoData, lessonItem).load()
    } as RespBody<*, *>
    val result = res.result as StudyCourseDetailPreStudyData?
    if (result?.list == null || view.context == null) {
        withContext(Dispatchers.Main) {
            LoadingDialogHelper.dismissLoading()
        }
        return
    }
    // Copies the list into a non-null local for use inside the Main block.
    val list = result.list ?: return
    val context = view.context
    withContext(Dispatchers.Main) {
        LoadingDialogHelper.dismissLoading()
        // An empty list only dismisses the dialog.
        if (list.isNotEmpty()) {
            if (list.size == 1) {
                if (list[0].materialUrl.isEmpty()) {
                    ToastUtils.showToast("返回的链接为空!")
                } else {
                    // The extension checks trim control characters and spaces, like Java's String.trim()
                    when {
                        "video".equals(list[0].materialType, true) -> {
                            // materialType is compared case-insensitively before any URL suffix,
                            // so a "VIDEO" item whose URL ends in ".pdf" still opens the player.
                            CommonPlayerActivity.startPlayer(context, list[0].materialUrl)
                            taskItem.onStudyOpened()
                        }
                        "picture".equals(list[0].materialType, true) -> {
                            PhotoViewerActivity.start(context, list[0].materialUrl, list[0].materialName)
                            taskItem.onStudyOpened()
                        }
                        // Only the mp4 and pdf tests trim first, so "clip.MP4 " with a trailing
                        // space still opens the player.
                        list[0].materialUrl.trim { it <= ' ' }.endsWith(".mp4", true) -> {
                            CommonPlayerActivity.startPlayer(context, list[0].materialUrl)
                            taskItem.onStudyOpened()
                        }
                        list[0].materialUrl.trim { it <= ' ' }.endsWith(".pdf", true) -> {
                            CommonPdfActivity.start(context, "", list[0].materialUrl, true)
                            taskItem.onStudyOpened()
                        }
                        // Office documents go to SystemUtils.openUrl instead of an in-app viewer.
                        list[0].materialUrl.endsWith(".doc", true)
                                || list[0].materialUrl.endsWith(".docx", true)
                                || list[0].materialUrl.endsWith(".ppt", true)
                                || list[0].materialUrl.endsWith(".pptx", true)
                                || list[0].materialUrl.endsWith(".xls", true)
                                || list[0].materialUrl.endsWith(".xlsx", true) -> {
                            SystemUtils.openUrl(context, list[0].materialUrl)
                            taskItem.onStudyOpened()
                        }
                        list[0].materialUrl.endsWith(".jpg", true)
                                || list[0].materialUrl.endsWith(".jpeg", true)
                                || list[0].materialUrl.endsWith(".png", true) -> {
                            PhotoViewerActivity.start(context, list[0].materialUrl, list[0].materialName)
                            taskItem.onStudyOpened()
                        }
                        else -> {
                            // Any other URL opens in the web view, titled with the material name,
                            // and this branch does not call onStudyOpened.
                            CommonWebViewActivity.openPageWithCustomTitle(context, list[0].materialUrl, list[0].materialName, false)
                        }
                    }
                }
            } else {
                // Several materials are stored through ObjectRegistry.register, and its return
                // value is passed on with the segment and lesson ids. The last flag is true only
                // for the exact state "NOT_FINISHED".
                StudyPreStudyListActivity.start(
                        context,
                        ObjectRegistry.register(list),
                        infoData.courseSegmentId,
                        lessonItem.lesson.segmentLessonId,
                        taskItem.task.state == "NOT_FINISHED")
            }
        }
    }
}
