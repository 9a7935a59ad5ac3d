/*
 * Builds, on each invoke, a new RecyclerView adapter over one download row's teacher list. Being a
 * no-argument Function0, it can be passed wherever a producer of that adapter is expected. The
 * adapter reads item.data.teacherList on every count and bind, so it reflects the list's current
 * contents.
 */
package com.sybenor.sybenor.playback.viewmodel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R
import kotlin.jvm.functions.Function0

internal class TeacherAdapterInitializer(
    private val item: PlaybackDownloadFragmentViewModel.PlaybackDownloadItem
) : Function0<RecyclerView.Adapter<PlaybackDownloadFragmentViewModel.PlaybackDownloadItem.PlaybackDownloadTeacherItem>> {

    override fun invoke(): RecyclerView.Adapter<PlaybackDownloadFragmentViewModel.PlaybackDownloadItem.PlaybackDownloadTeacherItem> {
        return object : RecyclerView.Adapter<PlaybackDownloadFragmentViewModel.PlaybackDownloadItem.PlaybackDownloadTeacherItem>() {

            override fun onBindViewHolder(
                holder: PlaybackDownloadFragmentViewModel.PlaybackDownloadItem.PlaybackDownloadTeacherItem,
                position: Int
            ) {
                // A null list, or a null entry at this position, leaves the holder unbound.
                // getItemCount returns 0 for a null list, which keeps positions within range.
                item.data.teacherList?.get(position)?.let { teacher ->
                    holder.bind(teacher)
                    // 52 is the generated data binding variable id for the holder
                    holder.binding.setVariable(52, holder)
                    // Bound values are applied at once rather than on the next frame, so a
                    // recycled holder does not briefly show the previous teacher.
                    holder.binding.executePendingBindings()
                }
            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): PlaybackDownloadFragmentViewModel.PlaybackDownloadItem.PlaybackDownloadTeacherItem {
                // Each holder is created through the row item's inner class. It is inflated with
                // attachToRoot false, because RecyclerView attaches the view itself.
                return item.PlaybackDownloadTeacherItem(
                    DataBindingUtil.inflate(
                        LayoutInflater.from(parent.context),
                        R.layout.playback_download_item_teacher_item,
                        parent,
                        false
                    )
                )
            }

            /**
             * A null teacherList gives a count of 0, so the list shows no rows.
             */
            override fun getItemCount(): Int = item.data.teacherList?.size ?: 0
        }
    }
}
