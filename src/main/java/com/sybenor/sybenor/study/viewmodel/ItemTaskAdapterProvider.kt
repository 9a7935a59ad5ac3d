/*
 * Builds a RecyclerView adapter for one lesson item that lists its buddy tasks followed by one box
 * row. Each position's view type is a layout resource id: positions below the task count get the
 * task layout, and the last position gets the box layout. onCreateViewHolder inflates the binding
 * for that layout and wraps it in the lesson item's inner holder. onBindViewHolder passes the
 * buddy data to the holder, sets the holder as a binding variable, then applies the bindings at
 * once.
 */
package com.sybenor.sybenor.study.viewmodel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.databinding.XueStuStudyTaskTaskItemBoxBinding
import com.sybenor.sybenor.databinding.XueStuStudyTaskTaskItemTaskBinding
import com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem

internal class ItemTaskAdapterProvider(private val item: StudyCourseTaskLessonItem) :
    (() -> RecyclerView.Adapter<RecyclerView.ViewHolder>) {
    /**
     * Each call returns a new adapter, which reads item.data._buddyData whenever it is asked, so
     * data changes show only after the adapter is notified.
     */
    override fun invoke(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        return object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            /**
             * With no buddy data or no task list, the count is 1, so only the box row shows.
             */
            override fun getItemCount(): Int {
                // one extra item for the box after the tasks
                return (item.data._buddyData?.tasks?.size ?: 0) + 1
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                when (holder) {
                    is StudyCourseTaskLessonItem.StudyTaskTaskItemTask -> {
                        // A task holder is only bound at positions below the task count, so
                        // get(position) stays in range while the data is unchanged.
                        item.data._buddyData?.let { header ->
                            header.tasks?.get(position)?.let {
                                holder.bindTask(item.data._buddyData!!, it)
                                // Sets the holder as a layout variable, and executePendingBindings
                                // applies it now rather than on the next frame.
                                holder.binding.setVariable(116, holder)
                                holder.binding.executePendingBindings()
                            }
                        }
                    }
                    is StudyCourseTaskLessonItem.StudyTaskTaskItemBox -> {
                        item.data._buddyData?.let {
                            holder.bindData(it)
                        }
                        // Unlike the task branch, the variable is set and bindings run even when
                        // there is no buddy data.
                        holder.binding.setVariable(115, holder)
                        holder.binding.executePendingBindings()
                    }
                }
            }

            override fun getItemViewType(position: Int): Int {
                // Example: with 3 tasks, positions 0 to 2 get the task layout and position 3 gets
                // the box layout.
                val position = if (position < (item.data._buddyData?.tasks?.size ?: 0)) {
                    R.layout.xue_stu_study_task_task_item_task
                } else {
                    R.layout.xue_stu_study_task_task_item_box
                }
                return position
            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                // viewType holds the layout id from getItemViewType, so it is also passed to
                // inflate as the layout to inflate.
                when (viewType) {
                    R.layout.xue_stu_study_task_task_item_task -> {
                        val binding = DataBindingUtil.inflate<XueStuStudyTaskTaskItemTaskBinding>(
                            LayoutInflater.from(parent.context),
                            viewType,
                            parent,
                            false
                        )
                        return item.StudyTaskTaskItemTask(binding)
                    }
                    R.layout.xue_stu_study_task_task_item_box -> {
                        val binding = DataBindingUtil.inflate<XueStuStudyTaskTaskItemBoxBinding>(
                            LayoutInflater.from(parent.context),
                            viewType,
                            parent,
                            false
                        )
                        return item.StudyTaskTaskItemBox(binding)
                    }
                    else -> {
                        val binding = DataBindingUtil.inflate<XueStuStudyTaskTaskItemTaskBinding>(
                            LayoutInflater.from(
                                parent.context
                            ),
                            viewType,
                            parent,
                            false
                        )
                        return item.StudyTaskTaskItemTask(binding)
                    }
                }

            }
        }
    }
}
