/*
 * Shows captured photos in a three-column grid inside a bottom sheet sized to 75% of the screen
 * height. From the sheet the user can delete a photo, long-press and drag to reorder, open a
 * full-screen viewer, or confirm. The photos arrive through fragment arguments set by newInstance
 * and are copied into one mutable list in onViewCreated. That same list backs the adapter, so
 * every edit mutates it and then notifies the adapter. After each delete, move or replacement, a
 * snapshot copy goes to the listener resolved in onAttach. Confirming passes the final order and
 * dismisses the sheet.
 */
package com.sybenor.sybenor.ixdavio.capture.entry.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sybelio.library.imageloader.ImageLoader
import com.sybenor.sybenor.R
import com.sybenor.sybenor.ixdavio.capture.entry.model.CapturedPhoto

class IxdavioCapturePreviewBottomSheet : BottomSheetDialogFragment() {

    /**
     * Both callbacks receive a toList copy of the current order, so later edits in the sheet do
     * not change a list the receiver already holds.
     */
    interface PhotoOrderListener {
        fun onPhotosChanged(orderedPhotos: List<CapturedPhoto>)
        fun onPhotosConfirmed(orderedPhotos: List<CapturedPhoto>)
    }

    companion object {
        const val TAG_PREVIEW_SHEET = "kaola_capture_preview_sheet"
        const val ARG_PHOTOS = "kaola_capture_preview_sheet_photos"

        /**
         * The list is stored as a Serializable argument, so it is still available when the
         * fragment is recreated; onViewCreated reads it back under ARG_PHOTOS.
         */
        fun newInstance(photos: ArrayList<CapturedPhoto>): IxdavioCapturePreviewBottomSheet {
            return IxdavioCapturePreviewBottomSheet().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_PHOTOS, photos)
                }
            }
        }
    }

    private lateinit var titleView: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var confirmButton: TextView
    private lateinit var adapter: PreviewGridAdapter
    /**
     * The only backing list. The adapter holds this same instance, so every change made here must
     * be followed by the matching notify call.
     */
    private val photos = ArrayList<CapturedPhoto>()
    private var listener: PhotoOrderListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment takes precedence over the activity. If neither implements the
        // interface, listener stays null and changes are not reported anywhere.
        listener = parentFragment as? PhotoOrderListener ?: activity as? PhotoOrderListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // For example, a 2000 px tall screen gives 1500 px; onStart applies the same formula to
        // the sheet container.
        val height = (resources.displayMetrics.heightPixels * 0.75).toInt()
        dialog.behavior.peekHeight = height
        // Together with the expanded state, skipCollapsed opens the sheet fully and never lets it
        // rest in the collapsed state.
        dialog.behavior.skipCollapsed = true
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.kaola_capture_preview_bottom_sheet, container, false)
        titleView = view.findViewById(R.id.tvPreviewTitle)
        recyclerView = view.findViewById(R.id.rvPreviewGrid)
        confirmButton = view.findViewById(R.id.btnPreviewConfirm)
        return view
    }

    override fun onStart() {
        super.onStart()
        // Clears the Material sheet container's background and fixes its height to the same 75%
        // used for peekHeight; the window is then stretched to the full screen.
        val dialog = dialog as? BottomSheetDialog ?: return
        val height = (resources.displayMetrics.heightPixels * 0.75).toInt()
        dialog.findViewById<View>(R.id.design_bottom_sheet)?.let { bottomSheet ->
            bottomSheet.background = null
            val params = bottomSheet.layoutParams
            params.height = height
            bottomSheet.layoutParams = params
        }
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clearing first stops a recreated view from appending the argument photos to a list that
        // already holds them.
        photos.clear()
        @Suppress("UNCHECKED_CAST")
        (arguments?.getSerializable(ARG_PHOTOS) as ArrayList<CapturedPhoto>?)?.let { photos.addAll(it) }

        // The position is checked against photos.indices before removing. Cells from the removed
        // position to the end are then rebound so their 1-based labels shift down. For example,
        // deleting index 1 of 5 leaves 4 items and rebinds positions 1 to 3 (a count of 3).
        adapter = PreviewGridAdapter(
            items = photos,
            onDeleteClick = { position ->
                if (position !in photos.indices) return@PreviewGridAdapter
                photos.removeAt(position)
                adapter.notifyItemRemoved(position)
                adapter.notifyItemRangeChanged(position, photos.size - position)
                listener?.onPhotosChanged(photos.toList())
                updateTitleAndConfirm()
            },
            onPhotoClick = { position ->
                if (position in photos.indices) {
                    // 打开全屏查看器，传入当前位置
                    IxdavioCapturePreviewFullScreenDialog.newInstance(
                        ArrayList(photos), // 传递副本
                        position
                    ).show(parentFragmentManager, "kaola_capture_full_screen")
                }
            }
        )
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        recyclerView.adapter = adapter
        // 关闭 item 变化动画
        recyclerView.itemAnimator = null
        recyclerView.isNestedScrollingEnabled = false

        // Dragging is allowed in all four directions because items sit in a grid. The swipe flags
        // are 0, so onSwiped is never reached.
        val touchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun isLongPressDragEnabled(): Boolean = true
            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int = makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // This is called at each step as the dragged cell passes a neighbour.
                // Remove-then-insert shifts every item between from and to by one. For example,
                // moving 0 to 2 turns [A,B,C] into [B,C,A], and positions 0 to 2 (a count of 3)
                // are rebound so their labels read 1 to 3 again.
                val from = viewHolder.adapterPosition
                val to = target.adapterPosition
                if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) return false
                val moved = photos.removeAt(from)
                photos.add(to, moved)
                adapter.notifyItemMoved(from, to)
                val notifyStart = minOf(from, to)
                val notifyEnd = maxOf(from, to)
                // 仅刷新受影响的区间
                adapter.notifyItemRangeChanged(notifyStart, notifyEnd - notifyStart + 1)
                // The listener hears every intermediate step of a drag, not only the final drop.
                listener?.onPhotosChanged(photos.toList())
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
        })
        touchHelper.attachToRecyclerView(recyclerView)

        view.findViewById<View>(R.id.btnPreviewClose).setOnClickListener {
            dismiss()
        }

        // updateTitleAndConfirm disables this button when the list is empty.
        confirmButton.setOnClickListener {
            listener?.onPhotosConfirmed(photos.toList())
            dismiss()
        }

        // Sets the initial count in the title and the initial button state.
        updateTitleAndConfirm()
    }

    /**
     * 替换指定位置的图片并通知监听者
     */
    fun replacePhoto(position: Int, editedPhoto: CapturedPhoto) {
        // Out-of-range positions are ignored. Call this only after onViewCreated, because adapter
        // is lateinit.
        if (position < 0 || position >= photos.size) return
        photos[position] = editedPhoto
        // The non-null payload marks a partial update. This adapter has no payload overload, so
        // the ordinary onBindViewHolder still rebinds the cell and reloads its image.
        adapter.notifyItemChanged(position, Unit)
        listener?.onPhotosChanged(photos.toList())
    }

    private fun updateTitleAndConfirm() {
        titleView.text = getString(R.string.kaola_capture_preview_sheet_title, photos.size)
        val enabled = photos.isNotEmpty()
        confirmButton.isEnabled = enabled
        // The disabled button is dimmed to 45% opacity.
        confirmButton.alpha = if (enabled) 1f else .45f
    }

    /**
     * Reads from the fragment's list instance without ever modifying it, and relies on the
     * fragment to send notify calls after each change.
     */
    private class PreviewGridAdapter(
        private val items: List<CapturedPhoto>,
        private val onDeleteClick: (Int) -> Unit,
        private val onPhotoClick: (Int) -> Unit
    ) : RecyclerView.Adapter<PreviewGridAdapter.ItemViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.kaola_capture_preview_grid_item, parent, false)
            return ItemViewHolder(view)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val photo = items[position]
            // The label is the 1-based display position, which is why moves and deletes must
            // rebind every cell whose position changed.
            holder.indexView.text = (position + 1).toString()
            // Clearing the image first keeps a recycled holder from showing its previous photo
            // while the new one loads.
            holder.thumbView.setImageDrawable(null)
            // Appending createdAt makes two photos at the same path give different URLs when their
            // creation times differ.
            val imagePath = "file://${photo.localPath}?t=${photo.createdAt}"
            ImageLoader.with(holder.itemView.context)
                .url(imagePath)
                .into(holder.thumbView)
            holder.deleteView.setOnClickListener {
                // The position is read at click time rather than captured at bind time, because
                // earlier deletes or moves may have shifted this cell.
                val pos = holder.adapterPosition
                if (pos != RecyclerView.NO_POSITION) onDeleteClick(pos)
            }
            holder.deleteView.setOnLongClickListener { true }
            holder.itemView.setOnClickListener {
                val pos = holder.adapterPosition
                if (pos != RecyclerView.NO_POSITION) onPhotoClick(pos)
            }
        }

        override fun getItemCount(): Int = items.size

        class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val thumbView: ImageView = itemView.findViewById(R.id.ivPreviewThumb)
            val indexView: TextView = itemView.findViewById(R.id.tvPreviewIndex)
            val deleteView: View = itemView.findViewById(R.id.btnPreviewDelete)
        }
    }
}
