/*
 * Renders one row per entry in the model's lessons list, reading the current lessonVideoData value
 * on every call instead of keeping a copy. Rows are holders built by the model's inner item class,
 * which receive the section through bind and then the holder itself as a binding variable.
 */
package com.sybenor.sybenor.study.viewmodel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.databinding.StudyLessonPlayerSectionItemBinding

internal class StudyLessonPlayerSectionAdapter(private val mModel: StudyLessonPlayerActivityViewModel)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null data or a null lessons list yields zero rows.
     */
    override fun getItemCount() = mModel.lessonVideoData.value?.lessons?.size ?: 0

    override fun getItemViewType(position: Int): Int {
        // The layout resource id doubles as the view type, so onCreateViewHolder can inflate
        // viewType directly.
        val section = mModel.lessonVideoData.value?.lessons?.get(position)
        return if (section != null)
            R.layout.study_lesson_player_section_item
        else
            0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is StudyLessonPlayerActivityViewModel.StudyLessonPlayerSectionItem) {
            val section = mModel.lessonVideoData.value?.lessons?.get(position)
            if (section != null) {
                holder.bind(section)
                // Pending bindings run at once, so the row shows the new section before the next
                // frame.
                holder.binding.setVariable(104, holder)
                holder.binding.executePendingBindings()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: StudyLessonPlayerSectionItemBinding
        if (viewType == R.layout.study_lesson_player_section_item) {
            binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                viewType,
                parent,
                false
            )
            return mModel.StudyLessonPlayerSectionItem(binding)
        } else {
            binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                viewType,
                parent,
                false
            )
            return mModel.StudyLessonPlayerSectionItem(binding)
        }
    }

}
