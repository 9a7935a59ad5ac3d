package com.sybenor.sybenor.study.viewmodel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.databinding.XueStuStudyPlanTaskItemBoxBinding
import com.sybenor.sybenor.databinding.XueStuStudyPlanTaskItemTaskBinding
import com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem
import com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyPlanTaskItemTask

internal class ItemTaskItemAdapterFactory(val item: StudyCoursePlanLessonItem) :
    () -> RecyclerView.Adapter<RecyclerView.ViewHolder> {
    override fun invoke(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        return object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int {
                // one task row per task plus a trailing box row
                return (item.lessonData.lessonBuddyData?.tasks?.size ?: 0) + 1
            }

            /**
             * Positions below the task count are task rows and the last one is the box. For
             * example, 3 tasks give positions 0–2 as tasks and 3 as the box, and with no buddy
             * data only position 0, the box, exists.
             */
            override fun getItemViewType(position: Int): Int {
                return if (position < (item.lessonData.lessonBuddyData?.tasks?.size
                        ?: 0)
                ) {
                    // Layout ids double as view types, so onCreateViewHolder can inflate viewType
                    // directly.
                    R.layout.xue_stu_study_plan_task_item_task
                } else
                    R.layout.xue_stu_study_plan_task_item_box
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is StudyPlanTaskItemTask) {
                    // Without a task list the row is left entirely unbound, and setVariable is
                    // skipped too.
                    val itemData = item.lessonData.lessonBuddyData?.tasks?.get(position) ?: return
                    // lessonBuddyData was non-null on the line above, which the `!!` relies on.
                    holder.bindData(item.lessonData.lessonBuddyData!!, itemData)
                    // data binding variable id of the task layout
                    holder.binding.setVariable(107, holder)
                    // Applies the binding now rather than on the next frame, so the row is laid
                    // out with its data.
                    holder.binding.executePendingBindings()
                } else if (holder is StudyCoursePlanLessonItem.StudyPlanTaskItemBox) {
                    // The box is still bound to its holder without buddy data, and only bindData
                    // is skipped.
                    item.lessonData.lessonBuddyData?.let {
                        holder.bindData(it)
                    }
                    // data binding variable id of the box layout
                    holder.binding.setVariable(106, holder)
                    holder.binding.executePendingBindings()
                }
            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                when (viewType) {
                    R.layout.xue_stu_study_plan_task_item_box -> {
                        val binding: XueStuStudyPlanTaskItemBoxBinding =
                            DataBindingUtil.inflate(
                                LayoutInflater.from(parent.context),
                                viewType,
                                parent,
                                false
                            )
                        return item.StudyPlanTaskItemBox(binding)
                    }
                    R.layout.xue_stu_study_plan_task_item_task -> {
                        val binding: XueStuStudyPlanTaskItemTaskBinding =
                            DataBindingUtil.inflate(
                                LayoutInflater.from(parent.context),
                                viewType,
                                parent,
                                false
                            )
                        return item.StudyPlanTaskItemTask(binding)
                    }
                    else ->{
                        // getItemViewType only returns the two layouts above, so this adapter
                        // never reaches this branch.
                        val binding: XueStuStudyPlanTaskItemTaskBinding =
                            DataBindingUtil.inflate(
                                LayoutInflater.from(parent.context),
                                viewType,
                                parent,
                                false
                            )
                        return item.StudyPlanTaskItemTask(binding)
                    }
                }
            }
        }
    }

}
