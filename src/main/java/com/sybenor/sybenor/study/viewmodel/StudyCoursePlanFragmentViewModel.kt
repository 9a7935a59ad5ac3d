package com.sybenor.sybenor.study.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * 学习课程计划页viewmodel <br/>
 */
class StudyCoursePlanFragmentViewModel : CoursePlanFragmentViewModel() {

    override suspend fun onRefresh(isRefreshTodayBefore: Boolean) {
        withContext(Dispatchers.IO) {
            // These three requests run concurrently on IO.
            val getCoursePlanTodoTaskDataDefer = async { getCoursePlanTodoTaskData() }
            val getPlanLessonsTodayAfterDataDefer = async { getPlanLessonsTodayAfterData() }
            val getAdvertDataDefer = async { getAdvertData() }
            // 待办任务
            getCoursePlanTodoTaskDataDefer.await()
            // 今天可上课程
            getPlanLessonsTodayAfterDataDefer.await()
            // 今天未上课程
            if (isRefreshTodayBefore && shouldRefreshTodayBefore()) {
                val getPlanLessonsTodayBeforeDefer = async { getPlanLessonsTodayBeforeData() }
                getPlanLessonsTodayBeforeDefer.await()
            }
            // 加载banner广告
            getAdvertDataDefer.await()
        }

        withContext(Dispatchers.Main) {
            loadPlanState()
            if (needUpdateTodoList()) {
                setNeedUpdateTodoList(false)
                // Assigning LiveData value directly requires the main thread.
                todoHasDataLiveData().value =
                    todoTaskLiveData().value?.todoList?.isNotEmpty() == true
            }
            // Cleared last, after plan state is loaded.
            setLoading(false)
        }
    }
}
