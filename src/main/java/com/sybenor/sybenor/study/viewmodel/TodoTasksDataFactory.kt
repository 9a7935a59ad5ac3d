package com.sybenor.sybenor.study.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sybenor.sybenor.study.model.StudyCoursePlanTodoTaskData

internal object TodoTasksDataFactory : () -> MutableLiveData<StudyCoursePlanTodoTaskData> {
    /**
     * Each call returns a new LiveData whose value is null until set.
     */
    override fun invoke(): MutableLiveData<StudyCoursePlanTodoTaskData> {
        return MutableLiveData()
    }
}
