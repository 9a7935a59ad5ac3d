/*
 * Lists the delegate's mHeaderOptions in a RecyclerView, reading that list on every call rather
 * than keeping a copy. onCreateViewHolder inflates the pack-selector item layout into the
 * delegate's inner holder class, and onBindViewHolder hands that holder the option at its
 * position.
 */
package com.sybenor.sybenor.study.viewmodel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.databinding.DialogPracticePackSelectorItemBinding

class HeaderOptionAdapter (private val delegate: StudyPracticeDelegate):
    RecyclerView.Adapter<StudyPracticeDelegate.MainStudyPracticeHeaderOptionItem>()
{

    override fun onBindViewHolder(
        holder: StudyPracticeDelegate.MainStudyPracticeHeaderOptionItem,
        position: Int
    ) {
        // getOrNull leaves the row unbound instead of throwing when the position is outside the
        // list.
        val item = delegate.mHeaderOptions.getOrNull(position)
        if(item!=null){
            holder.bind(item)
            holder.mBinding.setVariable(32, holder)
            // Applies bindings immediately so a reused row does not briefly show its previous
            // option.
            holder.mBinding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ):StudyPracticeDelegate.MainStudyPracticeHeaderOptionItem {
        val binding = DataBindingUtil.inflate<DialogPracticePackSelectorItemBinding>(
            LayoutInflater.from(parent.context),
            R.layout.dialog_practice_pack_selector_item,
            parent,
            false
        )
        return delegate.MainStudyPracticeHeaderOptionItem(binding)
    }

    override fun getItemCount() = delegate.mHeaderOptions.size
}
