package com.sybenor.sybenor.study.viewmodel

import android.view.View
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
            OnPreStudyClickPreStudyRequest(infoData, item).invoke().result
        }
        val preStudyDataTmp = preStudyData
        val list: ArrayList<StudyCoursePreStudyData>? = preStudyDataTmp?.list
        if (list != null) {

            // A null context returns before switching to Dispatchers.Main.
            val context = view.context ?: return

            // 打开预习界面
            withContext(Dispatchers.Main) {
                OnPreStudyClickOpenMaterial(list, context, taskItem, infoData, item).invoke()
            }
        }
    }
}
