/*
 * Shows download rows in a RecyclerView, reading from one of two view-model lists picked by the
 * managerStatus flag: currentLoadingItems when it is true, items otherwise. Count, view type and
 * binding each re-read the flag, so after toggling it the adapter must be told the data set
 * changed. Holders are made by the view model and filled through data binding.
 */
package com.sybenor.sybenor.playback.viewmodel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.databinding.PlaybackDownloadItemBinding
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.playback.model.PlaybackDownloadData

class PlaybackDownloadAdapter(private val viewModel: PlaybackDownloadFragmentViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The value returned here is passed straight to inflate as the layout id in
     * onCreateViewHolder; only entries that are item data get the item layout.
     */
    override fun getItemViewType(position: Int): Int {

        // A null flag is not true, so it falls through to the items list.
        return if (viewModel.managerStatus.value == true) {
            if (viewModel.currentLoadingItems[position] is PlaybackDownloadData.PlaybackDownloadItemData) {
                R.layout.playback_download_item
            } else {
                0
            }
        } else {
            if (viewModel.items[position] is PlaybackDownloadData.PlaybackDownloadItemData) {
                R.layout.playback_download_item
            } else {
                0
            }
        }
    }

    /**
     * Must pick the same list as getItemViewType and onBindViewHolder for a given flag, or
     * positions can run past the list's end.
     */
    override fun getItemCount(): Int {
        return if (viewModel.managerStatus.value == true) {
            viewModel.currentLoadingItems.size
        } else {
            viewModel.items.size
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PlaybackDownloadFragmentViewModel.PlaybackDownloadItem) {
            if (viewModel.managerStatus.value == true) {
                val itemData = viewModel.currentLoadingItems[position]
                if (itemData is PlaybackDownloadData.PlaybackDownloadItemData) {
                    holder.bind(position, itemData, viewModel.managerStatus.value!!)
                    // 51 is the data binding variable id that receives the item holder
                    holder.binding.setVariable(51, holder)
                    // Applies the bindings now, so the row shows its data when it is laid out
                    // rather than a frame later.
                    holder.binding.executePendingBindings()
                }
            } else {
                val itemData = viewModel.items[position]
                if (itemData is PlaybackDownloadData.PlaybackDownloadItemData) {
                    holder.bind(position, itemData, viewModel.managerStatus.value!!)
                    holder.binding.setVariable(51, holder)
                    holder.binding.executePendingBindings()

                    // Sends a stats event with the product, segment and lesson ids on each bind
                    // outside manager mode, so a row scrolled back into view reports again.
                    StatsHelper.reportKibanaEvent("m_2HZbxlSEZA",
                            "o_TDao6jMLJA", true, params = *arrayOf(itemData.productId.toString(), itemData.segmentId.toString(), itemData.segmentLessonId.toString()))
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The layout comes from viewType, which is the layout id returned by getItemViewType.
        val binding = DataBindingUtil.inflate<PlaybackDownloadItemBinding>(
            LayoutInflater.from(parent.context), viewType, parent, false)
        // The holder is an inner class of the view model, so it is created through this adapter's
        // view model instance.
        return viewModel.PlaybackDownloadItem(binding)
    }

}
