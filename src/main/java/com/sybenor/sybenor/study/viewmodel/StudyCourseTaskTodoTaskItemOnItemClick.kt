package com.sybenor.sybenor.study.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public suspend fun StudyCourseTaskFragmentViewModel.onItemClickTodoTaskIMpl(
    item: StudyCourseTaskFragmentViewModel.StudyCourseTaskTodoTaskItem) {
    setCardMode(item.adapterPosition)
    getTodoTasksData().value = getTodoTasksData().value?.apply {
        todoList?.forEachIndexed() { index, todo ->
            todo?._isSelected = getCardMode() == index
        }
    }
    getTodoTaskAdapter().notifyDataSetChanged()
    invokeNotifyList()
    withContext(Dispatchers.Main) {
        onItemClickMainBlock()
    }
}
