/*
 * Shows the view model's item list in a RecyclerView, using each item's runtime type to pick a
 * layout id that also serves as the view type. Holders are inner classes of the view model and are
 * created through it, and the advert holder is also handed back to the view model. Updates that
 * carry payloads only reach the advert holder's autoScroll. A full bind reads the item at the
 * position again, passes it to the matching holder, stores the holder as a binding variable and
 * runs the pending bindings at once.
 */
package com.sybenor.sybenor.study.viewmodel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.databinding.XueStuCalendarAdvertItemBinding
import com.sybenor.sybenor.databinding.XueStuCalendarLessonItemBinding
import com.sybenor.sybenor.databinding.XueStuCourseCalendarEmptyItemBinding
import com.sybenor.sybenor.databinding.XueStuCourseCalendarFooterItemBinding
import com.sybenor.sybenor.study.model.StudyCourseCalendarEmptyData
import com.sybenor.sybenor.study.model.StudyCourseCalendarFooterData
import com.sybenor.sybenor.study.model.StudyCourseCalendarLessonsData

class CalendarAdapter(
        val viewModel: StudyCourseCalendarFragmentViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return viewModel.getItems().size
    }

    override fun getItemViewType(position: Int): Int {
        // Any ArrayList counts as an advert row, whatever its elements are. An item type with no
        // match here gets 0 and lands in the else branch of onCreateViewHolder.
        return when (viewModel.getItems()[position]) {
            is StudyCourseCalendarLessonsData.Lesson -> R.layout.xue_stu_calendar_lesson_item
            is ArrayList<*> -> R.layout.xue_stu_calendar_advert_item
            is StudyCourseCalendarEmptyData -> R.layout.xue_stu_course_calendar_empty_item
            is StudyCourseCalendarFooterData -> R.layout.xue_stu_course_calendar_footer_item
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Empty payloads mean a full rebind. Payloads sent to holders other than the advert holder
        // are dropped.
        if (payloads.isNullOrEmpty()) {
            onBindViewHolder(holder, position)
        } else if (holder is StudyCourseCalendarFragmentViewModel.StudyCourseCalendarAdvertItem) {
            holder.autoScroll(payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.xue_stu_calendar_advert_item -> {
                val binding: XueStuCalendarAdvertItemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context),
                        viewType, parent, false)
                viewModel.StudyCourseCalendarAdvertItem(binding).apply {
                    // The new advert holder is registered with the view model before it is
                    // returned.
                    viewModel.setAdvertItem(this)
                }
            }
            R.layout.xue_stu_calendar_lesson_item -> {
                val binding: XueStuCalendarLessonItemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context),
                        viewType, parent, false)
                viewModel.StudyCourseCalendarLessonItem(binding)
            }
            R.layout.xue_stu_course_calendar_empty_item -> {
                val binding: XueStuCourseCalendarEmptyItemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context),
                        viewType, parent, false)
                viewModel.StudyCourseCalendarEmptyItem(binding)
            }
            else -> {
                val binding: XueStuCourseCalendarFooterItemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context),
                        viewType, parent, false)
                viewModel.StudyCourseCalendarFooterItem(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Footer holders get no data here. If the item at the position is not the expected type,
        // the safe cast gives null and the holder is left as it was.
        if (holder is StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem) {
            (viewModel.getItems()[position] as? StudyCourseCalendarLessonsData.Lesson)?.let {
                holder.bindLesson(it)
                // The holder itself is set as the binding variable. executePendingBindings applies
                // it right away rather than on the next frame, so a recycled view does not keep
                // showing old data.
                holder.binding.setVariable(79, holder)
                holder.binding.executePendingBindings()
            }
        } else if (holder is StudyCourseCalendarFragmentViewModel.StudyCourseCalendarAdvertItem) {
            (viewModel.getItems()[position] as? ArrayList<*>)?.let {
                holder.updateAdInfos(it)
                holder.binding.setVariable(75, holder)
                holder.binding.executePendingBindings()
            }
        } else if (holder is StudyCourseCalendarFragmentViewModel.StudyCourseCalendarEmptyItem) {
            (viewModel.getItems()[position] as? StudyCourseCalendarEmptyData)?.let {
                holder.bindData(it)
                holder.binding.setVariable(76, holder)
                holder.binding.executePendingBindings()
            }
        }
    }
}
