/*
 * Runs a capture screen that collects photos, from the back camera or the system image picker,
 * into a view model up to the configured maximum, then passes the list to a preview screen.
 * onCreate reads the config extra, binds views, subscribes to the view model's LiveData and binds
 * the CameraX preview and capture use cases asynchronously. Each capture writes a JPEG to app
 * storage and adds its path. Album picks are copied to cache on the IO dispatcher before being
 * added with their URI string as a dedup key. The view model's streams drive button state, flash
 * and the count badge, and results from the preview screen either finish this screen or replace
 * the photo list.
 */
package com.sybenor.sybenor.photoupload.view

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.common.util.concurrent.ListenableFuture
import com.sybenor.sybenor.R
import com.sybenor.sybenor.utils.ScreenUtils.getStatusBarHeight
import com.sybenor.sybenor.base.activity.XueBaseActivity
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.databinding.CommonAlertDialogBinding
import com.sybenor.sybenor.permission.PermissionHelper
import com.sybenor.sybenor.photoupload.model.PhotoItem
import com.sybenor.sybenor.photoupload.model.PhotoUploadConfig
import com.sybenor.sybenor.photoupload.viewmodel.PhotoUploadCameraViewModel
import com.sybenor.sybenor.utils.AppLogger
import com.sybenor.sybenor.widget.BaseBindingDialog
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.absoluteValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every photo lives in the view model, so this screen only turns clicks and results into
 * view-model calls and turns its streams into view state.
 */
class PhotoUploadCameraActivity : XueBaseActivity() {

    companion object {
        private const val TAG = "CameraActivity"
        private const val REQUEST_PREVIEW = 2002
        private const val REQUEST_ALBUM = 2003
        /**
         * How long, in milliseconds, the latest-photo hint stays up after its fade-in is
         * scheduled, before hideHintTask runs.
         */
        private const val HINT_DISPLAY_MILLIS = 1800L

        /**
         * Lives in the companion, so it is shared by all instances. It is set to true only after
         * onCreate finds a config and reset in onDestroy, and volatile makes the latest write
         * visible to readers on other threads.
         */
        @Volatile
        private var isActivityAlive = false

        fun isActivityAlive(): Boolean = isActivityAlive
    }

    private val viewModel: PhotoUploadCameraViewModel by viewModels()

    private lateinit var previewView: PreviewView
    private lateinit var previewContainer: FrameLayout
    private lateinit var btnBack: ImageView
    private lateinit var btnFlash: ImageView
    private lateinit var btnAlbum: View
    private lateinit var btnCapture: FrameLayout
    private lateinit var btnDone: FrameLayout
    private lateinit var tvPhotoCount: TextView
    private lateinit var layoutLatestPhotoHint: LinearLayout
    private lateinit var ivLatestPhoto: ImageView

    private lateinit var config: PhotoUploadConfig
    private lateinit var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>
    private var imageCapture: ImageCapture? = null
    private var camera: Camera? = null
    private lateinit var cameraExecutor: ExecutorService
    private var hasFlashUnit: Boolean = false

    private var exitDialog: BaseBindingDialog<CommonAlertDialogBinding>? = null
    /**
     * Holds the previous canAddMore value, so the max-count toast fires only when the value
     * changes from true to false. It starts true, so a first emission of false also shows the
     * toast.
     */
    private var canAddPhoto = true
    /**
     * One Runnable instance, so removeCallbacks can cancel a pending hide when a new photo is
     * shown or the screen is destroyed.
     */
    private val hideHintTask = Runnable {
        animateHideLatestHint()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_upload_camera)

        // A missing config finishes the screen and returns before any view, provider or executor
        // is set up. onDestroy still runs after that, which is why it checks isInitialized.
        config = intent.getParcelableExtra("photo_upload_config") ?: run {
            finish()
            return
        }

        isActivityAlive = true
        viewModel.setConfig(config)
        bindViews()
        observeViewModel()
        initCameraProvider()
        cameraExecutor = Executors.newSingleThreadExecutor()
    }

    override fun onDestroy() {
        super.onDestroy()
        isActivityAlive = false
        // Both guards cover the early finish in onCreate, where previewContainer and
        // cameraExecutor were never assigned.
        if (::previewContainer.isInitialized) previewContainer.removeCallbacks(hideHintTask)
        if (::cameraExecutor.isInitialized) cameraExecutor.shutdown()
    }

    private fun bindViews() {
        previewContainer = findViewById(R.id.preview_container)
        previewView = findViewById(R.id.preview_view)
        btnBack = findViewById(R.id.btn_back)
        btnFlash = findViewById(R.id.btn_flash)
        btnAlbum = findViewById(R.id.btn_album)
        btnCapture = findViewById(R.id.btn_capture)
        btnDone = findViewById(R.id.btn_done)
        tvPhotoCount = findViewById(R.id.tv_photo_count)
        layoutLatestPhotoHint = findViewById(R.id.layout_latest_photo_hint)
        ivLatestPhoto = findViewById(R.id.iv_latest_photo)

        val statusBarSpacer = findViewById<View>(R.id.status_bar_spacer)
        val params = statusBarSpacer.layoutParams
        // The spacer is sized at runtime to the status bar height so the top controls sit below
        // it.
        params.height = getStatusBarHeight()
        statusBarSpacer.layoutParams = params
        // FIT_CENTER shows the whole 16:9 frame letterboxed inside the view instead of cropping
        // it.
        previewView.scaleType = PreviewView.ScaleType.FIT_CENTER

        // The back button goes through onBackPressed, so it gets the same exit confirmation as the
        // system back key.
        btnBack.setOnClickListener { onBackPressed() }
        btnFlash.setOnClickListener { viewModel.toggleFlashMode() }
        btnAlbum.setOnClickListener { checkAlbumPermissionAndOpen() }
        btnCapture.setOnClickListener { takePhoto() }
        btnDone.setOnClickListener { openPreview() }
    }

    private fun observeViewModel() {
        // The emitted list is ignored. updatePhotoCount reads getTotalCount from the view model
        // itself.
        viewModel.photos.observe(this) {
            updatePhotoCount()
        }

        viewModel.flashMode.observe(this) { mode ->
            applyFlashMode(mode)
        }

        // Capture and album buttons are disabled and dimmed together once the view model reports
        // the limit.
        viewModel.canAddMore.observe(this) { canAdd ->
            btnCapture.isEnabled = canAdd
            btnAlbum.isEnabled = canAdd
            btnCapture.alpha = if (canAdd) 1f else 0.5f
            btnAlbum.alpha = if (canAdd) 1f else 0.5f
            updatePhotoCount()
            // Example: emissions true, true, false, false, true, false toast only on the first
            // false and the last false.
            if (!canAdd && canAddPhoto) {
                ToastUtils.show(getString(R.string.photo_upload_max_count_reached, config.maxPhotoCount))
            }
            canAddPhoto = canAdd
        }
    }

    private fun initCameraProvider() {
        cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        // The listener runs on the main executor, so binding and button visibility changes happen
        // on the UI thread. This catch covers failures from get() and from building the use cases.
        // Binding failures are caught inside bindCameraUseCases and only logged.
        cameraProviderFuture.addListener({
            try {
                val cameraProvider = cameraProviderFuture.get()
                bindCameraUseCases(cameraProvider)
            } catch (e: Exception) {
                AppLogger.errorTagged(TAG, "Camera initialization failed: ${e.message}")
                ToastUtils.show(getString(R.string.photo_upload_camera_start_failed))
            }
        }, ContextCompat.getMainExecutor(this))
    }

    private fun bindCameraUseCases(cameraProvider: ProcessCameraProvider) {
        val preview = Preview.Builder()
            .setTargetAspectRatio(AspectRatio.RATIO_16_9)
            .build()
            .also {
                it.setSurfaceProvider(previewView.surfaceProvider)
            }

        // The initial flash mode comes from the view model, or is off if the LiveData holds no
        // value yet.
        imageCapture = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .setTargetAspectRatio(AspectRatio.RATIO_16_9)
            .setFlashMode(viewModel.flashMode.value ?: ImageCapture.FLASH_MODE_OFF)
            .build()

        val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

        try {
            // unbindAll runs first so a rebind replaces earlier use cases instead of adding to
            // them.
            cameraProvider.unbindAll()
            // Binding to this activity's lifecycle lets CameraX open and close the camera as the
            // activity starts and stops.
            camera = cameraProvider.bindToLifecycle(
                this,
                cameraSelector,
                preview,
                imageCapture
            )
            // A null camera counts as having no flash, which hides the flash button and makes
            // applyFlashMode update only the icon.
            hasFlashUnit = camera?.cameraInfo?.hasFlashUnit() == true
            btnFlash.visibility = if (hasFlashUnit) View.VISIBLE else View.GONE
            // Flash is applied again here because the flashMode observer may have fired before the
            // camera existed, when hasFlashUnit was still false and imageCapture was null.
            applyFlashMode(viewModel.flashMode.value ?: ImageCapture.FLASH_MODE_OFF)
        } catch (e: Exception) {
            AppLogger.errorTagged(TAG, "Use case binding failed: ${e.message}")
        }
    }

    private fun takePhoto() {
        // imageCapture stays null until the camera is bound, so taps before that, or after a
        // failed bind, do nothing.
        val imageCapture = imageCapture ?: return

        // 创建照片保存文件
        val photoFile = File(
            getPhotoOutputDir(),
            SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US)
                .format(System.currentTimeMillis()) + ".jpg"
        )

        // The file name carries milliseconds so quick successive shots get distinct files, and
        // file-based output options make CameraX write the JPEG straight to photoFile.
        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()

        // Callbacks run on the main executor, so the view-model update and hint animation in
        // onImageSaved run on the UI thread.
        imageCapture.takePicture(
            outputOptions,
            ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {
                override fun onError(exception: ImageCaptureException) {
                    AppLogger.errorTagged(TAG, "Photo capture failed: ${exception.message}")
                    ToastUtils.show(getString(R.string.photo_upload_take_photo_failed))
                }

                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    AppLogger.debugTagged(TAG, "Photo saved: ${photoFile.absolutePath}")

                    // The path is added to the view model first, then the hint shows the same
                    // file.
                    viewModel.addPhotoByPath(photoFile.absolutePath)
                    showLatestPhoto(photoFile.absolutePath)
                    ToastUtils.show(getString(R.string.photo_upload_take_photo_success))
                }
            }
        )
    }

    /**
     * 获取照片输出路径
     */
    private fun getPhotoOutputDir(): File {
        // Uses a PhotoUpload folder under the first external media dir. The result of mkdirs is
        // ignored and existence is checked below instead.
        val appOwnedMediaDir = externalMediaDirs.firstOrNull()?.let {
            File(it, "PhotoUpload").apply { mkdirs() }
        }
        return when {
            // Falls back to internal filesDir when there is no external media dir or the folder
            // could not be created.
            appOwnedMediaDir?.exists() == true -> appOwnedMediaDir
            else -> filesDir
        }
    }

    private fun openPreview() {
        val photoCount = viewModel.getPhotoCount()
        // Repeats the guard that updatePhotoCount applies by disabling btnDone at zero.
        if (photoCount == 0) {
            ToastUtils.show(getString(R.string.photo_upload_select_first))
            return
        }

        val intent = Intent(this, PhotoUploadPreviewActivity::class.java).apply {
            putExtra("photo_upload_config", config)
            // The list is copied into an ArrayList as the extra requires, and an empty list is
            // sent if the LiveData holds no value.
            putParcelableArrayListExtra("photo_list", ArrayList(viewModel.photos.value ?: emptyList()))
        }
        // The outcome comes back to onActivityResult under REQUEST_PREVIEW.
        startActivityForResult(intent, REQUEST_PREVIEW)
    }

    private fun checkAlbumPermissionAndOpen() {
        // The limit is checked before any permission prompt or picker opens.
        if (!viewModel.canAddPhoto()) {
            ToastUtils.show(getString(R.string.photo_upload_max_count_reached, config.maxPhotoCount))
            return
        }
        // From API 33 the system photo picker is used, and no storage permission is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            launchAlbumPicker()
            return
        }

        // Below API 33, READ_EXTERNAL_STORAGE is requested first. The picker opens from onGranted,
        // and a denial only shows a toast.
        if (!PermissionHelper.hasPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PermissionHelper.requestPermissionsWithCallback(
                this,
                object : PermissionHelper.PermissionListener {
                    override fun onGranted(granted: List<String?>?) {
                        launchAlbumPicker()
                    }

                    override fun onDenied(denied: List<String?>?) {
                        ToastUtils.show(getString(R.string.photo_upload_album_permission_needed))
                    }
                },
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            return
        }

        launchAlbumPicker()
    }

    private fun launchAlbumPicker() {
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Intent(MediaStore.ACTION_PICK_IMAGES).apply {
                // Any throwable from the platform limit query counts as no platform limit, so
                // remaining capacity alone sets the cap.
                val maxPickCount = try {
                    MediaStore.getPickImagesMaxLimit()
                } catch (e: Throwable) {
                    Int.MAX_VALUE
                }
                // The cap is the smaller of the remaining capacity and the platform limit. For
                // example, 3 remaining with a limit of 100 gives 3.
                putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, minOf(viewModel.getRemainingCapacity(), maxPickCount))
            }
        } else {
            // The document picker on older versions allows several picks with no count cap, and
            // extractPickedUris trims the result to capacity.
            Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "image/*"
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            }
        }
        // Wrapped in a chooser, and the result arrives under REQUEST_ALBUM.
        startActivityForResult(Intent.createChooser(intent, getString(R.string.photo_upload_album)), REQUEST_ALBUM)
    }

    /**
     * Reads both data and clipData, since a picker may return a single URI, a clip list, or both.
     */
    private fun extractPickedUris(data: Intent): List<Uri> {
        val uris = mutableListOf<Uri>()
        data.data?.let(uris::add)
        data.clipData?.let { clipData ->
            for (index in 0 until clipData.itemCount) {
                clipData.getItemAt(index)?.uri?.let(uris::add)
            }
        }
        // Removes duplicates by string form, then keeps the first picks that fit. For example, 5
        // distinct picks with 2 slots remaining keep the first 2.
        return uris.distinctBy { it.toString() }.take(viewModel.getRemainingCapacity())
    }

    private fun copyUriToCache(uri: Uri): String? {
        try {
            // Copying goes ahead whether or not this grant succeeds.
            contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } catch (e: Throwable) {
            // Not every picker grants a persistable permission
        }

        return try {
            val outDir = File(cacheDir, "photo_upload_picker").apply { mkdirs() }
            val outFile = File(outDir, buildAlbumFileName(uri))
            // A null stream returns null, so mapNotNull in handleAlbumResult drops that pick.
            val input = contentResolver.openInputStream(uri) ?: return null
            input.use { src ->
                FileOutputStream(outFile).use { dst ->
                    src.copyTo(dst)
                }
            }
            outFile.absolutePath
        } catch (e: Throwable) {
            AppLogger.errorTagged(TAG, "Copy album uri failed: ${e.message}")
            null
        }
    }

    /**
     * Returns null when there is no cursor, no row, no DISPLAY_NAME column, or an exception. The
     * caller then falls back to the jpg extension.
     */
    private fun queryDisplayName(uri: Uri): String? {
        return try {
            val cursor = contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null) ?: return null
            cursor.use {
                if (!it.moveToFirst()) return null
                val index = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (index >= 0) it.getString(index) else null
            }
        } catch (e: Throwable) {
            null
        }
    }

    private fun buildAlbumFileName(uri: Uri): String {
        val original = queryDisplayName(uri)
        // Takes the text after the last dot. For example, "IMG_1.png" gives png, while "photo" or
        // a name ending in a dot gives jpg.
        val ext = original?.substringAfterLast('.', missingDelimiterValue = "")
            ?.takeIf { it.isNotBlank() } ?: "jpg"
        // The time in milliseconds plus the absolute hash of the URI string keeps files copied in
        // the same millisecond apart.
        return "album_${System.currentTimeMillis()}_${uri.toString().hashCode().absoluteValue}.$ext"
    }

    private fun handleAlbumResult(data: Intent?) {
        if (data == null) return
        // Runs in lifecycleScope, so it is cancelled when the activity is destroyed. Copying
        // happens on IO, and the view-model and toast calls run after withContext returns.
        lifecycleScope.launch {
            val selected = withContext(Dispatchers.IO) {
                extractPickedUris(data).mapNotNull { uri ->
                    val cachedPath = copyUriToCache(uri) ?: return@mapNotNull null
                    SelectedImageEntry(uri.toString(), cachedPath)
                }
            }
            // Each pick is passed as its URI string paired with its cached path, and the returned
            // count drives the toasts below.
            val added = viewModel.addPhotoEntries(selected.map { it.dedupKey to it.localPath })
            // The toast order is: the added count first, else the limit reached, else picks that
            // brought nothing new. If nothing was selected and capacity remains, no toast is
            // shown.
            when {
                added > 0 -> ToastUtils.show(getString(R.string.photo_upload_album_added_count, added))
                viewModel.getRemainingCapacity() == 0 -> {
                    ToastUtils.show(getString(R.string.photo_upload_max_count_reached, config.maxPhotoCount))
                }
                selected.isNotEmpty() -> ToastUtils.show(getString(R.string.photo_upload_album_no_new_photo))
            }
            // The hint shows the last copied pick, and only when at least one entry was added.
            selected.lastOrNull()?.localPath?.takeIf { added > 0 }?.let(::showLatestPhoto)
        }
    }

    private fun showLatestPhoto(imagePath: String) {
        // Cancelling the pending hide makes each new photo restart the full display time.
        previewContainer.removeCallbacks(hideHintTask)
        ImageLoaderHelper.loadPath(imagePath, ivLatestPhoto)
        layoutLatestPhotoHint.visibility = View.VISIBLE
        // The hint starts transparent at 92% scale and grows to full size over 220 ms.
        layoutLatestPhotoHint.alpha = 0f
        layoutLatestPhotoHint.scaleX = 0.92f
        layoutLatestPhotoHint.scaleY = 0.92f
        layoutLatestPhotoHint.animate()
            .alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(220L)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .start()
        previewContainer.postDelayed(hideHintTask, HINT_DISPLAY_MILLIS)
    }

    private fun animateHideLatestHint() {
        // Returns early if the hint is already hidden. GONE is set only in the end action, after
        // the 180 ms fade.
        if (layoutLatestPhotoHint.visibility != View.VISIBLE) return
        layoutLatestPhotoHint.animate()
            .alpha(0f)
            .scaleX(0.96f)
            .scaleY(0.96f)
            .setDuration(180L)
            .withEndAction {
                layoutLatestPhotoHint.visibility = View.GONE
            }
            .start()
    }

    private fun applyFlashMode(mode: Int) {
        updateFlashIcon(mode)
        // Without a flash unit only the icon changes, and the capture flash mode and torch are
        // left untouched.
        if (!hasFlashUnit) return

        imageCapture?.flashMode = mode
        // FLASH_MODE_ON also turns on the torch so the preview stays lit, and any other mode turns
        // the torch off.
        camera?.cameraControl?.enableTorch(mode == ImageCapture.FLASH_MODE_ON)
    }

    private fun updateFlashIcon(mode: Int) {
        // Only FLASH_MODE_ON gets the on icon, and every other mode, auto included, shows the off
        // icon.
        btnFlash.setImageResource(
            if (mode == ImageCapture.FLASH_MODE_ON) {
                R.drawable.ax_photo_flash_on
            } else {
                R.drawable.ax_photo_flash_off
            }
        )
    }

    private fun updatePhotoCount() {
        // The badge is hidden at zero, and the done button is disabled and dimmed to 0.6 alpha.
        val count = viewModel.getTotalCount()
        if (count > 0) {
            tvPhotoCount.visibility = View.VISIBLE
            tvPhotoCount.text = "$count"
        } else {
            tvPhotoCount.visibility = View.GONE
        }
        btnDone.isEnabled = count > 0
        btnDone.alpha = if (count > 0) 1f else 0.6f
    }

    private fun exitWithoutConfirm() {
        // Calls the superclass directly so the hasSelected check in the override is skipped.
        super.onBackPressed()
    }

    override fun onBackPressed() {
        // Asks for confirmation only when the view model reports a selection, and otherwise leaves
        // at once.
        if (viewModel.hasSelected()) {
            showExitDialog()
        } else {
            super.onBackPressed()
        }
    }

    private fun showExitDialog() {
        // The dialog is built once, cached in exitDialog and reused on later back presses.
        val dialog = exitDialog ?: BaseBindingDialog<CommonAlertDialogBinding>(this).apply {
            inflateContent(R.layout.common_alert_dialog)
            setCanBack(true)
            setCanTouchOutside(true)
            binding.titleView.text = getString(R.string.photo_upload_exit_title)
            binding.descView.text = getString(R.string.photo_upload_camera_exit_desc)
            binding.leftView.text = getString(R.string.photo_upload_cancel)
            binding.leftView.setOnClickListener {
                dismiss()
            }
            binding.rightView.text = getString(R.string.photo_upload_exit_confirm)
            // Dismisses the dialog, then leaves through exitWithoutConfirm so the confirmation
            // does not reopen.
            binding.rightView.setOnClickListener {
                dismiss()
                exitWithoutConfirm()
            }
        }.also {
            exitDialog = it
        }
        dialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_PREVIEW -> {
                // RESULT_OK from the preview is forwarded to this screen's caller with the same
                // data, and this screen finishes.
                if (resultCode == Activity.RESULT_OK) {
                    setResult(resultCode, data)
                    finish()
                } else if (resultCode == 10002) {
                    // With result code 10002, the returned list replaces the view model's photos.
                    // A missing extra leaves them unchanged, and any other code is ignored.
                    val photos = data?.getParcelableArrayListExtra<PhotoItem>("photo_list")
                    if (photos != null) {
                        viewModel.setPhotos(photos)
                    }
                }
            }
            REQUEST_ALBUM -> {
                // A cancelled album pick is ignored.
                if (resultCode == Activity.RESULT_OK) {
                    handleAlbumResult(data)
                }
            }
        }
    }

    /**
     * Pairs the picked URI string, used as the dedup key, with the path of its cached copy.
     */
    private data class SelectedImageEntry(
        val dedupKey: String,
        val localPath: String
    )
}
