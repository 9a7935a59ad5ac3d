/*
 * Returns a freshly built list adapter for the many-resource rows of its owner item on every call.
 * The adapter holds no rows of its own. It looks up the count and each row through the owner's
 * data LiveData whenever the list requests them. Each holder it creates is an inner instance of
 * that owner.
 */
package com.sybenor.sybenor.course.viewmodel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.sybenor.sybenor.R
import com.sybenor.sybenor.common.titlebar.DisplayUtils
import com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel.MainCourseTabManyResourceItem
import com.sybenor.sybenor.widget.CommonRecyclerViewAdapter

class ManyResourceAdapterFactory(private val owner: MainCourseTabManyResourceItem) : Function0<CommonRecyclerViewAdapter<MainCourseTabManyResourceItem.MainCourseTabManyResourceItemItem>> {
    override fun invoke() = object : CommonRecyclerViewAdapter<MainCourseTabManyResourceItem.MainCourseTabManyResourceItemItem>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainCourseTabManyResourceItem.MainCourseTabManyResourceItemItem {
            // the result is not used; every device gets the phone layout
            DisplayUtils.isPadDevice()
            // The parent is passed only for layout parameters; the row is not attached here.
            return owner.MainCourseTabManyResourceItemItem(DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), R.layout.main_course_tab_phone_fragment_many_resource_item_item, parent, false))
        }

        override fun onBindViewHolder(holder: MainCourseTabManyResourceItem.MainCourseTabManyResourceItemItem, position: Int) {
            // A missing value or items list leaves this holder unbound. The position has to index
            // into the current items.
            owner.data.value?.items?.get(position)?.let {
                with(holder) {
                    bindItem(it)
                    // data-binding variable id of the holder
                    binding.setVariable(25, holder)
                    // Runs the binding at once so the row shows its values in this pass.
                    binding.executePendingBindings()
                }
            }
        }

        // Zero until data with items has been posted.
        override fun getItemCount() = owner.data.value?.items?.size ?: 0
    }
}
