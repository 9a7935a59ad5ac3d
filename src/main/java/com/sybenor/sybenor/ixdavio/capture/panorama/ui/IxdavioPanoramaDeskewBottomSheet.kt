/*
 * Shows a bottom sheet that runs a deskew pass on a list of panorama photo paths and lets the user
 * drop photos, retry, or continue with the corrected paths. The photo paths arrive through
 * fragment arguments and are handed to the view model in onCreate. The view model pushes item
 * lists, button state, results, close requests and errors back through LiveData observers. Those
 * observers render a two-column grid and the sheet's header texts. Every exit path reports to the
 * host, either through onPathsCorrected with the corrected list or through onCancel.
 */
package com.sybenor.sybenor.ixdavio.capture.panorama.ui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sybelio.library.imageloader.ImageLoader
import com.sybelio.view.toast.YQZYToast
import com.sybenor.sybenor.R
import com.sybenor.sybenor.ixdavio.capture.panorama.deskew.PanoramaDeskewStageState
import com.sybenor.sybenor.ixdavio.capture.panorama.deskew.PanoramaUploadState
import com.sybenor.sybenor.ixdavio.capture.panorama.vm.DeskewPhotoItem
import com.sybenor.sybenor.ixdavio.capture.panorama.vm.IxdavioPanoramaDeskewViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File

/**
 * 全景图片摆正弹窗。
 */
class IxdavioPanoramaDeskewBottomSheet : BottomSheetDialogFragment(), View.OnClickListener {
    /**
     * Implemented by the host; onAttach looks for it on the parent fragment first and then on the
     * activity.
     */
    interface DeskewCallback {
        fun onPathsCorrected(correctedPaths: List<String>)
        fun onCancel()
    }

    /**
     * Resolved lazily through Koin and scoped to this fragment, so it is created on first use in
     * onCreate.
     */
    private val mViewModel: IxdavioPanoramaDeskewViewModel by viewModel()
    /**
     * Stays null when neither the parent fragment nor the activity implements DeskewCallback;
     * every call site uses ?., so results are then silently dropped.
     */
    private var listener: DeskewCallback? = null

    private lateinit var backButton: View
    private lateinit var descView: TextView
    private lateinit var summaryView: TextView
    private lateinit var progressView: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var failureLayout: LinearLayout
    private lateinit var retryButton: View
    private lateinit var backToAddButton: View
    private lateinit var continueButton: TextView

    private lateinit var adapter: DeskewPhotoAdapter

    companion object {
        const val TAG = "IxdavioPanoramaDeskewBottomSheet"
        /**
         * Argument key written by newInstance and read back in onCreate.
         */
        const val EXTRA_PHOTO_PATHS = "kaola_panorama_deskew_paths"

        fun newInstance(paths: ArrayList<String>): IxdavioPanoramaDeskewBottomSheet {
            return IxdavioPanoramaDeskewBottomSheet().apply {
                arguments = Bundle().apply {
                    putStringArrayList(EXTRA_PHOTO_PATHS, paths)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment that implements the callback takes priority over the activity.
        listener = parentFragment as? DeskewCallback ?: activity as? DeskewCallback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Blank entries are dropped before the empty check, e.g. ["a.jpg", " ", ""] becomes
        // ["a.jpg"], and a list of only blanks counts as empty.
        val paths = arguments?.getStringArrayList(EXTRA_PHOTO_PATHS).orEmpty().filter { it.isNotBlank() }
        if (paths.isEmpty()) {
            YQZYToast.getCustomToast("未获取到图片").show()
            listener?.onCancel()
            dismiss()
            return
        }
        // The cache directory is passed again on retry, so both the first run and later runs use
        // the same location.
        mViewModel.start(paths, requireContext().cacheDir)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme).apply {
            // Skipping the collapsed state means a downward drag hides the sheet rather than
            // stopping at peek height.
            behavior.skipCollapsed = true
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.kaola_panorama_deskew_bottom_sheet, container, false)
    }

    override fun onStart() {
        super.onStart()
        val bottomSheetDialog = dialog as? BottomSheetDialog ?: return
        // The sheet is fixed at 76% of the screen height, e.g. 2400 px gives 1824 px. That same
        // value is used both as the peek height and as the sheet's own height.
        val expandedHeight = (resources.displayMetrics.heightPixels * 0.76).toInt()
        bottomSheetDialog.behavior.peekHeight = expandedHeight
        val sheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
        if (sheet != null) {
            // Clearing the container background lets the inflated layout's own background show.
            sheet.background = null
            sheet.layoutParams = sheet.layoutParams.apply {
                height = expandedHeight
            }
        }
        // The window fills the screen so the sheet can sit at the bottom with its fixed height.
        bottomSheetDialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        backButton = view.findViewById(R.id.btnDeskewBack)
        descView = view.findViewById(R.id.tvDeskewDesc)
        summaryView = view.findViewById(R.id.tvDeskewSummary)
        progressView = view.findViewById(R.id.tvDeskewProgress)
        recyclerView = view.findViewById(R.id.rvDeskewPhotos)
        failureLayout = view.findViewById(R.id.layoutDeskewFailure)
        retryButton = view.findViewById(R.id.btnDeskewRetry)
        backToAddButton = view.findViewById(R.id.btnDeskewBackToAdd)
        continueButton = view.findViewById(R.id.btnDeskewContinue)

        adapter = DeskewPhotoAdapter { item ->
            mViewModel.removePhoto(item.originalPath)
        }
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        recyclerView.adapter = adapter

        backButton.setOnClickListener(this)
        retryButton.setOnClickListener(this)
        backToAddButton.setOnClickListener(this)
        continueButton.setOnClickListener(this)

        observeViewModel()
    }

    private fun observeViewModel() {
        // All observers use viewLifecycleOwner, so they stop delivering once the view is
        // destroyed.
        mViewModel.photoItems.observe(viewLifecycleOwner) { items ->
            renderPhotos(items)
        }
        mViewModel.continueEnabled.observe(viewLifecycleOwner) { enabled ->
            updateContinueButton(enabled)
        }
        mViewModel.continuePaths.observe(viewLifecycleOwner) { correctedPaths ->
            deliverCorrectedPaths(correctedPaths)
        }
        mViewModel.closeEvent.observe(viewLifecycleOwner) { shouldClose ->
            handleCloseEvent(shouldClose)
        }
        mViewModel.errorText.observe(viewLifecycleOwner) { message ->
            showToast(message)
        }
    }

    /**
     * Only an explicit true closes the sheet; a null or false value is ignored.
     */
    private fun handleCloseEvent(shouldClose: Boolean?) {
        if (shouldClose != true) {
            return
        }
        listener?.onCancel()
        dismiss()
    }

    private fun showToast(message: String?) {
        if (message.isNullOrBlank()) {
            return
        }
        YQZYToast.getCustomToast(message).show()
    }

    /**
     * A worked case: with 5 items, 3 preview-ready, 1 failed and 1 pending, progress shows 4/5.
     * Because not every item has finished, the default description shows, the failure layout stays
     * hidden and continue stays visible. When the last item becomes ready, the partial-failure
     * text shows with count 1.
     */
    private fun renderPhotos(items: List<DeskewPhotoItem>) {
        adapter.submitList(items)
        val total = items.size
        // Failed items count as done, so progress can reach the total even when some photos
        // failed.
        val doneCount = items.count { it.isPreviewReady || it.hasFailed }
        progressView.text = getString(R.string.kaola_panorama_deskew_progress_format, doneCount, total)
        summaryView.text = getString(R.string.kaola_panorama_deskew_count_format, total)

        val hasFailure = items.any { it.hasFailed }
        val failureCount = items.count { it.hasFailed }
        // The isNotEmpty guard is needed because all() returns true on an empty list.
        val allFinished = items.isNotEmpty() && items.all { it.isPreviewReady || it.hasFailed }

        descView.text = when {
            total == 0 -> getString(R.string.kaola_panorama_deskew_desc)
            hasFailure && allFinished -> getString(R.string.kaola_panorama_deskew_partial_failed, failureCount)
            allFinished -> getString(R.string.kaola_panorama_deskew_done_desc)
            else -> getString(R.string.kaola_panorama_deskew_desc)
        }

        // The failure actions and the continue button are mutually exclusive. Continue is hidden
        // only when every item has finished and at least one failed.
        failureLayout.visibility = if (hasFailure && allFinished) View.VISIBLE else View.GONE
        continueButton.visibility = if (hasFailure && allFinished) View.GONE else View.VISIBLE
    }

    private fun updateContinueButton(enabled: Boolean?) {
        // A null value is treated as disabled.
        continueButton.isEnabled = enabled == true
        continueButton.alpha = if (enabled == true) 1f else 0.45f
    }

    private fun deliverCorrectedPaths(correctedPaths: List<String>?) {
        // A null or empty result neither notifies the host nor closes the sheet.
        if (correctedPaths.isNullOrEmpty()) {
            return
        }
        listener?.onPathsCorrected(correctedPaths)
        dismiss()
    }

    /**
     * DialogFragment calls this only when the dialog is cancelled, for example by the back key or
     * an outside tap, not on dismiss(). That is why the button paths call listener?.onCancel()
     * themselves.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onCancel()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The top back button and the back-to-add button both cancel and close the sheet in
            // the same way.
            R.id.btnDeskewBack, R.id.btnDeskewBackToAdd -> {
                listener?.onCancel()
                dismiss()
            }

            R.id.btnDeskewRetry -> {
                mViewModel.retry(requireContext().cacheDir)
            }

            R.id.btnDeskewContinue -> {
                mViewModel.continueStitch()
            }
        }
    }

    /**
     * Holds its own copy of the list and replaces it whole on each update. Deletions are not
     * applied locally; they go to the view model, and the new list comes back through the
     * photoItems observer.
     */
    private class DeskewPhotoAdapter(
        private val onDeleteClick: (DeskewPhotoItem) -> Unit
    ) : RecyclerView.Adapter<DeskewPhotoAdapter.ItemViewHolder>() {
        private val items = mutableListOf<DeskewPhotoItem>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val context = parent.context
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.kaola_panorama_deskew_item, parent, false)
            return ItemViewHolder(view)
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            // The adapter position is passed along so the cell can show a 1-based index.
            holder.bind(position, items[position], onDeleteClick)
        }

        fun submitList(newItems: List<DeskewPhotoItem>) {
            items.clear()
            items.addAll(newItems)
            // A full refresh rebinds every visible cell, so each cell's thumbnail load and state
            // texts are redone on every update.
            notifyDataSetChanged()
        }

        class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val thumbView = itemView.findViewById<ImageView>(R.id.ivDeskewThumb)
            private val indexView = itemView.findViewById<TextView>(R.id.tvDeskewIndex)
            private val deleteButton = itemView.findViewById<TextView>(R.id.btnDeskewDelete)
            private val overlayView = itemView.findViewById<View>(R.id.viewDeskewOverlay)
            private val inProgressLayout = itemView.findViewById<View>(R.id.layoutDeskewInProgress)
            private val failedLayout = itemView.findViewById<View>(R.id.layoutDeskewFailed)
            private val errorTextView = itemView.findViewById<TextView>(R.id.tvDeskewError)
            private val successBadge = itemView.findViewById<ImageView>(R.id.ivDeskewSuccessBadge)
            private val uploadStateView = itemView.findViewById<TextView>(R.id.tvDeskewUploadState)
            private val deskewStateView = itemView.findViewById<TextView>(R.id.tvDeskewProcessState)

            fun bind(
                position: Int,
                item: DeskewPhotoItem,
                onDeleteClick: (DeskewPhotoItem) -> Unit
            ) {
                indexView.text = (position + 1).toString()
                ImageLoader.with(itemView.context)
                    .url("file://${item.previewPath}")
                    .into(thumbView)
                // The click listener is set again on every bind, so a recycled holder always
                // deletes the item it currently shows.
                deleteButton.setOnClickListener { onDeleteClick(item) }

                uploadStateView.text = itemView.context.getString(
                    when (item.uploadState) {
                        PanoramaUploadState.WAITING -> R.string.kaola_panorama_upload_waiting
                        PanoramaUploadState.UPLOADING -> R.string.kaola_panorama_upload_running
                        PanoramaUploadState.SUCCESS -> R.string.kaola_panorama_upload_success
                        PanoramaUploadState.FAILED -> R.string.kaola_panorama_upload_failed
                    }
                )
                deskewStateView.text = itemView.context.getString(
                    when (item.deskewState) {
                        PanoramaDeskewStageState.WAITING -> R.string.kaola_panorama_deskew_waiting
                        PanoramaDeskewStageState.RUNNING -> R.string.kaola_panorama_deskew_running
                        PanoramaDeskewStageState.SUCCESS -> R.string.kaola_panorama_deskew_success
                        PanoramaDeskewStageState.FAILED -> R.string.kaola_panorama_deskew_failed
                    }
                )

                // Branches are checked in order, so an item flagged both isReady and
                // isPreviewReady takes the first branch. Any item with neither flag takes the last
                // branch.
                when {
                    item.isReady -> {
                        overlayView.visibility = View.VISIBLE
                        inProgressLayout.visibility = View.VISIBLE
                        failedLayout.visibility = View.GONE
                        successBadge.visibility = View.GONE
                    }

                    item.isPreviewReady -> {
                        overlayView.visibility = View.GONE
                        inProgressLayout.visibility = View.GONE
                        failedLayout.visibility = View.GONE
                        successBadge.visibility = View.VISIBLE
                    }

                    else -> {
                        overlayView.visibility = View.VISIBLE
                        inProgressLayout.visibility = View.GONE
                        failedLayout.visibility = View.VISIBLE
                        successBadge.visibility = View.GONE
                        // When the item has no error message, a generic failure string is shown
                        // instead.
                        errorTextView.text = item.errorMessage ?: itemView.context.getString(R.string.kaola_panorama_deskew_state_failed)
                    }
                }
            }
        }
    }
}
