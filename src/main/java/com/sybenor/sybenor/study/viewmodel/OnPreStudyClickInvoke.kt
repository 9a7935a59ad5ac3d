/*
 * Fetches the pre-study materials for one lesson and opens them. The request runs on
 * Dispatchers.IO through OnPreStudyClickPreStudyRequest, and the result's list is read from it.
 * Opening the materials runs on Dispatchers.Main through OnPreStudyClickOpenMaterial. Both paths
 * close the loading dialog: the early return dismisses it here, and the opener dismisses it
 * itself.
 */
package com.sybenor.sybenor.study.viewmodel

import android.view.View
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.study.model.StudyCoursePlanCLessonData
import com.sybenor.sybenor.study.model.StudyCoursePreStudyData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OnPreStudyClickInvoke(
    private val infoData: StudyCoursePlanCLessonData,
    private val item: StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem,
    private val view: View,
    private val taskItem: StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyCourseTaskTaskItem
) {

    suspend operator fun invoke() {
        // 获取预习数据
        val preStudyData = withContext(Dispatchers.IO) {
            // A null result makes preStudyData null, and the safe call on the next line then turns
            // the list into null.
            OnPreStudyClickPreStudyRequest(infoData, item).invoke().result
        }
        val list: ArrayList<StudyCoursePreStudyData>? = preStudyData?.list
        val context = view.context
        // A missing result list or a null context only dismisses the loading dialog.
        if (list == null || context == null) {
            withContext(Dispatchers.Main) {
                LoadingDialogHelper.dismissLoading()
            }
            return
        }

        // 打开预习界面
        withContext(Dispatchers.Main) {
            OnPreStudyClickOpenMaterial(list, context, taskItem, infoData, item).invoke()
        }
    }
}
