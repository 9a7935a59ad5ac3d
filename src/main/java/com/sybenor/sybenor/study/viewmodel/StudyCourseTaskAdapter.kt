/*
 * RecyclerView adapter that shows the view model's items list as four kinds of row.
 * getItemViewType maps each item's class to a layout resource id. onCreateViewHolder uses that id
 * as the view type, inflates the matching data-binding layout and wraps it in one of the view
 * model's inner holder classes. onBindViewHolder dispatches on the holder kind, checks the item at
 * that position, binds it and sets the holder as a binding variable. The item count and the row
 * contents are read from viewModel.items on each call, so the list must not change without the
 * adapter being notified.
 */
package com.sybenor.sybenor.study.viewmodel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.databinding.XueStuTaskEmptyItemBinding
import com.sybenor.sybenor.databinding.XueStuTaskFooterItemBinding
import com.sybenor.sybenor.databinding.XueStuTaskLessonItemBinding
import com.sybenor.sybenor.databinding.XueStuTaskTitleItemBinding
import com.sybenor.sybenor.study.model.MainStudyTitleData
import com.sybenor.sybenor.study.model.StudyCourseCalendarEmptyData
import com.sybenor.sybenor.study.model.StudyCourseCalendarFooterData
import com.sybenor.sybenor.study.model.StudyCoursePlanCLessonData
import com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskEmptyItem
import com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskFooterItem
import com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem
import com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskTitleItem
import com.sybenor.sybenor.widget.CommonRecyclerViewAdapter

/**
 * viewModel supplies both the items list and the outer instance that the inner holder classes
 * need.
 */
class StudyCourseTaskAdapter(private val viewModel: StudyCourseTaskFragmentViewModel) :
    CommonRecyclerViewAdapter<RecyclerView.ViewHolder>() {
    /** The view whose thread runs the list's posted refreshes. */
    fun attachToRecyclerView(view: RecyclerView) {
        // Stores the view in the inherited recyclerView field, which getView returns.
        recyclerView = view
    }

    fun getView(): View? = recyclerView

    override fun getItemViewType(position: Int): Int {
        // Indexes items directly, so position must be within 0 until items.size or the lookup
        // throws.
        val itemData = viewModel.items[position]

        // Layout ids double as view types, so onCreateViewHolder can inflate viewType directly.
        return when {
            itemData is MainStudyTitleData -> {
                R.layout.xue_stu_task_title_item
            }
            itemData is StudyCoursePlanCLessonData -> {
                R.layout.xue_stu_task_lesson_item
            }
            itemData is StudyCourseCalendarEmptyData -> {
                R.layout.xue_stu_task_empty_item
            }
            itemData is StudyCourseCalendarFooterData -> {
                R.layout.xue_stu_task_footer_item
            }
            else -> {
                // An item of any other class falls back to the footer layout. onBindViewHolder
                // then fails its StudyCourseCalendarFooterData check and leaves that row unbound.
                R.layout.xue_stu_task_footer_item
            }
        }
    }

    override fun getItemCount(): Int {
        return viewModel.items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatch is on the holder's class. The is-check on the item guards against a holder and
        // item that don't match, and in that case nothing is bound.
        when {
            holder is StudyCourseTaskTitleItem -> {
                val item = viewModel.items[position]
                val data = if (item is MainStudyTitleData) item else null
                data?.run {
                    holder.bind(data)
                    holder.binding.setVariable(100, holder)
                    // executePendingBindings applies the holder variable at once, so the row shows
                    // its data before this call returns rather than on a later frame.
                    holder.binding.executePendingBindings()
                }
            }
            holder is StudyCourseTaskLessonItem -> {
                val item = viewModel.items[position]
                val data = if (item is StudyCoursePlanCLessonData) item else null
                data?.run {
                    holder.bindData(data)
                    holder.binding.setVariable(98, holder)
                    holder.binding.executePendingBindings()
                }
            }
            holder is StudyCourseTaskEmptyItem -> {
                val item = viewModel.items[position]
                val data = if (item is StudyCourseCalendarEmptyData) item else null
                data?.run {
                    holder.bindData(data)
                    holder.binding.setVariable(95, holder)
                    holder.binding.executePendingBindings()
                }
            }
            holder is StudyCourseTaskFooterItem -> {
                val item = viewModel.items[position]
                val data = if (item is StudyCourseCalendarFooterData) item else null
                data?.run {
                    holder.bind(data)
                    holder.binding.setVariable(96, holder)
                    holder.binding.executePendingBindings()
                }
            }
        }
    }

    /**
     * viewType is the layout id that getItemViewType returned. Holders are built through viewModel
     * because they are inner classes of StudyCourseTaskFragmentViewModel. attachToParent is false
     * because RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            R.layout.xue_stu_task_title_item -> viewModel.StudyCourseTaskTitleItem(
                DataBindingUtil.inflate<XueStuTaskTitleItemBinding>(
                LayoutInflater.from(parent.context), viewType, parent, false
            )
            )
            R.layout.xue_stu_task_lesson_item -> viewModel.StudyCourseTaskLessonItem(
                DataBindingUtil.inflate<XueStuTaskLessonItemBinding>(
                    LayoutInflater.from(parent.context), viewType, parent, false
                )
            )
            R.layout.xue_stu_task_empty_item -> viewModel.StudyCourseTaskEmptyItem(
                DataBindingUtil.inflate<XueStuTaskEmptyItemBinding>(
                    LayoutInflater.from(parent.context), viewType, parent, false
                )
            )
            R.layout.xue_stu_task_footer_item -> viewModel.StudyCourseTaskFooterItem(
                DataBindingUtil.inflate<XueStuTaskFooterItemBinding>(
                    LayoutInflater.from(parent.context), viewType, parent, false
                )
            )

            else -> viewModel.StudyCourseTaskFooterItem(
                DataBindingUtil.inflate<XueStuTaskFooterItemBinding>(
                    LayoutInflater.from(parent.context), viewType, parent, false
                )
            )
        }
    }
}
