package com.sybenor.sybenor.study.viewmodel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.databinding.XueStuCalendarAdvertItemImageItemBinding

/**
 * The pager is endless, so ads repeat rather than ending after the last one.
 */
internal class StudyCourseCalendarAdvertAdapter(private val item: StudyCourseCalendarFragmentViewModel.StudyCourseCalendarAdvertItem) : RecyclerView.Adapter<StudyCourseCalendarFragmentViewModel.StudyCourseCalendarAdvertItem.StudyCalendarAdvertItemImageItem>() {
    override fun onBindViewHolder(holder: StudyCourseCalendarFragmentViewModel.StudyCourseCalendarAdvertItem.StudyCalendarAdvertItemImageItem, position: Int) {
        // Index wraps so any position maps into the list, e.g. position 7 with 3 ads gives index
        // 1. An empty adInfos reports no items, so this is never reached with it.
        val data = item.adInfos[position % item.adInfos.size]

        holder.bindData(data)
        // executePendingBindings applies the binding now, so a recycled view never shows the
        // previous ad for a frame.
        holder.binding.setVariable(70, holder)
        holder.binding.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudyCourseCalendarFragmentViewModel.StudyCourseCalendarAdvertItem.StudyCalendarAdvertItemImageItem {
        val binding = DataBindingUtil.inflate<XueStuCalendarAdvertItemImageItemBinding>(LayoutInflater.from(parent.context), R.layout.xue_stu_calendar_advert_item_image_item, parent, false)
        return item.StudyCalendarAdvertItemImageItem(binding)
    }

    // Endless carousel: positions wrap around the data list. An empty adInfos shows no items.
    override fun getItemCount(): Int {
        return if (item.adInfos.isEmpty()) 0 else Int.MAX_VALUE
    }
}
