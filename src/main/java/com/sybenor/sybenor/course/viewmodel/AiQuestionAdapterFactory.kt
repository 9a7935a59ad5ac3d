/*
 * Produces, on each call, a new list adapter for the AI-question rows of its owner item. The
 * adapter keeps no copy of the rows. Its count and every bound row are read from the owner's data
 * LiveData when the list asks. Each row holder is created as an inner instance of the owner.
 */
package com.sybenor.sybenor.course.viewmodel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.sybenor.sybenor.R
import com.sybenor.sybenor.common.titlebar.DisplayUtils
import com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel.MainCourseTabAIQuestionItem
import com.sybenor.sybenor.widget.CommonRecyclerViewAdapter

class AiQuestionAdapterFactory(private val owner: MainCourseTabAIQuestionItem) : Function0<CommonRecyclerViewAdapter<MainCourseTabAIQuestionItem.MainCourseTabAIQuestionItemItem>> {
    override fun invoke() = object : CommonRecyclerViewAdapter<MainCourseTabAIQuestionItem.MainCourseTabAIQuestionItemItem>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainCourseTabAIQuestionItem.MainCourseTabAIQuestionItemItem {
            // the result is not used; every device gets the phone layout
            DisplayUtils.isPadDevice()
            // Inflated without attaching to the parent, since the list attaches row views itself.
            return owner.MainCourseTabAIQuestionItemItem(DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), R.layout.main_course_tab_phone_fragment_ai_question_item_item, parent, false))
        }

        override fun onBindViewHolder(holder: MainCourseTabAIQuestionItem.MainCourseTabAIQuestionItemItem, position: Int) {
            // With no value or a null items list, the holder stays unbound. The position must lie
            // inside the current items.
            owner.data.value?.items?.get(position)?.let {
                with(holder) {
                    bindItem(it)
                    // data-binding variable id of the holder
                    binding.setVariable(18, holder)
                    // Applies the bound values now rather than waiting for the next frame.
                    binding.executePendingBindings()
                }
            }
        }

        // Zero until the owner's data holds a value with items.
        override fun getItemCount() = owner.data.value?.items?.size ?: 0
    }
}
