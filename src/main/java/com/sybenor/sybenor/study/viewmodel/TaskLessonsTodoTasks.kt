package com.sybenor.sybenor.study.viewmodel

import com.sybenor.sybenor.R
import com.sybenor.sybenor.study.model.StudyCoursePlanTodoTaskData

public suspend fun StudyCourseTaskFragmentViewModel.getTaskLessonsTodoTasksImpl() {
    // Index 0 counts live-course cards and index 1 counts exercise cards, so cardMode 1 selects
    // the second entry. A missing card list gives a count of 0.
    todoTasksData.value = StudyCoursePlanTodoTaskData(arrayListOf(
        StudyCoursePlanTodoTaskData.Todo().apply {
            count = "${this@getTaskLessonsTodoTasksImpl.taskLessonData?.content?.liveCourseCards?.size?: 0}个"
            desc = "视频数据"
            _iconRes = R.drawable.study_course_icon_task_live
            _isSelected = cardMode == 0
        },
        StudyCoursePlanTodoTaskData.Todo().apply {
            count = "${this@getTaskLessonsTodoTasksImpl.taskLessonData?.content?.exerciseCards?.size?: 0}个"
            desc = "随堂巩固"
            _iconRes = R.drawable.study_course_icon_task_exer
            _isSelected = cardMode == 1
        },
    ))
}
