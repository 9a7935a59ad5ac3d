/*
 * Shows captured photos in a full-screen, swipeable pager with a page counter and buttons to close
 * or crop the visible photo. onViewCreated copies the photo list from the arguments into the
 * mutable photos list, and the adapter reads that same list. Replacing an element and calling
 * notifyItemChanged is therefore enough to refresh a page. Cropping sends the current photo to an
 * external crop activity through FileProvider URIs and remembers the planned output path. On
 * success, onActivityResult swaps in a new CapturedPhoto at the current page and forwards it to
 * the preview bottom sheet found by its tag.
 */
package com.sybenor.sybenor.ixdavio.capture.entry.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.sybelio.library.imageloader.ImageLoader
import com.sybenor.sybenor.R
import com.sybenor.sybenor.ixdavio.capture.entry.model.CapturedPhoto
import java.io.File

/**
 * 预览页全屏展示弹窗。
 */
class IxdavioCapturePreviewFullScreenDialog : DialogFragment() {

    private lateinit var viewPager: ViewPager2
    private lateinit var counterView: TextView
    /**
     * The adapter holds this same list instance, so changes made here show up in the pager once
     * the adapter is notified.
     */
    private val photos = mutableListOf<CapturedPhoto>()
    /**
     * Set by startCrop just before the crop activity launches, and read back in onActivityResult,
     * because no bitmap is requested in the result.
     */
    private var cropOutputPath: String? = null

    private fun handleCloseClick(view: View) {
        dismiss()
    }

    private fun handleEditClick(view: View) {
        startCrop()
    }

    /**
     * The position is zero-based but is shown one-based: position 2 of 5 photos passes 3 and 5 to
     * the format string. An empty list blanks the counter instead.
     */
    private fun updateCounter(position: Int) {
        if (photos.isEmpty()) {
            counterView.text = ""
            return
        }
        counterView.text = getString(
            R.string.kaola_capture_preview_fullscreen_counter,
            position + 1,
            photos.size
        )
    }

    /**
     * Returns without doing anything when the current page index is invalid or its file no longer
     * exists on disk.
     */
    private fun startCrop() {
        val index = viewPager.currentItem
        if (index !in photos.indices) return
        val sourcePhoto = photos[index]
        val sourceFile = File(sourcePhoto.localPath)
        if (!sourceFile.exists()) return

        // The millisecond prefix keeps each crop output distinct, so IMG.jpg becomes
        // cropped_<millis>_IMG.jpg in the same folder and the source file is not overwritten.
        val fileName = "cropped_${System.currentTimeMillis()}_${sourceFile.name}"
        val outputFile = File(sourceFile.parent, fileName)

        // getUriForFile throws when a file lies outside the provider's configured paths, and
        // starting the intent throws when no activity handles it. Both cases land in the catch
        // block, and nothing happens on screen.
        try {
            val inputUri = FileProvider.getUriForFile(
                requireContext(),
                "${requireContext().packageName}.fileprovider",
                sourceFile
            )
            val outputUri = FileProvider.getUriForFile(
                requireContext(),
                "${requireContext().packageName}.fileprovider",
                outputFile
            )
            // The output path is recorded before launch so that the result handler knows which
            // file the crop activity wrote.
            cropOutputPath = outputFile.absolutePath

            val cropIntent = Intent("com.android.camera.action.CROP").apply {
                setDataAndType(inputUri, "image/*")
                putExtra("crop", "true")
                putExtra("scale", true)
                putExtra("scaleUpIfNeeded", true)
                putExtra("return-data", false)
                putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
                putExtra("outputFormat", Bitmap.CompressFormat.JPEG.name)
                putExtra("noFaceDetection", true)
                // These grants let the receiving app read the input URI and write the output URI,
                // since neither file is otherwise reachable by it.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            }
            @Suppress("DEPRECATION")
            startActivityForResult(cropIntent, REQUEST_CODE_CROP)
        } catch (error: Exception) {
            error.printStackTrace()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled results leave the photos and cropOutputPath unchanged.
        if (requestCode == REQUEST_CODE_CROP && resultCode == Activity.RESULT_OK) {
            val croppedPath = cropOutputPath
            if (croppedPath != null) {
                val index = viewPager.currentItem
                if (index in photos.indices) {
                    // The fresh createdAt changes the ?t= query in the adapter's URL, so the image
                    // loader sees a new address for the cropped file.
                    val newPhoto = CapturedPhoto(croppedPath, System.currentTimeMillis())
                    photos[index] = newPhoto
                    viewPager.adapter?.notifyItemChanged(index)
                    // Keeps the bottom sheet's copy of the list in step. If no fragment with that
                    // tag exists, or it has another type, only this dialog is updated.
                    val previewSheet = parentFragmentManager.findFragmentByTag(
                        "kaola_capture_preview_sheet"
                    ) as? IxdavioCapturePreviewBottomSheet
                    previewSheet?.replacePhoto(index, newPhoto)
                }
            }
            // Cleared so a later result cannot reuse an earlier output path.
            cropOutputPath = null
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext()).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.kaola_capture_preview_fullscreen, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Applied in onStart, after the dialog's content is set, to override the default dialog
        // size with a full-screen black window.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.BLACK))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clearing first prevents the list from doubling when the view is created again for the
        // same fragment.
        photos.clear()
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val initialPhotos = arguments
            ?.getSerializable(ARG_PHOTOS) as? ArrayList<CapturedPhoto>
        photos.addAll(initialPhotos.orEmpty())

        val startIndex = arguments?.getInt(ARG_START_INDEX) ?: 0
        // An out-of-range start index falls back to the first page: for example, an index of 7
        // with 3 photos gives 0.
        val safeStartIndex = if (startIndex in photos.indices) startIndex else 0

        viewPager = view.findViewById(R.id.vpFullScreenPhotos)
        counterView = view.findViewById(R.id.tvFullScreenCounter)

        view.findViewById<View>(R.id.btnFullScreenClose).setOnClickListener {
            handleCloseClick(it)
        }
        view.findViewById<View>(R.id.btnFullScreenEdit).setOnClickListener {
            handleEditClick(it)
        }

        viewPager.adapter = FullScreenAdapter(photos)
        viewPager.offscreenPageLimit = 1
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateCounter(position)
            }
        })
        viewPager.setCurrentItem(safeStartIndex, false)
        // Called directly so the counter is set for the start page without relying on a
        // page-selected callback.
        updateCounter(safeStartIndex)
    }

    private class FullScreenAdapter(
        private val items: List<CapturedPhoto>
    ) : RecyclerView.Adapter<FullScreenAdapter.ItemViewHolder>() {

        class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val imageView: ImageView = itemView.findViewById(R.id.ivFullScreenPhoto)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.kaola_capture_preview_fullscreen_item, parent, false)
            return ItemViewHolder(view)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            // Clears any image left in a reused holder so an old photo is not shown while the new
            // one loads.
            holder.imageView.setImageDrawable(null)
            val photo = items[position]
            val url = "file://${photo.localPath}?t=${photo.createdAt}"
            ImageLoader.with(holder.itemView.context)
                .url(url)
                .into(holder.imageView)
        }

        override fun onViewRecycled(holder: ItemViewHolder) {
            holder.imageView.setImageDrawable(null)
            super.onViewRecycled(holder)
        }

        override fun getItemCount(): Int = items.size
    }

    companion object {
        const val TAG = "kaola_capture_full_screen"
        const val ARG_PHOTOS = "kaola_fullscreen_photos"
        const val ARG_START_INDEX = "kaola_fullscreen_start_index"
        private const val REQUEST_CODE_CROP = 6900

        /**
         * Packs the list and start index into the arguments that onViewCreated reads. Without
         * arguments, the pager is empty and starts at index 0.
         */
        fun newInstance(photos: ArrayList<CapturedPhoto>, startIndex: Int): IxdavioCapturePreviewFullScreenDialog {
            return IxdavioCapturePreviewFullScreenDialog().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_PHOTOS, photos)
                    putInt(ARG_START_INDEX, startIndex)
                }
            }
        }
    }
}
