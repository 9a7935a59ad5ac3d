package com.sybenor.sybenor.study.viewmodel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R

internal class StudyCoursePlanTodoTaskAdapter(val viewModel: StudyCoursePlanFragmentViewModel) : RecyclerView.Adapter<StudyCoursePlanFragmentViewModel.StudyCoursePlanTodoTaskItem>() {
    override fun onBindViewHolder(holder: StudyCoursePlanFragmentViewModel.StudyCoursePlanTodoTaskItem, position: Int) {
        // A null element at the position is skipped without binding.
        viewModel.todoTasksData.value?.todoList?.get(position)?.apply {
            holder.bindTodo(this)
            holder.binding.setVariable(93, holder)
            holder.binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudyCoursePlanFragmentViewModel.StudyCoursePlanTodoTaskItem {
        return viewModel.StudyCoursePlanTodoTaskItem(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.study_course_plan_todotask_item, parent, false))
    }

    /**
     * Zero rows while the LiveData has no value or its list is null.
     */
    override fun getItemCount(): Int = viewModel.todoTasksData.value?.todoList?.size ?: 0
}
