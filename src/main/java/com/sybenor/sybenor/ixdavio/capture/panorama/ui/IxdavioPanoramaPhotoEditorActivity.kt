/*
 * Lets the user page through two or more photos, set a crop rectangle on each, and then crops,
 * saves and passes them all to a stitching screen. Paths come from the intent and go to the view
 * model, and a page is redrawn whenever the view model's current index changes. Crop rectangles
 * move from the overlay into the view model through applyCrop, both on each overlay change and
 * before each page switch. One decoded preview bitmap is held at a time in currentBitmap. When the
 * stitch screen reports success, this screen closes as well.
 */
package com.sybenor.sybenor.ixdavio.capture.panorama.ui

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.sybelio.immersivebar.StatusBarUtil
import com.sybelio.view.toast.YQZYToast
import com.sybenor.sybenor.R
import com.sybenor.sybenor.ixdavio.capture.base.BaseVMActivity
import com.sybenor.sybenor.ixdavio.capture.panorama.view.IxdavioCropOverlayView
import com.sybenor.sybenor.ixdavio.capture.panorama.vm.IxdavioPanoramaPhotoEditorViewModel
import com.sybenor.sybenor.ixdavio.capture.view.CommomToolBar
import editor.EditState
import java.io.File
import java.util.UUID
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.panorama.PanoramaStitcher

class IxdavioPanoramaPhotoEditorActivity : BaseVMActivity<IxdavioPanoramaPhotoEditorViewModel>(), View.OnClickListener {

    companion object {
        /**
         * Intent key for the ArrayList of image file paths; blank entries are dropped in initData.
         */
        const val EXTRA_PHOTO_PATHS = "kaola_panorama_editor_paths"
        /**
         * Ties the stitch screen's result back to onActivityResult.
         */
        private const val REQUEST_CODE_STITCH = 2001
    }

    private lateinit var previewContainer: FrameLayout
    private lateinit var previewContent: FrameLayout
    private lateinit var previewImageView: ImageView
    private lateinit var overlayView: IxdavioCropOverlayView
    private lateinit var resetCropButton: TextView
    private lateinit var prevButton: TextView
    private lateinit var nextOrStitchButton: Button
    private lateinit var pageIndicatorView: TextView

    /**
     * Preview bitmap now on screen, kept so it can be recycled before the next decode and in
     * onDestroy.
     */
    private var currentBitmap: Bitmap? = null
    /**
     * Pixel size of the last decoded preview bitmap.
     */
    private var renderedImageWidth = 0
    private var renderedImageHeight = 0

    override fun createViewModel(): IxdavioPanoramaPhotoEditorViewModel =
        getViewModel()

    override fun getLayoutId(): Int = R.layout.kaola_panorama_photo_editor_activity

    override fun createTitleBar(): View {
        return CommomToolBar(this).apply {
            title = getTitleText()
            setNavigationIcon(R.drawable.saas_title_arrow_back)
            setNavigationOnClickListener { onBackPressed() }
        }
    }

    override fun getTitleText(): String = getString(R.string.kaola_panorama_editor_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        statusBarUtil = StatusBarUtil.with(this)
        statusBarUtil!!.statusBarDarkFont(true).navigationBarEnable(false).init()
    }

    override fun initData() {
        val paths = intent?.getStringArrayListExtra(EXTRA_PHOTO_PATHS)
            ?.filter { it.isNotBlank() }
            .orEmpty()
        // Blank paths are removed before counting, so a list like ["a", " "] counts as one path
        // and closes the screen with the two-photo message.
        if (paths.isEmpty()) {
            YQZYToast.getCustomToast("未获取到图片").show()
            finish()
            return
        }
        if (paths.size < 2) {
            YQZYToast.getCustomToast("至少需要2张图片才能拼接").show()
            finish()
            return
        }
        // Only reached with at least two non-blank paths.
        viewModel.load(paths)
    }

    override fun initView() {
        previewContainer = findViewById(R.id.kaolaPanoramaEditorPreviewContainer)
        previewContent = findViewById(R.id.kaolaPanoramaEditorPreviewContent)
        previewImageView = findViewById(R.id.ivPanoramaEditorImage)
        overlayView = findViewById(R.id.kaolaPanoramaCropOverlay)
        resetCropButton = findViewById(R.id.tvPanoramaResetCrop)
        prevButton = findViewById(R.id.btnPanoramaPrev)
        nextOrStitchButton = findViewById(R.id.btnPanoramaNextOrStitch)
        pageIndicatorView = findViewById(R.id.tvPanoramaPageIndicator)

        resetCropButton.setOnClickListener(this)
        prevButton.setOnClickListener(this)
        nextOrStitchButton.setOnClickListener(this)

        // Each overlay change is written to the view model at once, so a crop is kept even without
        // a page switch.
        overlayView.setOnCropChangeListener { cropRect ->
            viewModel.applyCrop(cropRect)
        }

        // Draws the first page directly; the observer in observeViewModel redraws on index
        // changes.
        renderCurrentPage()
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.currentIndex.observe(this) {
            renderCurrentPage()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Changes only the overlay; saveCropRect on the next page switch stores the result.
            R.id.tvPanoramaResetCrop -> overlayView.resetCropRect()
            R.id.btnPanoramaPrev -> {
                // Saving before the switch keeps the last rectangle of the page being left.
                saveCropRect()
                viewModel.select((viewModel.currentIndex.value ?: 0) - 1)
            }
            R.id.btnPanoramaNextOrStitch -> {
                saveCropRect()
                val currentIndex = viewModel.currentIndex.value ?: 0
                // On the last page this button stitches instead of advancing; updatePageControls
                // sets its label to match.
                if (viewModel.isLast()) {
                    startStitch()
                } else {
                    viewModel.select(currentIndex + 1)
                }
            }
        }
    }

    private fun renderCurrentPage() {
        // Nothing is drawn if the index is unset or outside editStates.
        val index = viewModel.currentIndex.value ?: return
        val editState = viewModel.editStates.getOrNull(index) ?: return
        // Recycling the previous page's bitmap before the next decode keeps at most one preview
        // bitmap in memory.
        currentBitmap?.let { runSafely { it.recycle() } }
        val bitmap = BitmapFactory.decodeFile(editState.path)
        currentBitmap = bitmap

        if (bitmap == null) {
            previewImageView.setImageDrawable(null)
            YQZYToast.getCustomToast("图片加载失败").show()
            return
        }

        renderedImageWidth = bitmap.width
        renderedImageHeight = bitmap.height
        previewImageView.setImageBitmap(bitmap)

        // adjustPreviewHeight needs a nonzero container width, so sizing runs now only if the
        // container already has a settled layout; otherwise it waits for the next layout pass.
        if (ViewCompat.isLaidOut(previewContainer) && !previewContainer.isLayoutRequested) {
            adjustPreviewHeight(bitmap.width, bitmap.height)
            // Posted so the overlay gets its data after the new preview height has been applied.
            previewContent.post {
                overlayView.setOverlayData(bitmap.width, bitmap.height, editState.cropRect)
            }
        } else {
            previewContainer.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removes itself on the first call, so it runs once per render.
                    v.removeOnLayoutChangeListener(this)
                    adjustPreviewHeight(bitmap.width, bitmap.height)
                    previewContent.post {
                        overlayView.setOverlayData(bitmap.width, bitmap.height, editState.cropRect)
                    }
                }
            })
        }
        // Skipped when decoding fails, because that branch returns early.
        updatePageControls()
    }

    // Runs the block and ignores any exception it throws.
    private fun runSafely(block: () -> Unit) {
        try {
            block()
        } catch (e: Exception) {
        }
    }

    /**
     * Stores the overlay's current rectangle in the view model's state for the current page.
     */
    private fun saveCropRect() {
        viewModel.applyCrop(overlayView.getCurrentCropRect())
    }

    /**
     * Back always asks first; only the dialog's positive button finishes the screen.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    private fun showExitDialog() {
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.kaola_panorama_editor_exit_title)
            .setMessage(R.string.kaola_panorama_editor_exit_message)
            .setPositiveButton(R.string.kaola_panorama_editor_exit_confirm) { dialogInterface, _ ->
                dialogInterface.dismiss()
                finish()
            }
            .setNegativeButton(R.string.kaola_panorama_switch_cancel, null)
            .create()
        dialog.show()
        // The dialog's buttons exist only after show(), so their color is set afterwards.
        val blue = Color.parseColor("#1976D2")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(blue)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(blue)
    }

    private fun startStitch() {
        // Stores the current page's crop so that every EditState is up to date before cropping.
        saveCropRect()
        val croppedPaths = mutableListOf<String>()
        // Pages are processed in order; the first failure shows a toast and stops, leaving any
        // files already written in the cache.
        for (editState in viewModel.editStates) {
            val croppedPath = cropAndSave(editState)
            if (croppedPath == null) {
                YQZYToast.getCustomToast("图片处理失败").show()
                return
            }
            croppedPaths.add(croppedPath)
        }

        // Cropped paths are passed in the same order as editStates.
        val intent = Intent(this, IxdavioPanoramaStitchActivity::class.java)
        intent.putStringArrayListExtra(
            "kaola_panorama_stitch_paths",
            ArrayList(croppedPaths)
        )
        startActivityForResult(intent, REQUEST_CODE_STITCH)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Closes only when the stitch screen returns RESULT_OK and sets the success flag to true;
        // any other result keeps the crops for more editing.
        if (requestCode == REQUEST_CODE_STITCH && resultCode == RESULT_OK &&
            data?.getBooleanExtra("kaola_panorama_submit_success", false) == true) {
            finish()
        }
    }

    private fun updatePageControls() {
        val currentIndex = viewModel.currentIndex.value ?: 0
        val total = viewModel.pageCount
        // On the first page the prev button is disabled and dimmed; at index 2 of 5 the indicator
        // reads "3 / 5".
        prevButton.isEnabled = currentIndex > 0
        prevButton.alpha = if (currentIndex > 0) 1f else 0.45f
        pageIndicatorView.text = "${currentIndex + 1} / $total"
        nextOrStitchButton.text = getString(
            if (viewModel.isLast()) R.string.kaola_panorama_stitch else R.string.kaola_panorama_next
        )
    }

    private fun adjustPreviewHeight(bitmapWidth: Int, bitmapHeight: Int) {
        if (bitmapWidth <= 0 || bitmapHeight <= 0) {
            return
        }
        // Fitting to the container's width keeps the preview in the image's aspect ratio.
        val containerWidth = previewContainer.width
        if (containerWidth <= 0) {
            return
        }
        // Example: a 1080 px wide container and a 4000x3000 bitmap give 1080 * 3000 / 4000 = 810.
        val targetHeight = containerWidth * bitmapHeight / bitmapWidth
        val contentParams = previewContent.layoutParams
        // Params are reassigned only when the height really changes, which avoids a needless
        // layout request.
        if (contentParams.height != targetHeight) {
            contentParams.height = targetHeight
            previewContent.layoutParams = contentParams
        }
        val containerParams = previewContainer.layoutParams
        if (containerParams.height != targetHeight) {
            containerParams.height = targetHeight
            previewContainer.layoutParams = containerParams
        }
    }

    private fun cropAndSave(editState: EditState): String? {
        // Decodes the original file again at full size instead of reusing the preview bitmap.
        val bitmap = BitmapFactory.decodeFile(editState.path) ?: return null
        return try {
            val cropRect = editState.cropRect
            // A null crop, or one with zero or negative width or height, saves the whole image
            // uncropped.
            val outputBitmap = if (cropRect == null || cropRect.width() <= 0f || cropRect.height() <= 0f) {
                bitmap
            } else {
                // The cropped result is what gets saved; when it is a different object from the
                // source, the source is recycled here.
                PanoramaStitcher.cropBitmap(bitmap, cropRect).also {
                    if (it != bitmap) {
                        runSafely { bitmap.recycle() }
                    }
                } ?: bitmap
            }
            saveBitmapToCache(outputBitmap, cacheDir)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            // Recycles the decoded source whether saving succeeded or failed.
            runSafely { bitmap.recycle() }
        }
    }

    private fun saveBitmapToCache(bitmap: Bitmap, cacheDir: File): String? {
        // The cache directory is created if it is missing; a failed mkdirs surfaces as an
        // exception when the stream opens.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        // A random UUID name makes each call write a new file, so earlier outputs are never
        // overwritten.
        val file = File(cacheDir, "kaola_panorama_edit_${UUID.randomUUID()}.jpg")
        return try {
            // JPEG at quality 90; use closes the stream even when compress throws.
            file.outputStream().use { output ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output)
            }
            file.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun onDestroy() {
        // Releases the last preview bitmap when the screen is destroyed.
        currentBitmap?.let { runSafely { it.recycle() } }
        currentBitmap = null
        super.onDestroy()
    }
}
