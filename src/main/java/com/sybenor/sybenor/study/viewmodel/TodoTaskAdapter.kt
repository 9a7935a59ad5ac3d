package com.sybenor.sybenor.study.viewmodel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R

class TodoTaskAdapter(private val viewModel: StudyCourseTaskFragmentViewModel) :
    RecyclerView.Adapter<StudyCourseTaskFragmentViewModel.StudyCourseTaskTodoTaskItem>() {
    override fun onBindViewHolder(
        holder: StudyCourseTaskFragmentViewModel.StudyCourseTaskTodoTaskItem,
        position: Int
    ) {
        // Nothing is bound when the data or list is null.
        viewModel.todoTasksData.value?.todoList?.get(position)?.let {
            holder.bind(it)
            // 101 is the generated binding variable id that receives the item
            holder.binding.setVariable(101, holder)
            // Applies the binding now so the row shows this item before layout.
            holder.binding.executePendingBindings()

        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): StudyCourseTaskFragmentViewModel.StudyCourseTaskTodoTaskItem {
        // attachToParent is false because RecyclerView adds the row view itself.
        return viewModel.StudyCourseTaskTodoTaskItem(
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.study_course_task_todotask_item,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        // Zero when the data or its list is null, so no rows show.
        return viewModel.todoTasksData.value?.todoList?.size ?: 0
    }

}
