/*
 * Shows the delegate's items list as three kinds of row: paper entries, practice-pack entries, and
 * a footer row for every other item type. The layout resource id serves as the view type, so
 * getItemViewType and onCreateViewHolder must keep the same mapping. Each holder is an inner class
 * of the delegate. Binding casts the item back to the type its holder expects.
 */
package com.sybenor.sybenor.study.viewmodel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.study.model.MainStudyHeaderOrFooterData
import com.sybenor.sybenor.study.model.MainStudyPracticeData
import com.sybenor.sybenor.widget.CommonRecyclerViewAdapter

/**
 * 学习练习列表的适配器
 */
class StudyPracticeAdapter(private val delegate: StudyPracticeDelegate) :
    CommonRecyclerViewAdapter<RecyclerView.ViewHolder>() {
    /**
     * Reads the delegate's list on each call, so the count follows its current size.
     */
    override fun getItemCount() = delegate.items.size
    /**
     * Example: a PracticePackData at position 2 yields main_study_practice_pdf_entry_item, which
     * onCreateViewHolder turns into a MainStudyPracticePdfEntryItem; an unmatched type falls to
     * the footer layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when (delegate.items[position]) {
            is MainStudyPracticeData.PaperItemData -> R.layout.main_study_practice_item
            is MainStudyPracticeData.PracticePackData -> R.layout.main_study_practice_pdf_entry_item
            else -> R.layout.main_study_practice_footer_item
        }
    }

    /**
     * The holder's class picks the branch. If the item at the position is not the type that holder
     * expects, the as? cast gives null and the row is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is StudyPracticeDelegate.MainStudyPracticeItem -> {
                (delegate.items[position] as? MainStudyPracticeData.PaperItemData)?.let {
                    holder.bind(it)
                    // Passes the holder itself into the binding, then applies it at once so the
                    // row shows the new paper item before it is drawn.
                    holder.binding.setVariable(33, holder)
                    holder.binding.executePendingBindings()
                }
            }
            is StudyPracticeDelegate.MainStudyPracticePdfEntryItem -> {
                (delegate.items[position] as? MainStudyPracticeData.PracticePackData)?.let {
                    holder.bind(it)
                    holder.binding.setVariable(34, holder)
                    holder.binding.executePendingBindings()
                }
            }
            is StudyPracticeDelegate.MainStudyPracticeFooterItem -> {
                (delegate.items[position] as? MainStudyHeaderOrFooterData)?.let {
                    // Footer rows bind only when the item is MainStudyHeaderOrFooterData. Other
                    // types sent to the footer layout by getItemViewType stay unbound.
                    holder.bind(it)
                    holder.binding.setVariable(30, holder)
                    holder.binding.executePendingBindings()
                }
            }
        }

    }

    /**
     * Each branch inflates the layout named by viewType without attaching it to parent, since
     * RecyclerView adds the row itself. It wraps the binding in the matching inner holder created
     * on the delegate.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.main_study_practice_footer_item -> delegate.MainStudyPracticeFooterItem(
                DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    viewType,
                    parent,
                    false
                )
            )

            R.layout.main_study_practice_item -> delegate.MainStudyPracticeItem(
                DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    viewType,
                    parent,
                    false
                )
            )

            R.layout.main_study_practice_pdf_entry_item -> delegate.MainStudyPracticePdfEntryItem(
                DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    viewType,
                    parent,
                    false
                )
            )

            else -> delegate.MainStudyPracticeFooterItem(
                DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    viewType,
                    parent,
                    false
                )
            )
        }

    }
}
