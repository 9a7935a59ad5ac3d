/*
 * Shows the view model's item list in a RecyclerView with five kinds of row: banner, title,
 * lesson, header-or-footer and empty current lesson. getItemViewType picks a layout id from each
 * item's class. onCreateViewHolder inflates that layout with data binding and wraps it in the
 * matching holder. onBindViewHolder then gives the item to the holder and sets the holder as a
 * layout variable. The item count and every position read mItems directly, so the list must not
 * change without notifying the adapter.
 */
package com.sybenor.sybenor.study.viewmodel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.databinding.MainStudyTabBannerItemBinding
import com.sybenor.sybenor.databinding.MainStudyTabCurLessonEmptyItemBinding
import com.sybenor.sybenor.databinding.MainStudyTabHeaderOrFooterItemBinding
import com.sybenor.sybenor.databinding.MainStudyTabLessonItemBinding
import com.sybenor.sybenor.databinding.MainStudyTabTitleItemBinding
import com.sybenor.sybenor.study.model.MainStudyCurLessonEmptyData
import com.sybenor.sybenor.study.model.MainStudyHeaderOrFooterData
import com.sybenor.sybenor.study.model.MainStudyTabBannerData
import com.sybenor.sybenor.study.model.MainStudyTitleData
import com.sybenor.sybenor.study.model.StudyLessonData
import com.sybenor.sybenor.widget.CommonRecyclerViewAdapter

/**
 * Items come from model.mItems, and each view holder is an inner class of the view model, so
 * holders can reach its state.
 */
class MainStudyTaskListAdapter(private val model: MainStudyTaskListFragmentViewModel) : CommonRecyclerViewAdapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return model.mItems.size
    }

    /**
     * The view type is the layout resource id itself, so onCreateViewHolder can pass it straight
     * to inflate without a second lookup table.
     */
    override fun getItemViewType(position: Int): Int {
        when (model.mItems[position]) {
            is MainStudyTabBannerData -> {
                return R.layout.main_study_tab_banner_item
            }
            is MainStudyTitleData -> {
                return R.layout.main_study_tab_title_item
            }
            is StudyLessonData -> {
                return R.layout.main_study_tab_lesson_item
            }
            is MainStudyHeaderOrFooterData -> {
                return R.layout.main_study_tab_header_or_footer_item
            }
            is MainStudyCurLessonEmptyData -> {
                return R.layout.main_study_tab_cur_lesson_empty_item
            }
        }
        // An item of any other class gets the header-or-footer layout. In onBindViewHolder its as?
        // cast to MainStudyHeaderOrFooterData gives null, so no data is bound to that row.
        return R.layout.main_study_tab_header_or_footer_item
    }

    // The numeric ids are the generated data binding variable ids of each item layout.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each branch checks the item's type again with as? and skips binding on a mismatch
        // instead of throwing. Setting the holder itself as the layout variable lets layout
        // expressions read the holder's properties and call its methods. executePendingBindings
        // applies the changes at once rather than on the next frame, so a recycled view does not
        // briefly show its old row.
        when (holder) {
            is MainStudyTaskListFragmentViewModel.MainStudyTabBannerItem -> {
                (model.mItems[position] as? MainStudyTabBannerData)?.let {
                    holder.bindData(it)
                    holder.binding.setVariable(35, holder)
                    holder.binding.executePendingBindings()
                }
            }
            is MainStudyTaskListFragmentViewModel.MainStudyTabTitleItem -> {
                (model.mItems[position] as? MainStudyTitleData)?.let {
                    holder.bindData(it)
                    holder.binding.setVariable(40, holder)
                    holder.binding.executePendingBindings()
                }
            }
            is MainStudyTaskListFragmentViewModel.MainStudyTabLessonItem -> {
                (model.mItems[position] as? StudyLessonData)?.let {
                    holder.bindLesson(it)
                    holder.binding.setVariable(39, holder)
                    holder.binding.executePendingBindings()
                }
            }
            is MainStudyTaskListFragmentViewModel.MainStudyTabHeaderOrFooterItem -> {
                (model.mItems[position] as? MainStudyHeaderOrFooterData)?.let {
                    holder.bindData(it)
                    holder.binding.setVariable(38, holder)
                    holder.binding.executePendingBindings()
                }
            }
            is MainStudyTaskListFragmentViewModel.MainStudyTabCurLessonEmptyItem -> {
                (model.mItems[position] as? MainStudyCurLessonEmptyData)?.let {
                    holder.bindData(it)
                    holder.binding.setVariable(36, holder)
                    holder.binding.executePendingBindings()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The layout is only known at run time, so it is inflated as a plain ViewDataBinding. Each
        // branch below then casts it to the binding class generated for that same layout.
        val viewBinding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), viewType, parent, false)
        return when (viewType) {
            R.layout.main_study_tab_banner_item -> {
                model.MainStudyTabBannerItem(viewBinding as MainStudyTabBannerItemBinding)
            }
            R.layout.main_study_tab_cur_lesson_empty_item -> {
                model.MainStudyTabCurLessonEmptyItem(viewBinding as MainStudyTabCurLessonEmptyItemBinding)
            }
            R.layout.main_study_tab_header_or_footer_item -> {
                model.MainStudyTabHeaderOrFooterItem(viewBinding as MainStudyTabHeaderOrFooterItemBinding)
            }
            R.layout.main_study_tab_lesson_item -> {
                model.MainStudyTabLessonItem(viewBinding as MainStudyTabLessonItemBinding)
            }
            R.layout.main_study_tab_title_item -> {
                model.MainStudyTabTitleItem(viewBinding as MainStudyTabTitleItemBinding)
            }
            else -> {
                // getItemViewType returns only the five layout ids handled above, so this branch
                // is reached only for some other view type.
                model.MainStudyTabBannerItem(viewBinding as MainStudyTabBannerItemBinding)
            }
        }
    }

}
