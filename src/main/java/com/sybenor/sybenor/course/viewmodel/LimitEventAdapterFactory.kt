/*
 * Builds a new list adapter for the limit-event rows of its owner item each time it is invoked.
 * Rows are never copied into the adapter. Both the item count and the row handed to each holder
 * come from the owner's data LiveData at the moment the list asks. Holders are inner instances of
 * the owner.
 */
package com.sybenor.sybenor.course.viewmodel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.sybenor.sybenor.R
import com.sybenor.sybenor.common.titlebar.DisplayUtils
import com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel.MainCourseTabLimitEventItem
import com.sybenor.sybenor.widget.CommonRecyclerViewAdapter

class LimitEventAdapterFactory(private val owner: MainCourseTabLimitEventItem) : Function0<CommonRecyclerViewAdapter<MainCourseTabLimitEventItem.MainCourseTabLimitEventItemItem>> {
    override fun invoke() = object : CommonRecyclerViewAdapter<MainCourseTabLimitEventItem.MainCourseTabLimitEventItemItem>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainCourseTabLimitEventItem.MainCourseTabLimitEventItemItem {
            // the result is not used; every device gets the phone layout
            DisplayUtils.isPadDevice()
            // The inflated row is not attached to the parent here, because the list adds it when
            // needed.
            return owner.MainCourseTabLimitEventItemItem(DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), R.layout.main_course_tab_phone_fragment_limit_event_item_item, parent, false))
        }

        override fun onBindViewHolder(holder: MainCourseTabLimitEventItem.MainCourseTabLimitEventItemItem, position: Int) {
            // Nothing is bound if data or items is null. Otherwise the position is expected to
            // fall within items.
            owner.data.value?.items?.get(position)?.let {
                with(holder) {
                    bindItem(it)
                    // data-binding variable id of the holder
                    binding.setVariable(23, holder)
                    // Forces the pending binding through immediately, so the row is complete when
                    // this method returns.
                    binding.executePendingBindings()
                }
            }
        }

        // Zero while no data has been set.
        override fun getItemCount() = owner.data.value?.items?.size ?: 0
    }
}
