/*
 * Renders the view model's mixed items list as a study plan. Each entry's runtime type picks a
 * layout, and that layout id doubles as the view type. onCreateViewHolder turns the id back into
 * one of the view model's inner holder classes. onBindViewHolder then casts the entry at that
 * position to the matching data type before binding. Only advert holders are reported to the view
 * model when they are created, and only they accept partial payload updates.
 */
package com.sybenor.sybenor.study.viewmodel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.course.positionad.AdvertData
import com.sybenor.sybenor.study.model.StudyCourseCalendarEmptyData
import com.sybenor.sybenor.study.model.StudyCourseCalendarFooterData
import com.sybenor.sybenor.study.model.StudyCourseCalendarLessonsData

internal class StudyCoursePlanAdapter(private val viewModel: StudyCoursePlanFragmentViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int = viewModel.items.size
    /**
     * A list entry of any element type is treated as an advert row, and an entry of none of the
     * listed types yields view type 0.
     */
    override fun getItemViewType(position: Int): Int {
        return when (viewModel.items[position]) {
            is StudyCourseCalendarLessonsData.Title -> R.layout.xue_stu_plan_title_item
            is StudyCourseCalendarLessonsData.Lesson -> R.layout.xue_stu_plan_lesson_item
            is ArrayList<*> -> R.layout.xue_stu_plan_advert_item
            is StudyCourseCalendarEmptyData -> R.layout.xue_stu_plan_empty_item
            is StudyCourseCalendarFooterData -> R.layout.xue_stu_plan_footer_item
            else -> 0
        }
    }

    /**
     * With payloads present, only advert holders get a partial update; other holder types receive
     * nothing, so a payload notify leaves their rows as they were.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            // An empty payload list means a full rebind through the two-argument overload.
            onBindViewHolder(holder, position)
        } else{
            when (holder) {
                is StudyCoursePlanFragmentViewModel.StudyCoursePlanAdvertItem -> holder.updatePayloads(payloads)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type not matched below, including 0, falls to the footer holder; binding then
        // finds no footer data at that position and leaves the row unbound.
        return when (viewType) {
            // Holders are inner classes of the view model, so each is created through the
            // viewModel instance and can reach its state.
            R.layout.xue_stu_plan_title_item -> viewModel.StudyCoursePlanTitleItem(DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false))
            R.layout.xue_stu_plan_lesson_item -> viewModel.StudyCoursePlanLessonItem(DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false))
            R.layout.xue_stu_plan_advert_item -> {
                val holder = viewModel.StudyCoursePlanAdvertItem(DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false))
                // The view model is told about each advert holder as soon as it is created, before
                // any binding happens.
                viewModel.onAdvertItemCreated(holder)
                return holder
            }
            R.layout.xue_stu_plan_empty_item -> viewModel.StudyCoursePlanEmptyItem(DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false))
            else -> viewModel.StudyCoursePlanFooterItem(DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false))
        }
    }

    /**
     * Each branch binds only when the entry at the position matches the holder's expected data
     * type; a mismatch is skipped without error.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is StudyCoursePlanFragmentViewModel.StudyCoursePlanTitleItem -> {
                (viewModel.items[position] as? StudyCourseCalendarLessonsData.Title)?.apply {
                    holder.bindTitle(this)
                    // The holder itself is set as a layout variable, and executePendingBindings
                    // applies it now, so a recycled view shows the new row in this frame rather
                    // than after the next one.
                    holder.binding.setVariable(92, holder)
                    holder.binding.executePendingBindings()
                }
            }
            is StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem -> {
                (viewModel.items[position] as? StudyCourseCalendarLessonsData.Lesson)?.apply {
                    holder.bindLesson(this)
                    holder.binding.setVariable(90, holder)
                    holder.binding.executePendingBindings()
                }
            }
            is StudyCoursePlanFragmentViewModel.StudyCoursePlanAdvertItem -> {
                // Erasure means only the entry's list type is checked, not that its elements are
                // AdInfo, so a list of other elements also passes this cast.
                @Suppress("UNCHECKED_CAST")
                (viewModel.items[position] as? ArrayList<AdvertData.BeList.AdInfo>)?.apply {
                    holder.bindAdvert(this)
                    holder.binding.setVariable(86, holder)
                    holder.binding.executePendingBindings()
                }
            }
            is StudyCoursePlanFragmentViewModel.StudyCoursePlanEmptyItem -> {
                (viewModel.items[position] as? StudyCourseCalendarEmptyData)?.apply {
                    holder.bindEmpty(this)
                    holder.binding.setVariable(87, holder)
                    holder.binding.executePendingBindings()
                }
            }
            is StudyCoursePlanFragmentViewModel.StudyCoursePlanFooterItem -> {
                (viewModel.items[position] as? StudyCourseCalendarFooterData)?.apply {
                    holder.bindFooter(this)
                    holder.binding.setVariable(88, holder)
                    holder.binding.executePendingBindings()
                }
            }
        }
    }
}
