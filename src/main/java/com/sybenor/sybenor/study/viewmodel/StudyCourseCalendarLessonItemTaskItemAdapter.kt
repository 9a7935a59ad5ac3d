/*
 * RecyclerView adapter that lists one lesson's buddy tasks, followed by a single trailing box row.
 * The item count and the view types both come from the size of lessonBuddyData's task list, which
 * counts as zero when any link in the chain is null. So positions 0 to n-1 are task rows and
 * position n is the box. The view types are the layout resource IDs, so onCreateViewHolder
 * inflates exactly the type it receives and wraps the binding in the lesson item's inner holder
 * classes.
 */
package com.sybenor.sybenor.study.viewmodel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.databinding.XueStuStudyCalendarTaskItemBoxBinding
import com.sybenor.sybenor.databinding.XueStuStudyCalendarTaskItemTaskBinding

class StudyCourseCalendarLessonItemTaskItemAdapter(private val item: StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * With three tasks, positions 0 to 2 give the task layout and position 3 gives the box layout.
     * With no buddy data, only position 0 exists, and it is the box.
     */
    override fun getItemViewType(position: Int): Int {
        val taskSize = item.lesson.lessonBuddyData?.tasks?.size ?: 0

        // Task rows come first, the box row is always last
        return if (position < taskSize) {
            R.layout.xue_stu_study_calendar_task_item_task
        } else {
            R.layout.xue_stu_study_calendar_task_item_box
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.xue_stu_study_calendar_task_item_task -> {
                val binding = DataBindingUtil.inflate<XueStuStudyCalendarTaskItemTaskBinding>(LayoutInflater.from(parent.context), viewType, parent, false)
                item.StudyCalendarTaskItemTask(binding)
            }
            R.layout.xue_stu_study_calendar_task_item_box -> {
                val binding = DataBindingUtil.inflate<XueStuStudyCalendarTaskItemBoxBinding>(LayoutInflater.from(parent.context), viewType, parent, false)
                item.StudyCalendarTaskItemBox(binding)
            }
            else -> {
                val binding = DataBindingUtil.inflate<XueStuStudyCalendarTaskItemTaskBinding>(LayoutInflater.from(parent.context), viewType, parent, false)
                item.StudyCalendarTaskItemTask(binding)
            }
        }
    }

    /**
     * This must stay in step with getItemViewType, because the last position is where the box row
     * appears.
     */
    override fun getItemCount(): Int {
        val taskSize = item.lesson.lessonBuddyData?.tasks?.size ?: 0
        // One extra row for the box item
        return taskSize + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCalendarTaskItemTask) {
            // If the buddy data or the task at this position is missing, the method returns early.
            // That skips both the variable assignment and executePendingBindings for this row.
            holder.bindTask(item.lesson.lessonBuddyData ?: return, item.lesson.lessonBuddyData?.tasks?.get(position) ?: return)
            holder.binding.setVariable(72, holder)
            // executePendingBindings applies the bindings immediately rather than on the next
            // frame, so the recycled row shows the new values at once.
            holder.binding.executePendingBindings()
        }

        if (holder is StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCalendarTaskItemBox) {
            val buddy = item.lesson.lessonBuddyData
            // When there is no buddy data, the box row still receives its holder variable and is
            // rebound; only bindData is skipped.
            if (buddy != null) {
                holder.bindData(buddy)
            }
            holder.binding.setVariable(71, holder)
            holder.binding.executePendingBindings()
        }
    }
}
