/*
 * Shows picked photos as a three-column grid of square thumbnails, each with a delete button and
 * an upload-status chip. The adapter keeps its own list of items and one batch-wide uploading
 * flag. submitList replaces the whole list, updateItem refreshes one cell, and setUploading
 * rebinds every cell so that the delete buttons and the retry chips follow the flag. The delete,
 * preview and retry callbacks receive the item's index from its most recent bind.
 */
package com.sybenor.sybenor.photoupload.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper
import com.sybenor.sybenor.photoupload.model.PhotoItem
import com.sybenor.sybenor.photoupload.model.UploadState

class PhotoPreviewAdapter(
    private val onDeleteClick: (Int) -> Unit,
    private val onPreviewClick: (Int) -> Unit,
    private val onRetryClick: (Int) -> Unit
) : RecyclerView.Adapter<PhotoPreviewAdapter.PhotoViewHolder>() {

    /**
     * The adapter owns this list: submitList copies entries in, so later changes to the caller's
     * list are not shown until it is submitted again.
     */
    private val items = mutableListOf<PhotoItem>()
    /**
     * While this is true, every cell's delete button is disabled and retry taps are ignored,
     * whatever each item's own state is.
     */
    private var uploading = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_photo_preview_grid, parent, false)
        // Spacing is in raw pixels, not dp. On a screen 1080 px wide, totalSpacePx is 56 and
        // itemWidth is (1080 - 56) / 3 = 341 after integer division, so each cell is 341 by 341.
        val spacingPx = 28
        val columnCount = 3
        val totalSpacePx = spacingPx * (columnCount - 1)
        val itemWidth = (parent.context.resources.displayMetrics.widthPixels - totalSpacePx) / columnCount
        itemView.layoutParams = ViewGroup.LayoutParams(itemWidth, itemWidth)
        return PhotoViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Rebinds every cell. An empty list leaves an empty grid.
     */
    fun submitList(newItems: List<PhotoItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    /**
     * Positions outside the list are ignored silently. For example, position 5 in a five-item list
     * does nothing.
     */
    fun updateItem(position: Int, item: PhotoItem) {
        if (position !in items.indices) return

        items[position] = item
        notifyItemChanged(position)
    }

    /**
     * Returns early when the flag is unchanged, which avoids a needless full rebind.
     */
    fun setUploading(uploading: Boolean) {
        if (this.uploading == uploading) return
        this.uploading = uploading
        notifyDataSetChanged()
    }

    /**
     * This is an inner class so that bind can read the adapter's current uploading flag and
     * callbacks.
     */
    inner class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val photoImage: ImageView = itemView.findViewById(R.id.iv_photo)
        private val deleteButton: ImageView = itemView.findViewById(R.id.btn_delete)
        private val statusChip: LinearLayout = itemView.findViewById(R.id.layout_status_chip)
        private val statusIcon: ImageView = itemView.findViewById(R.id.iv_status_chip)
        private val statusText: TextView = itemView.findViewById(R.id.tv_status_chip)

        /**
         * The captured position matches the index in items because every list change in this
         * adapter triggers a rebind.
         */
        fun bind(item: PhotoItem, position: Int) {
            // 使用ImageLoaderHelper加载图片
            ImageLoaderHelper.loadPath(item.localPath, photoImage)

            // 删除按钮状态
            val deleteEnabled = !uploading && item.uploadState != UploadState.UPLOADING
            // Delete is blocked while the whole batch uploads or while this photo itself is
            // uploading.
            deleteButton.isEnabled = deleteEnabled
            deleteButton.alpha = if (deleteEnabled) 1f else 0.4f

            deleteButton.setOnClickListener {
                if (!deleteButton.isEnabled) return@setOnClickListener
                onDeleteClick(position)
            }
            itemView.setOnClickListener {
                onPreviewClick(position)
            }

            // 上传状态显示
            when (item.uploadState) {
                // Each branch sets the chip's click listener, and null clears it, because holders
                // are recycled: a retry listener left from a FAILED bind would otherwise stay
                // active.
                UploadState.PENDING -> {
                    // 待上传：不显示状态标记
                    statusChip.visibility = View.GONE
                    statusChip.setOnClickListener(null)
                }
                UploadState.UPLOADING -> {
                    // 上传中：显示状态标记，使用白色上传图标
                    statusChip.visibility = View.VISIBLE
                    statusChip.setOnClickListener(null)
                    // 设置图标和文本
                    statusIcon.setImageResource(R.drawable.ax_photo_upload_white)
                    statusText.setText(R.string.photo_upload_status_uploading)
                }
                // The background is set in each branch so that a recycled holder does not keep the
                // previous item's chip background.
                UploadState.SUCCESS -> {
                    // 上传成功：成功背景，白色成功图标
                    statusChip.visibility = View.VISIBLE
                    statusChip.setBackgroundResource(R.drawable.ax_photo_preview_success_bg)
                    statusChip.setOnClickListener(null)
                    statusIcon.setImageResource(R.drawable.ax_photo_success_white)
                    statusText.setText(R.string.photo_upload_uploaded)
                }
                UploadState.FAILED -> {
                    // 上传失败：状态背景，白色重试图标，点击重试
                    statusChip.visibility = View.VISIBLE
                    statusChip.setBackgroundResource(R.drawable.ax_photo_preview_status_bg)
                    statusIcon.setImageResource(R.drawable.ax_photo_retry_white)
                    statusText.setText(R.string.photo_upload_status_retry)
                    // The uploading flag is read when the tap happens, not at bind time, so a
                    // retry is refused if a batch upload has started since.
                    statusChip.setOnClickListener {
                        if (uploading) return@setOnClickListener
                        onRetryClick(position)
                    }
                }
            }

            // 上传中使用状态背景
            if (item.uploadState == UploadState.UPLOADING) {
                // The UPLOADING branch above sets no background, so it is set here. Without this
                // step, a recycled holder could keep the SUCCESS background.
                statusChip.setBackgroundResource(R.drawable.ax_photo_preview_status_bg)
            }
        }
    }
}
