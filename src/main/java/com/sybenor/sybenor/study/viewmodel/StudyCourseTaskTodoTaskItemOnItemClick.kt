package com.sybenor.sybenor.study.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public suspend fun StudyCourseTaskFragmentViewModel.onItemClickTodoTaskIMpl(
    item: StudyCourseTaskFragmentViewModel.StudyCourseTaskTodoTaskItem) {
    cardMode = item.adapterPosition
    todoTasksData.value = todoTasksData.value?.apply {
        todoList?.forEachIndexed() { index, todo ->
            todo?._isSelected = cardMode == index
        }
    }
    todoTaskAdapter.notifyDataSetChanged()
    invokeNotifyList()
    withContext(Dispatchers.Main) {
        resetScrollToPosition(this@onItemClickTodoTaskIMpl)
    }
}
