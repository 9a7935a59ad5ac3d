/*
 * Opens the pre-study material from a fetched list on the main thread. It first dismisses the
 * loading dialog, and then the list size decides what happens. An empty list does nothing. A
 * single item is sent to a viewer chosen by materialType, and then by the URL suffix. Two or more
 * items go to StudyPreStudyListActivity through an ObjectRegistry key. Each single-item viewer
 * except the web-page fallback marks the task item's pre-study as finished.
 */
package com.sybenor.sybenor.study.viewmodel

import android.content.Context
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.media.CommonPlayerActivity
import com.sybenor.sybenor.ObjectRegistry
import com.sybenor.sybenor.pdf.CommonPdfActivity
import com.sybenor.sybenor.photo.PhotoViewerActivity
import com.sybenor.sybenor.study.model.StudyCoursePlanCLessonData
import com.sybenor.sybenor.study.model.StudyCoursePreStudyData
import com.sybenor.sybenor.study.view.StudyPreStudyListActivity
import com.sybenor.sybenor.utils.SystemUtils
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity
import java.util.ArrayList

class OnPreStudyClickOpenMaterial(
    // 预习列表数据
    private val list: ArrayList<StudyCoursePreStudyData>,
    private val context: Context,
    private val taskItem: StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyCourseTaskTaskItem,
    private val infoData: StudyCoursePlanCLessonData,
    private val item: StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem
) {
    operator fun invoke() {
        // The dialog is dismissed before any branch, so the empty-list return leaves no dialog
        // showing either.
        LoadingDialogHelper.dismissLoading()

        if (list.isEmpty()) {
            return
        }

        if (list.size == 1) {

            val content = list[0]

            // An empty URL stops here with a toast, and finishPreStudy is not called.
            if (content.materialUrl.isEmpty()) {
                ToastUtils.show("返回的链接为空!")
                return
            }

            val sDocumentType = content.materialType
            // The type match ignores case, so "Video" also goes to the player. The type is checked
            // before the URL suffix, so a "picture" item whose link ends in .pdf still opens the
            // photo viewer.
            if (sDocumentType.equals("video", ignoreCase = true)) {
                CommonPlayerActivity.startPlayer(context, content.materialUrl)

                // 预习任务已完成
                taskItem.finishPreStudy()
            } else if (sDocumentType.equals("picture", ignoreCase = true)) {
                PhotoViewerActivity.start(context, content.materialUrl, content.materialName)

                // 预习任务已完成
                taskItem.finishPreStudy()
            } else {
            // 按链接后缀判断打开方式
            val trim = content.materialUrl.trim { it <= ' ' }
            // The suffix tests run on the URL with leading and trailing characters up to ' '
            // removed, so "a.MP4 " counts as a video.
            if (trim.endsWith(".mp4", ignoreCase = true)) {
                CommonPlayerActivity.startPlayer(context, content.materialUrl)

                // 预习任务已完成
                taskItem.finishPreStudy()
            } else if (trim.endsWith(".pdf", ignoreCase = true)) {
                CommonPdfActivity.start(context, "", content.materialUrl, true)

                // 预习任务已完成
                taskItem.finishPreStudy()
            } else if (content.materialUrl.endsWith(".doc", ignoreCase = true) || content.materialUrl.endsWith(
                    ".docx",
                    ignoreCase = true
                )
                || content.materialUrl.endsWith(".ppt", ignoreCase = true) || content.materialUrl.endsWith(
                    ".pptx",
                    ignoreCase = true
                )
                || content.materialUrl.endsWith(".xls", ignoreCase = true) || content.materialUrl.endsWith(
                    ".xlsx",
                    ignoreCase = true
                )
            ) {
                // The office-document suffixes are tested on materialUrl as given, not on the
                // trimmed copy, and the URL is passed to SystemUtils.openUrl.
                SystemUtils.openUrl(context, content.materialUrl)

                // 预习任务已完成
                taskItem.finishPreStudy()
            } else if (content.materialUrl.endsWith(".jpg", ignoreCase = true) || content.materialUrl.endsWith(
                    ".jpeg",
                    ignoreCase = true
                )
                || content.materialUrl.endsWith(".png", ignoreCase = true)
            ) {
                PhotoViewerActivity.start(context, content.materialUrl, content.materialName)

                // 预习任务已完成
                taskItem.finishPreStudy()
            } else {
                // Any other URL opens as a web page titled with materialName. This is the one
                // opening path that does not call finishPreStudy.
                CommonWebViewActivity.openPageWithCustomTitle(context, content.materialUrl, content.materialName, false)
            }

        }
        } else {
            // The list reaches the next screen only through the returned registry key, which is
            // passed to StudyPreStudyListActivity.start.
            val registryKey = ObjectRegistry.register(list)
            // The last argument is true only when the task state string equals "NOT_FINISHED"
            // exactly; any other state passes false.
            StudyPreStudyListActivity.start(
                context, registryKey,
                infoData.courseSegmentId, item.data.segmentLessonId, taskItem.task.state == "NOT_FINISHED"
            )
        }

    }
}
