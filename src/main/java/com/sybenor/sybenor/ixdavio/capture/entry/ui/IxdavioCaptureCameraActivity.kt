/*
 * Runs a full-screen CameraX capture screen that collects page photos, from the shutter or from
 * the system album, into selectedPhotos until config.maxCount is reached, then hands the ordered
 * list to the next screen. initData reads the entry config and trace id from the launching intent
 * and builds the reporting flow context. initView reads config, so it depends on initData having
 * run first; it ends with updatePermissionUi, which binds the camera once CAMERA is granted.
 * config and currentPurpose are shared state: each mode or purpose switch rebuilds config, and in
 * panorama mode every photo is also written to panoramaSessionStore, which onResume, onCancel and
 * initData read back. The Done button opens the ordering sheet (multi-page) or the deskew sheet
 * (panorama), and their callbacks onPhotosConfirmed and onPathsCorrected route to the grading,
 * pipeline or editor screens.
 */
package com.sybenor.sybenor.ixdavio.capture.entry.ui

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import com.google.common.util.concurrent.ListenableFuture
import com.sybelio.immersivebar.StatusBarUtil
import com.sybelio.view.toast.YQZYToast
import com.sybenor.sybenor.R
import com.sybenor.sybenor.ixdavio.capture.base.BaseVMActivity
import com.sybenor.sybenor.ixdavio.capture.base.BaseViewModel
import com.sybenor.sybenor.ixdavio.capture.entry.model.CaptureMode
import com.sybenor.sybenor.ixdavio.capture.entry.model.CapturedPhoto
import com.sybenor.sybenor.ixdavio.capture.entry.model.HomeworkPurpose
import com.sybenor.sybenor.ixdavio.capture.entry.model.IxdavioCaptureEntryConfig
import com.sybenor.sybenor.ixdavio.capture.homework.ui.IxdavioGradingPipelineActivity
import com.sybenor.sybenor.ixdavio.capture.homework.ui.IxdavioMultiPageGradingActivity
import com.sybenor.sybenor.ixdavio.capture.homework.ui.IxdavioMultiPagePipelineLoadingActivity
import com.sybenor.sybenor.ixdavio.capture.panorama.deskew.IxdavioPanoramaDeskewManager
import com.sybenor.sybenor.ixdavio.capture.panorama.session.IxdavioPanoramaSessionStore
import com.sybenor.sybenor.ixdavio.capture.panorama.ui.IxdavioPanoramaDeskewBottomSheet
import com.sybenor.sybenor.ixdavio.capture.panorama.ui.IxdavioPanoramaPhotoEditorActivity
import app.drasaza.DrasaZaReporter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Acts as its own click listener and as the callback target for both bottom sheets, so the sheets
 * report ordering, cancel and deskew results back into selectedPhotos and the routing methods
 * below.
 */
class IxdavioCaptureCameraActivity : BaseVMActivity<BaseViewModel>(), View.OnClickListener,
    IxdavioCapturePreviewBottomSheet.PhotoOrderListener,
    IxdavioPanoramaDeskewBottomSheet.DeskewCallback {

    /**
     * Replaced as a whole on every mode or purpose switch, so maxCount and mode must always be
     * read from the current instance and never cached.
     */
    private lateinit var config: IxdavioCaptureEntryConfig

    /**
     * Assigned only inside startCamera, which the isCameraStarted flag limits to one run per
     * activity.
     */
    private lateinit var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>
    /**
     * Created in initData and shut down in onDestroy; the takePicture callbacks in this class are
     * delivered on the main executor instead.
     */
    private lateinit var cameraExecutor: ExecutorService
    /**
     * The activity's content view; thumbnail start and end positions are computed in its
     * coordinate space.
     */
    private lateinit var rootContainer: ViewGroup
    private lateinit var previewView: PreviewView
    private lateinit var albumButton: View
    private lateinit var albumPreviewView: ImageView
    private lateinit var captureButton: View
    private lateinit var bottomPanel: View
    private lateinit var flashButton: ImageView
    private lateinit var badgeView: TextView
    private lateinit var doneButton: TextView
    private lateinit var loadingView: View
    private lateinit var loadingTextView: TextView
    /**
     * Overlay that playCaptureFlashAnimation fades in and out after each successful shot.
     */
    private lateinit var captureFlashView: View
    /**
     * The image that flies from the preview toward the album button after a capture; kept GONE
     * between animations.
     */
    private lateinit var captureThumbnailView: ImageView
    /**
     * Covers the camera UI whenever CAMERA is not granted; shown and hidden by updatePermissionUi.
     */
    private lateinit var permissionMaskView: View
    private lateinit var permissionTitleView: TextView
    private lateinit var permissionDescView: TextView
    private lateinit var permissionActionButton: Button

    /** 底部模式切换 */
    private lateinit var modeToggleContainer: View
    /**
     * Tapping this view or modePanoramaView goes through onClick to the mode-switch methods, which
     * may ask for confirmation first.
     */
    private lateinit var modeMultiView: TextView
    private lateinit var modePanoramaView: TextView

    /** 底部目的：错题录入 ↔ 做题批改 */
    private lateinit var purposeToggleContainer: View
    /**
     * These labels take both taps (onClick) and horizontal swipes (handlePurposeTouch).
     */
    private lateinit var purposeWrongBookView: TextView
    private lateinit var purposeGradingView: TextView

    /**
     * Null until bindCameraUseCases runs; takePhoto returns without feedback while it is null.
     */
    private var imageCapture: ImageCapture? = null
    /**
     * Read for hasFlashUnit and used to drive the torch; null until the camera is bound.
     */
    private var camera: Camera? = null
    /**
     * Set before the provider future resolves, so the repeated updatePermissionUi calls from
     * initView, onResume and the permission result bind the camera only once.
     */
    private var isCameraStarted = false
    /**
     * Together with a false rationale flag, separates never asked from denied without further
     * prompts, which switches the permission button to opening app settings.
     */
    private var hasRequestedPermissions = false
    /**
     * Same role as hasRequestedPermissions, but for the media permission requested on API levels
     * below Q.
     */
    private var hasRequestedAlbumPermission = false
    /**
     * Blocks every click from the shutter press until the capture fails or the thumbnail animation
     * ends, so a second shot cannot start mid-capture.
     */
    private var isCaptureInProgress = false
    /**
     * Only setLoadingState changes it; while true, onClick ignores input and
     * showPanoramaDeskewSheet does nothing.
     */
    private var isBusy = false
    /**
     * Mirrors both the ImageCapture flash mode and the torch state; forced to false when the bound
     * camera has no flash unit.
     */
    private var flashEnabled = false
    /**
     * Kept outside config because enterMultiPageMode and enterPanoramaMode rebuild config from
     * factories; the multi-page factory receives this value so the purpose carries over.
     */
    private var currentPurpose: HomeworkPurpose = HomeworkPurpose.WRONG_BOOK
    /**
     * rawX recorded at ACTION_DOWN so ACTION_UP can measure the horizontal swipe distance.
     */
    private var purposeTouchDownX = 0f
    /**
     * Tracks config.mode == SINGLE_PANORAMA and gates every write to and reload from
     * panoramaSessionStore.
     */
    private var isPanoramaMode = false
    /**
     * The working photo list behind the badge, the Done button and the capacity checks; in
     * panorama mode it is reloaded from panoramaSessionStore at several points.
     */
    private val selectedPhotos = mutableListOf<CapturedPhoto>()
    /**
     * Starts as a random UUID and is replaced in initData by the incoming trace_id when present;
     * it is forwarded to the downstream screens.
     */
    private var traceId: String = java.util.UUID.randomUUID().toString()
    /**
     * Null until initData builds it; each report call is wrapped in a null check, so nothing is
     * reported before then.
     */
    private var flowContext: DrasaZaReporter.FlowContext? = null

    /**
     * Lazily injected by Koin; here it is only used to cancel per-path work when photos are
     * cleared.
     */
    private val deskewManager by inject<IxdavioPanoramaDeskewManager>()
    /**
     * Holds panorama paths outside selectedPhotos, so they can be read back on resume, on
     * re-entering panorama mode and when a sheet is cancelled.
     */
    private val panoramaSessionStore by inject<IxdavioPanoramaSessionStore>()

    private fun shouldShowMediaPermissionRationale(): Boolean {
        return shouldShowRequestPermissionRationale(getMediaPermission())
    }

    /**
     * API 33 is where READ_MEDIA_IMAGES replaces READ_EXTERNAL_STORAGE in getMediaPermission.
     */
    private fun isAndroidTiramisuOrLater(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
    }

    /**
     * Binding is asynchronous: the provider future completes later, and the listener runs on the
     * main executor, so get() returns at once and lifecycle binding and view updates happen on the
     * UI thread.
     */
    private fun startCamera() {
        if (isCameraStarted) {
            return
        }

        isCameraStarted = true
        cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener({
            val cameraProvider = cameraProviderFuture.get()
            bindCameraUseCases(cameraProvider)
        }, ContextCompat.getMainExecutor(this))
    }

    /**
     * Counterpart of animateCaptureButtonPress; it restores full scale with a small overshoot,
     * after an error or when the capture animations start.
     */
    private fun animateCaptureButtonRelease() {
        captureButton.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(180L)
            .setInterpolator(OvershootInterpolator(1.2f))
            .start()
    }

    /**
     * Chooses the next screen from mode, purpose and page count. For example, GRADING with 3
     * photos goes to the multi-page grading screen with all 3 paths, GRADING with 1 photo goes to
     * the single grading pipeline with that path, and WRONG_BOOK with any count goes to the
     * pipeline loading screen with the purpose. Modes other than multi-page only return RESULT_OK.
     */
    private fun launchNextStep(orderedPhotos: List<CapturedPhoto>) {
        when (config.mode) {
            CaptureMode.MULTI_PAGE_HOMEWORK -> {
                val targetClass = when {
                    // onPhotosConfirmed rejects an empty list before calling here, so size is at
                    // least 1 and the first() call below has an element.
                    config.purpose == HomeworkPurpose.GRADING && orderedPhotos.size >= 2 ->
                        IxdavioMultiPageGradingActivity::class.java
                    config.purpose == HomeworkPurpose.GRADING && orderedPhotos.size == 1 ->
                        IxdavioGradingPipelineActivity::class.java
                    else -> IxdavioMultiPagePipelineLoadingActivity::class.java
                }

                val intent = Intent(this, targetClass)
                intent.putExtra("kaola_capture_entry_config", config)
                // Wrapped in ArrayList because the Kotlin List type does not match the
                // Serializable putExtra overload.
                intent.putExtra("kaola_capture_preview_photos", ArrayList(orderedPhotos))
                intent.putExtra("trace_id", traceId)
                // 将 flowContext 传递给下游
                flowContext?.let {
                    intent.putExtra("entry_source", it.entrySource)
                    intent.putExtra("capture_mode", it.captureMode)
                }

                if (targetClass == IxdavioMultiPagePipelineLoadingActivity::class.java) {
                    intent.putExtra("kaola_homework_purpose", config.purpose)
                } else if (targetClass == IxdavioMultiPageGradingActivity::class.java) {
                    intent.putStringArrayListExtra(
                        "kaola_multi_page_grading_local_paths",
                        ArrayList(orderedPhotos.map { it.localPath })
                    )
                } else if (targetClass == IxdavioGradingPipelineActivity::class.java) {
                    intent.putExtra("kaola_grading_pipeline_local_path", orderedPhotos.first().localPath)
                }

                // Its result arrives in onActivityResult, which closes this screen with RESULT_OK;
                // for grading, the finish() below has already closed this screen.
                startActivityForResult(intent, REQUEST_CODE_PIPELINE)

                // 批改链路关闭相机页，错题本链路保留相机页
                if (config.purpose == HomeworkPurpose.GRADING) {
                    finish()
                }
            }
            else -> {
                // Modes other than multi-page have no next screen here and close with success
                // straight away.
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    /**
     * Shrinks the shutter to 92% in 80 ms on press; it stays there until
     * animateCaptureButtonRelease runs.
     */
    private fun animateCaptureButtonPress() {
        captureButton.animate()
            .scaleX(0.92f)
            .scaleY(0.92f)
            .setDuration(80L)
            .setInterpolator(DecelerateInterpolator())
            .start()
    }

    /**
     * Paths come straight from selectedPhotos; an empty list or a busy state opens nothing.
     */
    private fun showPanoramaDeskewSheet(paths: List<String>) {
        if (isBusy) return
        if (paths.isEmpty()) return
        IxdavioPanoramaDeskewBottomSheet.newInstance(ArrayList(paths))
            .show(supportFragmentManager, "IxdavioPanoramaDeskewBottomSheet")
    }

    /**
     * Sequence: 70 ms up to 0.75 alpha, then 140 ms back to 0. Visibility returns to GONE at the
     * end, so the overlay is not left in the layout between shots.
     */
    private fun playCaptureFlashAnimation() {
        captureFlashView.alpha = 0f
        captureFlashView.visibility = View.VISIBLE

        AnimatorSet().apply {
            playSequentially(
                ObjectAnimator.ofFloat(captureFlashView, View.ALPHA, 0f, 0.75f).setDuration(70),
                ObjectAnimator.ofFloat(captureFlashView, View.ALPHA, 0.75f, 0f).setDuration(140)
            )
            addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    captureFlashView.visibility = View.GONE
                }
            })
            start()
        }
    }

    /**
     * From panorama, a switch to GRADING first goes through switchToMultiPageMode and re-enters
     * this method from its callback. By then the mode is multi-page, so the second pass applies
     * the purpose. If the confirmation dialog is cancelled, the callback never runs and nothing
     * changes.
     */
    private fun switchPurpose(purpose: HomeworkPurpose) {
        if (purpose == currentPurpose) return

        // 做题批改不支持全景拍摄，切换到做题批改时强制回到分页拍摄
        if (purpose == HomeworkPurpose.GRADING && config.mode == CaptureMode.SINGLE_PANORAMA) {
            // 清空确认后才切换目的；取消时仍留在全景和原目的
            switchToMultiPageMode { switchPurpose(purpose) }
            return
        }

        currentPurpose = purpose
        // 重新创建 config 以携带正确的 homeworkPurpose
        config = when (config.mode) {
            CaptureMode.MULTI_PAGE_HOMEWORK -> IxdavioCaptureEntryConfig.createMultiPage(purpose = currentPurpose)
            CaptureMode.SINGLE_PANORAMA -> config.copy(purpose = currentPurpose)
            else -> config
        }
        updatePurposeToggleUi()
        updateModeToggleUi() // 刷新全景按钮可见性
        updateBadgeAndDone()
    }

    /**
     * Cancels and resets first, so a pulse started during another pulse begins from rest: scale 1
     * → 1.18 → 1 and alpha 0.86 → 1 over 260 ms.
     */
    private fun animateBadgePulse() {
        badgeView.animate().cancel()
        badgeView.scaleX = 1f
        badgeView.scaleY = 1f
        badgeView.alpha = 1f

        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(badgeView, View.SCALE_X, 1f, 1.18f, 1f),
                ObjectAnimator.ofFloat(badgeView, View.SCALE_Y, 1f, 1.18f, 1f),
                ObjectAnimator.ofFloat(badgeView, View.ALPHA, 0.86f, 1f)
            )
            duration = 260L
            interpolator = OvershootInterpolator(1.1f)
            start()
        }
    }

    /**
     * onEntered runs only after the mode has actually changed. If the mode is already multi-page,
     * the method returns without calling it, and a cancelled dialog also skips it.
     */
    private fun switchToMultiPageMode(onEntered: (() -> Unit)? = null) {
        if (config.mode == CaptureMode.MULTI_PAGE_HOMEWORK) {
            return
        }

        // Switching clears the current photos, so a non-empty list needs confirmation; the
        // negative button has no listener and only dismisses the dialog.
        if (selectedPhotos.isNotEmpty()) {
            val dialog = AlertDialog.Builder(this)
                .setMessage(R.string.kaola_capture_switch_to_multi_message)
                .setPositiveButton(R.string.kaola_capture_switch_to_multi_clear) { dialog, _ ->
                    clearSelectedPhotos()
                    enterMultiPageMode()
                    onEntered?.invoke()
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.kaola_panorama_switch_cancel, null)
                .create()
            // Button colors are set after show(), when AlertDialog has created its buttons; the ?.
            // calls tolerate a missing button.
            dialog.show()
            val blue = Color.parseColor("#1976D2")
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(blue)
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(blue)
        } else {
            enterMultiPageMode()
            onEntered?.invoke()
        }
    }

    /**
     * Posted so the preview, album button and bottom panel have been measured. Example at density
     * 3 with a 1080 px wide preview: the thumbnail is 324 px and starts at x = 378 and 26% of the
     * preview height. It ends 136 px wide, centered on the album button and 18 dp (54 px) above
     * the bottom panel, shrinking to 0.42 scale. Alpha holds at 1 for the first half, then fades
     * to 0 over the second half of 420 ms.
     */
    private fun postThumbnailFlyAnimation(localPath: String, onEnd: () -> Unit) {
        previewView.post {
            val thumbnailSize = dpToPx(108)
            val startX = (previewView.width - thumbnailSize) / 2f
            val startY = previewView.height * 0.26f

            // Both rects come from on-screen locations minus the container's, so they share
            // rootContainer coordinates.
            val albumRect = getRelativeBounds(albumButton, rootContainer)
            val bottomRect = getRelativeBounds(bottomPanel, rootContainer)
            val endSize = thumbnailSize * 0.42f
            val endX = albumRect.centerX() - endSize / 2f
            val endY = bottomRect.top - dpToPx(18) - endSize / 2f

            showThumbnailAt(localPath, startX, startY, thumbnailSize)

            AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofFloat(captureThumbnailView, View.X, startX, endX),
                    ObjectAnimator.ofFloat(captureThumbnailView, View.Y, startY, endY),
                    ObjectAnimator.ofFloat(captureThumbnailView, View.SCALE_X, 1f, 0.42f),
                    ObjectAnimator.ofFloat(captureThumbnailView, View.SCALE_Y, 1f, 0.42f),
                    ObjectAnimator.ofFloat(captureThumbnailView, View.ALPHA, 1f, 1f, 0f)
                )
                duration = 420L
                interpolator = AccelerateInterpolator(0.9f)
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // The view is reset before onEnd runs, and onEnd clears
                        // isCaptureInProgress, so the next shot never starts over a leftover
                        // thumbnail.
                        resetThumbnailView()
                        onEnd()
                    }
                })
                start()
            }
        }
    }

    /**
     * GRADING has no panorama mode, so the request is dropped; unlike switchToMultiPageMode, there
     * is no completion callback.
     */
    private fun switchToPanoramaMode() {
        if (config.mode == CaptureMode.SINGLE_PANORAMA) {
            return
        }

        // 做题批改模式下不允许进入全景拍摄
        if (currentPurpose == HomeworkPurpose.GRADING) {
            return
        }

        if (selectedPhotos.isNotEmpty()) {
            val dialog = AlertDialog.Builder(this)
                .setMessage(R.string.kaola_capture_switch_to_panorama_message)
                .setPositiveButton(R.string.kaola_capture_switch_to_panorama_clear) { dialog, _ ->
                    clearSelectedPhotos()
                    enterPanoramaMode()
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.kaola_panorama_switch_cancel, null)
                .create()
            dialog.show()
            val blue = Color.parseColor("#1976D2")
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(blue)
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(blue)
        } else {
            enterPanoramaMode()
        }
    }

    /**
     * Extra paths beyond the capacity are dropped. Example: maxCount 9 with 7 photos and 5 picked
     * paths adds only the first 2. The panorama branch also writes the kept paths to
     * panoramaSessionStore, so a later reload keeps them.
     */
    private fun appendAlbumPaths(paths: List<String>) {
        if (config.mode == CaptureMode.SINGLE_PANORAMA) {
            // 全景模式：同时写入 panoramaSessionStore
            val panoramaPhotos = paths.take(config.maxCount - selectedPhotos.size)
                .map { CapturedPhoto(it) }
            selectedPhotos.addAll(panoramaPhotos)
            panoramaSessionStore.addPaths(panoramaPhotos.map { it.localPath }, cacheDir)
            updateBadgeAndDone()
            return
        }
        val remainCount = (config.maxCount - selectedPhotos.size).coerceAtLeast(0)
        val photos = paths.take(remainCount).map { CapturedPhoto(it) }
        selectedPhotos.addAll(photos)
        updateBadgeAndDone()
    }

    /**
     * Rebuilds config from the multi-page factory with currentPurpose; panoramaSessionStore is
     * left untouched.
     */
    private fun enterMultiPageMode() {
        isPanoramaMode = false
        config = IxdavioCaptureEntryConfig.createMultiPage(purpose = currentPurpose)
        updateModeToggleUi()
        updateBadgeAndDone()
    }

    /** 从 panoramaSessionStore 重新加载全景模式的照片 */
    private fun reloadPanoramaPhotos() {
        // Outside panorama mode this returns at once, so the onResume call never changes a
        // multi-page selection.
        if (!isPanoramaMode) return
        val existing = panoramaSessionStore.getOrderedPaths()
        selectedPhotos.clear()
        selectedPhotos.addAll(existing.map { CapturedPhoto(it) })
        // Lets this run before initView has bound badgeView; accessing an uninitialized lateinit
        // would throw.
        if (::badgeView.isInitialized) {
            updateBadgeAndDone()
        }
    }

    /**
     * Restores whatever panoramaSessionStore still holds into selectedPhotos before the UI
     * refresh, so the badge shows the restored count.
     */
    private fun enterPanoramaMode() {
        isPanoramaMode = true
        config = IxdavioCaptureEntryConfig.createPanorama()
        // 加载已存储的全景照片（再次进入全景模式时保留之前的拍摄）
        reloadPanoramaPhotos()
        updateModeToggleUi()
        updateBadgeAndDone()
    }

    /**
     * Order of checks: permission (shows the mask and may prompt), then capacity (toast), then a
     * bound ImageCapture. Only after all three pass is isCaptureInProgress set.
     */
    private fun takePhoto() {
        if (!hasCameraPermission()) {
            updatePermissionUi(true)
            return
        }
        if (selectedPhotos.size >= config.maxCount) {
            YQZYToast.getCustomToast(getString(R.string.kaola_capture_limit_reached, config.maxCount)).show()
            return
        }
        val takePictureUseCase = imageCapture ?: return

        // Set before takePicture so onClick ignores further taps until one of the callbacks below
        // runs.
        isCaptureInProgress = true
        animateCaptureButtonPress()

        // Name comes from the current time in milliseconds in yyyyMMdd_HHmmss_SSS form; Locale.US
        // keeps the digits ASCII whatever the device locale is.
        val photoFile = File(
            getCaptureCacheDir(),
            SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US)
                .format(System.currentTimeMillis()) + ".jpg"
        )
        val outputFileOptions = ImageCapture.OutputFileOptions
            .Builder(photoFile)
            .build()

        // Callbacks run on the main executor, so they can touch views and selectedPhotos directly.
        takePictureUseCase.takePicture(
            outputFileOptions,
            ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {
                // Clears the capture flag and restores the button here, because the success path's
                // animation callback that would normally do it never runs.
                override fun onError(exception: ImageCaptureException) {
                    // 上报：相机拍摄失败
                    flowContext?.let { ctx ->
                        DrasaZaReporter.reportCapture(ctx, "camera_shutter", "fail", errorMessage = exception.message)
                    }
                    isCaptureInProgress = false
                    animateCaptureButtonRelease()
                    YQZYToast.getCustomToast("拍照失败，请重试").show()
                }

                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    // 上报：相机拍摄成功
                    flowContext?.let { ctx ->
                        DrasaZaReporter.reportCapture(ctx, "camera", "success", pageCount = selectedPhotos.size + 1)
                    }
                    onPhotoCaptured(photoFile.absolutePath)
                }
            }
        )
    }

    /**
     * Preview and ImageCapture both target 16:9, so the saved frame matches what the preview
     * shows. Capture favors latency, and flash starts off until toggleFlash changes it.
     */
    private fun bindCameraUseCases(cameraProvider: ProcessCameraProvider) {
        val imagePreview = Preview.Builder()
            .setTargetAspectRatio(
                /* targetAspectRatio = */ AspectRatio.RATIO_16_9
            )
            .build().also {
                it.setSurfaceProvider(previewView.surfaceProvider)
            }

        imageCapture = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .setTargetAspectRatio(AspectRatio.RATIO_16_9)
            .setFlashMode(ImageCapture.FLASH_MODE_OFF)
            .build()

        try {
            // unbindAll clears any earlier binding of use cases before this activity binds its
            // own.
            cameraProvider.unbindAll()
            camera = cameraProvider.bindToLifecycle(
                this,
                CameraSelector.DEFAULT_BACK_CAMERA,
                imagePreview,
                imageCapture
            )

            // The flash button is hidden on cameras without a flash unit, and the flag is reset so
            // updateFlashButton shows the off state.
            val hasFlashUnit = camera?.cameraInfo?.hasFlashUnit() == true
            flashButton.visibility = if (hasFlashUnit) View.VISIBLE else View.GONE
            if (!hasFlashUnit) {
                flashEnabled = false
            }
            updateFlashButton()
        } catch (_: Exception) {
            YQZYToast.getCustomToast("相机启动失败").show()
        }
    }

    /**
     * Switches both the still-capture flash mode and the continuous torch, so the preview is lit
     * and the shot fires the flash together.
     */
    private fun toggleFlash() {
        if (!hasCameraPermission()) {
            return
        }
        val hasFlashUnit = camera?.cameraInfo?.hasFlashUnit() == true
        if (!hasFlashUnit) {
            return
        }

        flashEnabled = !flashEnabled
        val flashMode = if (flashEnabled) {
            ImageCapture.FLASH_MODE_ON
        } else {
            ImageCapture.FLASH_MODE_OFF
        }
        imageCapture?.flashMode = flashMode
        camera?.cameraControl?.enableTorch(flashEnabled)
        updateFlashButton()
    }

    /**
     * Swipe threshold is 32 dp (88 px at density 2.75). Moving left past it selects GRADING,
     * moving right selects WRONG_BOOK. ACTION_DOWN and short moves return false, so the view's own
     * click handling still receives plain taps; a recognized swipe returns true on ACTION_UP and
     * consumes it.
     */
    private fun handlePurposeTouch(event: MotionEvent): Boolean {
        return when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                purposeTouchDownX = event.rawX
                false
            }
            MotionEvent.ACTION_UP -> {
                val deltaX = event.rawX - purposeTouchDownX
                when {
                    deltaX <= -dpToPx(32) -> {
                        switchPurpose(HomeworkPurpose.GRADING)
                        true
                    }
                    deltaX >= dpToPx(32) -> {
                        switchPurpose(HomeworkPurpose.WRONG_BOOK)
                        true
                    }
                    else -> false
                }
            }
            else -> false
        }
    }

    /**
     * Example: container on screen at (0, 0) and a 120×120 view at (40, 1800) gives Rect(40, 1800,
     * 160, 1920).
     */
    private fun getRelativeBounds(view: View, container: View): Rect {
        val containerLocation = IntArray(2)
        val viewLocation = IntArray(2)
        container.getLocationOnScreen(containerLocation)
        view.getLocationOnScreen(viewLocation)
        val left = viewLocation[0] - containerLocation[0]
        val top = viewLocation[1] - containerLocation[1]
        return Rect(left, top, left + view.width, top + view.height)
    }

    private fun updateFlashButton() {
        flashButton.alpha = 1f
        flashButton.setImageResource(
            if (flashEnabled) R.drawable.kaola_capture_flash_on
            else R.drawable.kaola_capture_flash_off
        )
        flashButton.contentDescription = getString(
            if (flashEnabled) R.string.kaola_capture_camera_flash_on
            else R.string.kaola_capture_camera_flash_off
        )
    }

    /**
     * Cancels deskew work for each path before the list is emptied, because the paths are needed
     * for the cancel calls. The store and the list are cleared; the files themselves stay on disk.
     */
    private fun clearSelectedPhotos() {
        selectedPhotos.forEach { deskewManager.cancel(it.localPath) }
        panoramaSessionStore.clear()
        selectedPhotos.clear()
    }

    /**
     * Multi-select results arrive in clipData and single picks in data; some pickers fill both
     * with the same Uri, which distinct() removes while keeping the first order.
     */
    private fun extractAlbumUris(data: Intent?): List<Uri> {
        val result = mutableListOf<Uri>()

        data?.clipData?.let { clipData ->
            for (index in 0 until clipData.itemCount) {
                clipData.getItemAt(index)?.uri?.let { result.add(it) }
            }
        }

        data?.data?.let { result.add(it) }
        return result.distinct()
    }

    /**
     * The tag check prevents a second ordering sheet from stacking on a double tap. Panorama mode
     * takes the deskew sheet instead of the ordering sheet.
     */
    private fun showPreviewSheet() {
        if (selectedPhotos.isEmpty()) {
            YQZYToast.getCustomToast(getString(R.string.kaola_capture_select_first)).show()
            return
        }

        if (supportFragmentManager.findFragmentByTag(TAG_PREVIEW_SHEET) != null) {
            return
        }

        if (config.mode == CaptureMode.SINGLE_PANORAMA) {
            val currentPaths = ArrayList(selectedPhotos.map { it.localPath })
            showPanoramaDeskewSheet(currentPaths)
            return
        }

        IxdavioCapturePreviewBottomSheet.newInstance(ArrayList(selectedPhotos))
            .show(supportFragmentManager, TAG_PREVIEW_SHEET)
    }

    /**
     * The temp file is created before reading, so it can be deleted when the provider returns no
     * stream or the copy throws. On success the method returns its absolute path.
     */
    private fun copyUriToCacheFile(uri: Uri): String? {
        val extension = getFileExtension(uri)
        val outputFile = File.createTempFile(
            "album_${System.currentTimeMillis()}_",
            ".$extension",
            getCaptureCacheDir()
        )

        return try {
            contentResolver.openInputStream(uri)?.use { input ->
                outputFile.outputStream().use { output ->
                    input.copyTo(output)
                }
            } ?: run {
                outputFile.delete()
                return null
            }
            outputFile.absolutePath
        } catch (_: Exception) {
            outputFile.delete()
            null
        }
    }

    /**
     * Truncates toward zero; for example, 32 dp at density 2.625 gives 84 px.
     */
    private fun dpToPx(value: Int): Int {
        return (value * resources.displayMetrics.density).toInt()
    }

    /**
     * Only a panorama session is cleared from the store on exit; a multi-page list simply ends
     * with the activity.
     */
    private fun exitCapture() {
        if (isPanoramaMode) {
            panoramaSessionStore.clear()
            selectedPhotos.clear()
        }
        finish()
    }

    private fun hasCameraPermission(): Boolean {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
            android.content.pm.PackageManager.PERMISSION_GRANTED
    }

    private fun hasMediaPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            getMediaPermission()
        ) == android.content.pm.PackageManager.PERMISSION_GRANTED
    }

    /**
     * Only consulted on the branch below Q in openAlbum, so in practice READ_EXTERNAL_STORAGE is
     * what gets checked and requested.
     */
    private fun getMediaPermission(): String {
        return if (isAndroidTiramisuOrLater()) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            @Suppress("DEPRECATION")
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
    }

    /**
     * Example: image/png maps to "png"; a null or unmapped MIME type falls back to "jpg".
     */
    private fun getFileExtension(uri: Uri): String {
        val mimeType = contentResolver.getType(uri)
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        if (!extension.isNullOrBlank()) {
            return extension
        }
        return "jpg"
    }

    /**
     * Asks the media scanner to index the new JPEG; no completion callback is passed.
     */
    private fun scanMediaFile(imagePath: String) {
        MediaScannerConnection.scanFile(
            this,
            arrayOf(imagePath),
            arrayOf("image/jpeg"),
            null
        )
    }

    /**
     * Prefers the external cache and falls back to internal cacheDir when it is unavailable; the
     * result of mkdirs is not checked.
     */
    private fun getCaptureCacheDir(): File {
        val directory = File(getExternalCacheDir() ?: cacheDir, "kaola_capture")
        if (!directory.exists()) {
            directory.mkdirs()
        }
        return directory
    }

    /**
     * Takes the sheet's order as the new list; panoramaSessionStore is not updated here.
     */
    override fun onPhotosChanged(orderedPhotos: List<CapturedPhoto>) {
        selectedPhotos.clear()
        selectedPhotos.addAll(orderedPhotos)
        updateBadgeAndDone()
    }

    override fun getLayoutId(): Int = R.layout.kaola_capture_camera_activity

    override fun createTitleBar(): View? = null

    /**
     * Fewer than 2 paths shows a toast and keeps the screen open. Otherwise the session store is
     * emptied, the editor opens with the corrected paths, and this screen closes.
     */
    override fun onPathsCorrected(correctedPaths: List<String>) {
        if (correctedPaths.isEmpty()) return
        if (correctedPaths.size < 2) {
            YQZYToast.getCustomToast("至少需要2张图片才能拼接").show()
            return
        }
        // 进入编辑页前清空会话
        panoramaSessionStore.clear()
        val intent = Intent(this, IxdavioPanoramaPhotoEditorActivity::class.java)
        intent.putStringArrayListExtra("kaola_panorama_editor_paths", ArrayList(correctedPaths))
        startActivity(intent)
        finish()
    }

    /**
     * Without a usable config the screen closes at once, because every later step reads config.
     * The report scene comes from purpose (GRADING → photo_correction, else mistake_entry), and
     * the capture mode name from mode (panorama → cross_page, else full_page).
     */
    override fun initData() {
        val incomingIntent = intent
        val incomingConfig =
            incomingIntent?.getSerializableExtra("kaola_capture_entry_config")
                    as? IxdavioCaptureEntryConfig

        if (incomingConfig == null) {
            finish()
            return
        }
        config = incomingConfig
        traceId = incomingIntent?.getStringExtra("trace_id") ?: java.util.UUID.randomUUID().toString()
        // 上报：初始化流转上下文
        val sceneName = if (config.purpose == HomeworkPurpose.GRADING) {
            "photo_correction"
        } else {
            "mistake_entry"
        }
        val entrySource = incomingIntent?.getStringExtra("entry_source")
            ?: "tab_camera"
        val captureModeName = if (config.mode == CaptureMode.SINGLE_PANORAMA) {
            "cross_page"
        } else {
            "full_page"
        }
        flowContext = DrasaZaReporter.FlowContext(
            traceId,
            sceneName,
            entrySource,
            captureModeName
        )
        cameraExecutor = Executors.newSingleThreadExecutor()

        currentPurpose = config.purpose
        // Panorama resumes from the stored session, while multi-page always starts empty; other
        // modes leave selectedPhotos as it was.
        isPanoramaMode = config.mode == CaptureMode.SINGLE_PANORAMA
        if (isPanoramaMode) {
            // 加载已存储的全景照片
            selectedPhotos.clear()
            val existingPaths = panoramaSessionStore.getOrderedPaths()
            selectedPhotos.addAll(existingPaths.map { CapturedPhoto(it) })
        } else if (config.mode == CaptureMode.MULTI_PAGE_HOMEWORK) {
            selectedPhotos.clear()
        }
    }

    /**
     * Touch listeners sit on the container and on both labels, so a swipe is recognized wherever
     * it starts. The final updatePermissionUi(true) prompts for CAMERA on first show when it is
     * missing.
     */
    override fun initView() {
        rootContainer = findViewById(android.R.id.content)
        previewView = findViewById(R.id.previewView)
        albumButton = findViewById(R.id.btnAlbum)
        albumPreviewView = findViewById(R.id.ivAlbumPreview)
        captureButton = findViewById(R.id.btnCapture)
        bottomPanel = findViewById(R.id.bottomPanel)
        flashButton = findViewById(R.id.btnFlash)
        badgeView = findViewById(R.id.tvCaptureBadge)
        doneButton = findViewById(R.id.btnCaptureDone)
        loadingView = findViewById(R.id.captureLoadingMask)
        loadingTextView = findViewById(R.id.tvCaptureLoading)
        captureFlashView = findViewById(R.id.captureFlashOverlay)
        captureThumbnailView = findViewById(R.id.ivCaptureThumbnail)
        permissionMaskView = findViewById(R.id.capturePermissionMask)
        permissionTitleView = findViewById(R.id.tvCapturePermissionTitle)
        permissionDescView = findViewById(R.id.tvCapturePermissionDesc)
        permissionActionButton = findViewById(R.id.btnCapturePermissionAction)
        modeToggleContainer = findViewById(R.id.kaolaCaptureModeToggle)
        modeMultiView = findViewById(R.id.tvCaptureModeMulti)
        modePanoramaView = findViewById(R.id.tvCaptureModePanorama)
        purposeToggleContainer = findViewById(R.id.kaolaCapturePurposeToggle)
        purposeWrongBookView = findViewById(R.id.tvPurposeWrongBook)
        purposeGradingView = findViewById(R.id.tvPurposeGrading)
        findViewById<View>(R.id.btnBack).setOnClickListener(this)
        albumButton.setOnClickListener(this)
        captureButton.setOnClickListener(this)
        flashButton.setOnClickListener(this)
        doneButton.setOnClickListener(this)
        permissionActionButton.setOnClickListener(this)
        modeMultiView.setOnClickListener(this)
        modePanoramaView.setOnClickListener(this)
        purposeWrongBookView.setOnClickListener(this)
        purposeGradingView.setOnClickListener(this)
        purposeToggleContainer.setOnTouchListener { _, event ->
            handlePurposeTouch(event)
        }
        purposeWrongBookView.setOnTouchListener { _, event ->
            handlePurposeTouch(event)
        }
        purposeGradingView.setOnTouchListener { _, event ->
            handlePurposeTouch(event)
        }

        // FIT_CENTER shows the whole 16:9 frame and letterboxes it instead of cropping, so the
        // preview covers the same area as the saved photo.
        previewView.scaleType = PreviewView.ScaleType.FIT_CENTER

        // 模式切换按钮：仅多页录题和单张全景下可见
        val isMultiPageOrPanorama = config.mode == CaptureMode.MULTI_PAGE_HOMEWORK ||
            config.mode == CaptureMode.SINGLE_PANORAMA
        modeToggleContainer.visibility = if (isMultiPageOrPanorama) View.VISIBLE else View.GONE

        // 目的切换按钮：多页录题和单张全景下可见
        purposeToggleContainer.visibility =
            if (isMultiPageOrPanorama) View.VISIBLE else View.GONE
        updatePurposeToggleUi()

        // updateModeToggleUi sets the mode toggle's visibility again and also hides it under
        // GRADING, so its rule overrides the one set just above.
        updateModeToggleUi()
        updateBadgeAndDone()
        updatePermissionUi(true)
    }

    override fun createViewModel(): BaseViewModel {
        return getViewModel<BaseViewModel>()
    }

    /**
     * An empty confirmation keeps the user on the camera with a toast, because launchNextStep
     * expects at least one photo.
     */
    override fun onPhotosConfirmed(orderedPhotos: List<CapturedPhoto>) {
        if (orderedPhotos.isEmpty()) {
            YQZYToast.getCustomToast(getString(R.string.kaola_capture_select_first)).show()
            return
        }

        launchNextStep(orderedPhotos)
    }

    /**
     * Non-OK results, including a cancelled picker, are ignored here, so handleAlbumResult only
     * runs for OK results.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return

        when (requestCode) {
            REQUEST_CODE_PIPELINE -> finishWithResult(data)
            REQUEST_CODE_SYSTEM_PHOTO_PICKER -> handleAlbumResult(data)
        }
    }

    /**
     * Passes success back to the caller of this screen and closes it.
     */
    private fun finishWithResult(data: Intent?) {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Routed through exitCapture so a panorama session is cleared; finish() there closes the
     * screen.
     */
    override fun onBackPressed() {
        exitCapture()
    }

    /**
     * Keeps only photos whose paths are still in panoramaSessionStore. Example: store [a, b] and
     * list [a, b, c] becomes [a, b]; if the store is empty, the list empties.
     */
    override fun onCancel() {
        // 底部面板取消时，移除已不在 panoramaSessionStore 中的照片
        val existingPaths = panoramaSessionStore.getOrderedPaths()
        selectedPhotos.removeAll { item ->
            item.localPath !in existingPaths
        }
        updateBadgeAndDone()
    }

    /**
     * Every click, including back, is ignored while busy or during a capture.
     */
    override fun onClick(view: View?) {
        if (isBusy || isCaptureInProgress) {
            return
        }

        when (view?.id) {
            R.id.btnBack -> exitCapture()
            R.id.btnCapturePermissionAction -> onCameraPermissionAction()
            R.id.btnAlbum -> openAlbum()
            R.id.btnCapture -> takePhoto()
            R.id.btnFlash -> toggleFlash()
            R.id.btnCaptureDone -> showPreviewSheet()
            R.id.tvCaptureModeMulti -> switchToMultiPageMode()
            R.id.tvCaptureModePanorama -> switchToPanoramaMode()
            R.id.tvPurposeWrongBook -> switchPurpose(HomeworkPurpose.WRONG_BOOK)
            R.id.tvPurposeGrading -> switchPurpose(HomeworkPurpose.GRADING)
        }
    }

    /**
     * statusBarUtil comes from the base class. The screen draws under a transparent status bar
     * with light status bar text.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        statusBarUtil = StatusBarUtil.with(this)
        val util = statusBarUtil!!
        util.statusBarDarkFont(false)
            .fitsSystemWindows(false)
            .statusBarColor(android.R.color.transparent)
            .navigationBarEnable(false)
            .init()
    }

    /**
     * The executor is shut down before super.onDestroy.
     */
    override fun onDestroy() {
        cameraExecutor.shutdown()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty results array, which Android returns when the request is interrupted, counts as
        // not granted.
        val granted = grantResults.isNotEmpty() && grantResults.all {
            it == android.content.pm.PackageManager.PERMISSION_GRANTED
        }

        when (requestCode) {
            REQUEST_CODE_PERMISSIONS -> {
                // Passes false so a denial does not immediately prompt again; the mask and button
                // text update, and the camera starts if the permission was granted.
                updatePermissionUi(false)
                if (!granted) {
                    // 上报：相机权限拒绝
                    flowContext?.let { ctx ->
                        DrasaZaReporter.reportCapture(ctx, "camera_permission", "fail")
                    }
                    YQZYToast.getCustomToast(getString(R.string.kaola_capture_permission_denied)).show()
                }
            }
            REQUEST_CODE_ALBUM_PERMISSION -> {
                if (granted) {
                    // After the album permission is granted, openAlbum runs again and now reaches
                    // the legacy picker branch.
                    openAlbum()
                } else {
                    // 上报：相册权限拒绝
                    flowContext?.let { ctx ->
                        DrasaZaReporter.reportCapture(ctx, "album_permission", "fail")
                    }
                    YQZYToast.getCustomToast(getString(R.string.kaola_capture_album_permission_denied)).show()
                }
            }
        }
    }

    /**
     * Returning from app settings comes through here: updatePermissionUi(false) notices a newly
     * granted CAMERA permission and starts the camera without prompting.
     */
    override fun onResume() {
        super.onResume()
        // 全景模式下重新加载照片列表和Badge
        reloadPanoramaPhotos()
        updatePermissionUi(false)
    }

    /**
     * Example: on first launch nothing has been requested yet, so the button reads grant and, with
     * requestIfNeeded true, the prompt appears. After a denial with no rationale, the button reads
     * settings.
     */
    private fun updatePermissionUi(requestIfNeeded: Boolean) {
        val granted = hasCameraPermission()
        permissionMaskView.visibility = if (granted) View.GONE else View.VISIBLE
        permissionTitleView.text = getString(R.string.kaola_capture_permission_title)
        permissionDescView.text = getString(R.string.kaola_capture_permission_desc)

        val shouldOpenSettings = hasRequestedPermissions && !shouldShowCameraRationale()
        permissionActionButton.text = if (shouldOpenSettings) {
            getString(R.string.kaola_capture_permission_settings)
        } else {
            getString(R.string.kaola_capture_permission_grant)
        }

        if (granted) {
            startCamera()
        } else if (requestIfNeeded) {
            requestCameraPermission()
        }
    }

    private fun shouldShowCameraRationale(): Boolean {
        return shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
    }

    /**
     * Mirrors the rule in updatePermissionUi: once the permission is permanently denied it opens
     * app settings, otherwise it asks again.
     */
    private fun onCameraPermissionAction() {
        if (hasCameraPermission()) {
            updatePermissionUi(false)
            return
        }

        if (hasRequestedPermissions && !shouldShowCameraRationale()) {
            openAppSettings()
        } else {
            requestCameraPermission()
        }
    }

    /**
     * The photo is added and, in panorama mode, stored before the animations start, so the badge
     * count is already right during the pulse. isCaptureInProgress is cleared only when the
     * thumbnail animation ends.
     */
    private fun onPhotoCaptured(localPath: String) {
        scanMediaFile(localPath)
        selectedPhotos.add(CapturedPhoto(localPath))
        // 全景模式：立即写入 panoramaSessionStore
        if (isPanoramaMode) {
            panoramaSessionStore.addPath(localPath, cacheDir)
        }
        updateBadgeAndDone()
        playCaptureAnimations(localPath) {
            isCaptureInProgress = false
        }
    }

    /**
     * Capacity is checked first, so no picker opens when the list is full. Below Q, the picker
     * needs the media permission; after a permanent denial the user is sent to settings instead of
     * being asked again.
     */
    private fun openAlbum() {
        val remainingCount = config.maxCount - selectedPhotos.size
        if (remainingCount <= 0) {
            YQZYToast.getCustomToast(getString(R.string.kaola_capture_limit_reached, config.maxCount)).show()
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ 使用系统照片选择器，无需权限
            launchPhotoPicker(remainingCount)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+ 使用 ACTION_PICK，无需权限
            launchLegacyPicker(remainingCount)
        } else if (hasMediaPermission()) {
            launchLegacyPicker(remainingCount)
        } else if (hasRequestedAlbumPermission && !shouldShowMediaPermissionRationale()) {
            openAppSettings()
        } else {
            requestAlbumPermission()
        }
    }

    /**
     * Opens this app's own details page, where the user can change permissions.
     */
    private fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", packageName, null)
        }
        startActivity(intent)
    }

    /**
     * Multiple selection is offered only when more than one slot remains; handleAlbumResult still
     * trims to capacity in case the picker returns more.
     */
    private fun launchLegacyPicker(remainingCount: Int) {
        val intent = Intent(Intent.ACTION_PICK).apply {
            type = "image/*"
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, remainingCount > 1)
        }
        try {
            startActivityForResult(intent, REQUEST_CODE_SYSTEM_PHOTO_PICKER)
        } catch (exception: Exception) {
            exception.printStackTrace()
            YQZYToast.getCustomToast("无法打开相册").show()
        }
    }

    /**
     * Storage Access Framework picker, used when the system photo picker cannot be launched; a
     * missing handler only shows a toast.
     */
    private fun launchDocumentPicker(remainingCount: Int) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "image/*"
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, remainingCount > 1)
        }
        try {
            startActivityForResult(intent, REQUEST_CODE_SYSTEM_PHOTO_PICKER)
        } catch (exception: ActivityNotFoundException) {
            YQZYToast.getCustomToast(getString(R.string.kaola_capture_no_album_app)).show()
        }
    }

    /**
     * The max-count extra is set only when more than one slot remains, so with one slot left the
     * picker selects a single image. Both a missing resolver and a failed launch fall back to
     * launchDocumentPicker.
     */
    private fun launchPhotoPicker(remainingCount: Int) {
        val intent = Intent(ACTION_PICK_IMAGES).apply {
            if (remainingCount > 1) {
                putExtra(EXTRA_PICK_IMAGES_MAX, remainingCount)
            }
        }
        if (intent.resolveActivity(packageManager) != null) {
            try {
                startActivityForResult(intent, REQUEST_CODE_SYSTEM_PHOTO_PICKER)
            } catch (exception: Exception) {
                // ActivityNotFoundException 或其他异常 → 降级到 SAF
                launchDocumentPicker(remainingCount)
                return
            }
        } else {
            // 目标设备不支持系统照片选择器 → 降级到 SAF
            launchDocumentPicker(remainingCount)
        }
    }

    /**
     * Example: maxCount 9 with 6 photos and 5 returned URIs keeps the first 3. Each is copied to
     * the cache; failures are skipped, and only the paths that copied successfully are appended.
     */
    private fun handleAlbumResult(data: Intent?) {
        val remainCount = (config.maxCount - selectedPhotos.size).coerceAtLeast(0)
        val uris = extractAlbumUris(data).take(remainCount)
        // With no URIs, the action is reported as a cancel and a toast is shown.
        if (uris.isEmpty()) {
            // 上报：相册选择但无结果（用户取消）
            flowContext?.let { ctx ->
                DrasaZaReporter.reportCapture(ctx, "album_select", "cancel")
            }
            YQZYToast.getCustomToast(getString(R.string.kaola_capture_no_image_selected)).show()
            return
        }

        val cachedPaths = ArrayList<String>()
        uris.forEach { uri ->
            copyUriToCacheFile(uri)?.let { path ->
                cachedPaths.add(path)
            }
        }

        // Every copy failed, so there is nothing to append.
        if (cachedPaths.isEmpty()) {
            YQZYToast.getCustomToast(getString(R.string.kaola_capture_image_load_failed)).show()
            return
        }

        // 上报：相册选择成功
        flowContext?.let { ctx ->
            DrasaZaReporter.reportCapture(ctx, "album", "success", pageCount = cachedPaths.size)
        }
        appendAlbumPaths(cachedPaths)
    }

    private fun requestCameraPermission() {
        // Set before the request so the result handler's updatePermissionUi can tell that a prompt
        // has already been shown.
        hasRequestedPermissions = true
        requestPermissions(
            arrayOf(Manifest.permission.CAMERA),
            REQUEST_CODE_PERMISSIONS
        )
    }

    private fun requestAlbumPermission() {
        hasRequestedAlbumPermission = true
        requestPermissions(
            arrayOf(getMediaPermission()),
            REQUEST_CODE_ALBUM_PERMISSION
        )
    }

    /**
     * The flash, button release and badge pulse start at once; only the thumbnail flight takes
     * onEnd, because it is the longest step and it frees the shutter.
     */
    private fun playCaptureAnimations(localPath: String, onEnd: () -> Unit) {
        playCaptureFlashAnimation()
        animateCaptureButtonRelease()
        animateBadgePulse()
        postThumbnailFlyAnimation(localPath, onEnd)
    }

    /**
     * Cancels any running view animation and resets every property that a previous flight changed.
     * Setting layoutParams triggers a relayout at the requested square size.
     */
    private fun showThumbnailAt(localPath: String, startX: Float, startY: Float, size: Int) {
        captureThumbnailView.animate().cancel()
        captureThumbnailView.setImageURI(Uri.fromFile(File(localPath)))
        captureThumbnailView.visibility = View.VISIBLE
        captureThumbnailView.alpha = 1f
        captureThumbnailView.scaleX = 1f
        captureThumbnailView.scaleY = 1f
        captureThumbnailView.translationY = 0f
        captureThumbnailView.x = startX
        captureThumbnailView.y = startY
        captureThumbnailView.layoutParams = captureThumbnailView.layoutParams.apply {
            width = size
            height = size
        }
    }

    /**
     * Clearing the drawable releases the captured bitmap between shots.
     */
    private fun resetThumbnailView() {
        captureThumbnailView.setImageDrawable(null)
        captureThumbnailView.visibility = View.GONE
        captureThumbnailView.alpha = 0f
        captureThumbnailView.scaleX = 1f
        captureThumbnailView.scaleY = 1f
        captureThumbnailView.translationY = 0f
    }

    /**
     * Blocks input through isBusy and shows the loading mask with the given text.
     */
    private fun setLoadingState(loading: Boolean, text: String = "") {
        isBusy = loading
        loadingView.visibility = if (loading) View.VISIBLE else View.GONE
        loadingTextView.text = text
    }

    /**
     * The mode toggle shows only in multi-page or panorama mode and never under GRADING. Typeface
     * style 1 is BOLD and 0 is NORMAL. The same background drawable serves both labels, and only
     * the selected one receives it.
     */
    private fun updateModeToggleUi() {
        val activeColor = Color.parseColor("#111111")
        val draw = resources.getDrawable(R.drawable.kaola_capture_camera_mode_active_bg, null)
        val multiSelected = config.mode == CaptureMode.MULTI_PAGE_HOMEWORK
        val panoramaSelected = config.mode == CaptureMode.SINGLE_PANORAMA
        val wrongBookSelected = currentPurpose != HomeworkPurpose.GRADING
        modeToggleContainer.visibility =
            if ((multiSelected || panoramaSelected) && wrongBookSelected) View.VISIBLE else View.GONE

        modeMultiView.background = if (multiSelected) draw else null
        modeMultiView.setTextColor(if (multiSelected) activeColor else Color.WHITE)
        modeMultiView.setTypeface(null, if (multiSelected) 1 else 0)

        modePanoramaView.background = if (panoramaSelected) draw else null
        modePanoramaView.setTextColor(if (panoramaSelected) activeColor else Color.WHITE)
        modePanoramaView.setTypeface(null, if (panoramaSelected) 1 else 0)

        // 批改模式不支持全景，隐藏全景按钮
        modePanoramaView.visibility =
            if (wrongBookSelected) View.VISIBLE else View.GONE
    }

    /**
     * The container slides +52 dp for WRONG_BOOK and −52 dp for GRADING, for example ±156 px at
     * density 3, over 180 ms.
     */
    private fun updatePurposeToggleUi() {
        val inactiveColor = Color.parseColor("#808080")
        val activeColor = Color.WHITE
        purposeWrongBookView.setTextColor(
            if (currentPurpose == HomeworkPurpose.WRONG_BOOK) activeColor else inactiveColor
        )
        purposeGradingView.setTextColor(
            if (currentPurpose == HomeworkPurpose.GRADING) activeColor else inactiveColor
        )
        purposeWrongBookView.setTypeface(
            null,
            if (currentPurpose == HomeworkPurpose.WRONG_BOOK) 1 else 0
        )
        purposeGradingView.setTypeface(
            null,
            if (currentPurpose == HomeworkPurpose.GRADING) 1 else 0
        )

        // 滑动动画：目的toggle容器整体滑动
        val slideDistance = dpToPx(52).toFloat()
        val targetX = if (currentPurpose == HomeworkPurpose.WRONG_BOOK) slideDistance else -slideDistance
        purposeToggleContainer.animate()
            .translationX(targetX)
            .setDuration(180L)
            .setInterpolator(DecelerateInterpolator())
            .start()
    }

    /**
     * The Done button is disabled and dimmed to 45% at zero photos; the album preview is always
     * reset to the placeholder icon.
     */
    private fun updateBadgeAndDone() {
        val count = selectedPhotos.size
        badgeView.text = count.toString()
        badgeView.visibility = if (count > 0) View.VISIBLE else View.GONE

        albumPreviewView.setImageResource(R.drawable.kaola_capture_camera_album_placeholder)
        albumPreviewView.scaleType = ImageView.ScaleType.CENTER
        albumPreviewView.setPadding(dpToPx(13), dpToPx(13), dpToPx(13), dpToPx(13))
        doneButton.text = getString(R.string.kaola_capture_camera_done)
        doneButton.isEnabled = selectedPhotos.isNotEmpty()
        doneButton.alpha = if (selectedPhotos.isNotEmpty()) 1f else 0.45f
    }

    /**
     * Request codes are distinct because onActivityResult and onRequestPermissionsResult dispatch
     * on them. The two string constants are the platform photo picker's action and max-count extra
     * names.
     */
    companion object {
        private const val REQUEST_CODE_PERMISSIONS = 11
        private const val REQUEST_CODE_ALBUM_PERMISSION = 14
        private const val REQUEST_CODE_PIPELINE = 13
        private const val REQUEST_CODE_SYSTEM_PHOTO_PICKER = 15
        private const val TAG_PREVIEW_SHEET = "kaola_capture_preview_sheet"
        private const val ACTION_PICK_IMAGES = "android.provider.action.PICK_IMAGES"
        private const val EXTRA_PICK_IMAGES_MAX = "android.provider.extra.PICK_IMAGES_MAX"
        private const val SDK_INT_TIRAMISU = 33
    }
}
