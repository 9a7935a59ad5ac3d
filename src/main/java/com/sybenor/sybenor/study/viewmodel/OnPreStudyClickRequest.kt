/*
 * Fetches a lesson's pre-study materials on the IO dispatcher, then switches to the main
 * dispatcher to dismiss the loading dialog and open them. A single material goes to the viewer
 * matching its type or URL suffix, and most of those branches then call finishPreStudy on the task
 * item. Two or more materials are stored in ObjectRegistry, and the list screen is started with
 * the key it returns. All UI calls here run inside the main-dispatcher block.
 */
package com.sybenor.sybenor.study.viewmodel

import android.content.Context
import android.view.View
import app.repository.StudyApi
import com.sybenor.sybenor.ObjectRegistry
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.media.CommonPlayerActivity
import com.sybenor.sybenor.pdf.CommonPdfActivity
import com.sybenor.sybenor.photo.PhotoViewerActivity
import com.sybenor.sybenor.study.model.StudyCourseCalendarLessonsData
import com.sybenor.sybenor.study.view.StudyPreStudyListActivity
import com.sybenor.sybenor.utils.SystemUtils
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.onPreStudyClickRequest(
    infoData: StudyCourseCalendarLessonsData.Lesson,
    lessonItem: StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem,
    view: View,
    taskItem: StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCourseCalendarTaskItem,
) {
    // The request runs on Dispatchers.IO and is keyed by the course segment id and the lesson's
    // segmentLessonId.
    val bodyRespData = withContext(Dispatchers.IO) {
        StudyApi.getPreStudy(
            infoData.courseSegmentId,
            lessonItem.lesson.segmentLessonId,
            true,
        )
    }
    val list = bodyRespData.result?.list
    val context: Context? = view.context
    // A missing result list or a detached view ends here, after the loading dialog is dismissed.
    if (list == null || context == null) {
        withContext(Dispatchers.Main) {
            LoadingDialogHelper.dismissLoading()
        }
        return
    }
    withContext(Dispatchers.Main) {
        LoadingDialogHelper.dismissLoading()
        // An empty list opens nothing, shows no message and leaves the task unfinished.
        if (list.isEmpty()) {
            return@withContext
        }
        if (list.size == 1) {
            // Branches are tried in order: empty URL, then materialType "video" or "picture"
            // (case-insensitive), then URL suffixes, and the first match wins. An empty URL only
            // shows a toast and does not mark the task finished.
            if (list[0].materialUrl.isEmpty()) {
                ToastUtils.show("返回的链接为空!")
            } else if ("video".equals(list[0].materialType, ignoreCase = true)) {
                CommonPlayerActivity.startPlayer(context, list[0].materialUrl)
                taskItem.finishPreStudy()
            } else if ("picture".equals(list[0].materialType, ignoreCase = true)) {
                PhotoViewerActivity.start(context, list[0].materialUrl, list[0].materialName)
                taskItem.finishPreStudy()
            } else if (list[0].materialUrl.trim { it <= ' ' }.endsWith(".mp4", ignoreCase = true)) {
                CommonPlayerActivity.startPlayer(context, list[0].materialUrl)
                taskItem.finishPreStudy()
            } else if (list[0].materialUrl.trim { it <= ' ' }.endsWith(".pdf", ignoreCase = true)) {
                CommonPdfActivity.start(context, "", list[0].materialUrl, true)
                taskItem.finishPreStudy()
            } else if (list[0].materialUrl.endsWith(".doc", ignoreCase = true)
                || list[0].materialUrl.endsWith(".docx", ignoreCase = true)
                || list[0].materialUrl.endsWith(".ppt", ignoreCase = true)
                || list[0].materialUrl.endsWith(".pptx", ignoreCase = true)
                || list[0].materialUrl.endsWith(".xls", ignoreCase = true)
                || list[0].materialUrl.endsWith(".xlsx", ignoreCase = true)
            ) {
                // Office document suffixes are checked without trimming, so a trailing space sends
                // such a URL to the web view instead.
                SystemUtils.openUrl(context, list[0].materialUrl)
                taskItem.finishPreStudy()
            } else if (list[0].materialUrl.endsWith(".jpg", ignoreCase = true)
                || list[0].materialUrl.endsWith(".jpeg", ignoreCase = true)
                || list[0].materialUrl.endsWith(".png", ignoreCase = true)
            ) {
                PhotoViewerActivity.start(context, list[0].materialUrl, list[0].materialName)
                taskItem.finishPreStudy()
            } else {
                // Any other URL opens in the web view titled with materialName, and this branch
                // does not call finishPreStudy.
                CommonWebViewActivity.openPageWithCustomTitle(
                    context,
                    list[0].materialUrl,
                    list[0].materialName,
                    false
                )
            }
        } else {
            // Several materials: the list is handed to the list screen by its registry key
            val uuid = ObjectRegistry.register(list)
            // The last argument is true only when the task state equals "NOT_FINISHED" exactly.
            StudyPreStudyListActivity.start(
                context,
                uuid,
                infoData.courseSegmentId,
                lessonItem.lesson.segmentLessonId,
                taskItem.taskData.state == "NOT_FINISHED"
            )
        }
    }
}
