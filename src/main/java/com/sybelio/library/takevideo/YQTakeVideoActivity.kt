/*
 * Records a video through the legacy Camera API and MediaRecorder, then opens YQPreVideoActivity
 * with the file and a cover frame. onCreate builds the views and asks for camera and microphone
 * permission, and a grant adds a SurfaceView whose surfaceCreated callback opens the camera and
 * starts the preview. The record button switches between startRecording and recordCameraStop, and
 * stopping hands localPath to goPreView, which writes a cover image on the IO dispatcher before
 * launching the preview screen. mCamera, mediaRecorder, isRecording and localPath are shared by
 * these steps. onPause releases the camera, and onResume reopens it once the first surface has
 * been set up.
 */
package com.sybelio.library.takevideo

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.PixelFormat
import android.hardware.Camera
import android.hardware.Camera.CameraInfo
import android.hardware.Camera.Parameters.FOCUS_MODE_AUTO
import android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO
import android.media.MediaMetadataRetriever
import android.media.MediaRecorder
import android.os.Bundle
import android.view.KeyEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout

import com.cloud.permission.library.MixPermission
import com.sybelio.download.CacheManager
import com.sybelio.library.takevideo.constant.AspectRatio
import com.sybelio.library.takevideo.constant.Size
import com.sybelio.library.takevideo.constant.SizeMap
import com.sybelio.utils.FileUtils
import com.sybelio.view.toast.YQZYToast

import java.io.IOException
import java.util.Comparator
import java.util.SortedSet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Each getter calls findViewById on every access, so these views can only be read after initView
 * has called setContentView.
 */
private val YQTakeVideoActivity.takeVideoBtn get() = findViewById<TakeVideoProgressButton>(R.id.takeVideoBtn)
private val YQTakeVideoActivity.takeVideoChronometer get() = findViewById<com.sybelio.library.takevideo.view.TakeVideoAnticlockwise>(R.id.takeVideoChronometer)
private val YQTakeVideoActivity.takeVideoCameraSwitchBtn get() = findViewById<View>(R.id.takeVideoCameraSwitchBtn)
private val YQTakeVideoActivity.takeVideoCloseBtn get() = findViewById<View>(R.id.takeVideoCloseBtn)

/**
 * The activity is its own click, surface and recorder listener, and its coroutines run in a
 * main-thread MainScope that onDestroy cancels.
 */
open class YQTakeVideoActivity : Activity(), View.OnClickListener,
    SurfaceHolder.Callback,
    MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener, CoroutineScope by MainScope() {
    private var mSurfaceHolder: SurfaceHolder? = null
    private var mAspectRatio: AspectRatio? = null
    var surfaceView: SurfaceView? = null
    // One retriever serves every goPreView call and is released in onDestroy.
    val retriever = MediaMetadataRetriever()
    private var mCamera: Camera? = null
    // 0 selects the back camera and 1 the front camera; the value also picks the orientation hint
    // and swaps the surface sides in chooseOptimalSize.
    private var frontCamera = 0
    // These defaults hold only until initCamera replaces them with sizes the camera reports.
    private var previewWidth = 720
    private var previewHeight = 480
    private var videoWidth = 720
    private var videoHeight = 480
    private var mediaRecorder: MediaRecorder? = null
    private var isRecording = false
    // initRecorder sets a new timestamped .mp4 path in the cache directory for each recording, and
    // goPreView reads it.
    private var localPath = ""
    // This stays true until surfaceCreated has run once, so onResume does not open the camera
    // before a surface exists.
    private var isFirst = true
    // The limit is in seconds, because initRecorder multiplies it by 1000 to get milliseconds. It
    // is lazy because the intent is read on first use.
    private val totalTime by lazy {
        intent.getLongExtra(
            "record_video_maxduration", 300L
        )
    }

    // A single autofocus pass is requested only in AUTO mode. In continuous video mode the camera
    // focuses on its own, so nothing is called.
    private fun autoFoucus() {
        mCamera?.run {
            if (FOCUS_MODE_AUTO == parameters.focusMode) {
                autoFocus(null)
            }
        }
    }

    // Both permissions are asked for together. A grant builds the preview surface, which starts
    // the camera chain, and a denial goes to deniedPermission.
    private fun checkPermission() {
        MixPermission.with(this)
            .runtime()
            .permission(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
            )
            .onDenied { deniedPermission(it) }
            .onGranted { initSurfaceHolder() }
            .start()
    }

    // initCamera clears and refills this from the open camera's supported preview sizes, and then
    // queries it by aspect ratio.
    private val mPreviewSizes = SizeMap()

    // Sorts by height and then by width, both ascending; for example 640x480 comes before 720x480,
    // which comes before 1280x720.
    class ResolutionComparator : Comparator<Camera.Size> {
        override fun compare(lhs: Camera.Size, rhs: Camera.Size): Int {
            return if (lhs.height != rhs.height) lhs.height - rhs.height
            else lhs.width - rhs.width
        }
    }

    private fun getResolutionList(camera: Camera): List<Camera.Size> {
        val parameters = camera.parameters
        return parameters.supportedPreviewSizes
    }

    // Returns 4:3 if it is among the ratios, otherwise the last ratio iterated, or null when there
    // are none.
    private fun chooseAspectRatio(): AspectRatio? {
        var r: AspectRatio? = null
        for (ratio in mPreviewSizes.ratios()) {
            r = ratio
            if (ratio == AspectRatio.of(4, 3)) {
                break
            }
        }
        return r
    }

    // Returns the first size in set order that covers the surface on both sides. It falls back to
    // the last size, or null for an empty set.
    private fun chooseOptimalSize(sizes: SortedSet<Size>): Size? {
        val desiredWidth = surfaceView!!.width
        var desiredHeight = surfaceView!!.height
        // With the back camera a size must be at least the view's width wide and its height tall;
        // with the front camera the two required sides are swapped.
        val surfaceLonger = if (frontCamera == 1) {
            desiredHeight
        } else {
            desiredWidth
        }
        var surfaceShorter = if (frontCamera == 1) {
            desiredWidth
        } else {
            desiredHeight
        }
        var size: Size? = null
        for (s in sizes) {
            size = s
            if (surfaceLonger <= size.width && surfaceShorter <= size.height) {
                break
            }
        }
        return size
    }

    /**
     * Returns the first size with width at least 720 or height at least 480. Otherwise it returns
     * the last size, or null for an empty set.
     */
    private fun chooseVideoSize(sizes: SortedSet<Size>): Size? {
        var result: Size? = null
        for (size in sizes) {
            // For example 640x480 is accepted because its height meets the 480 test, even though
            // its width is under 720.
            if (720 <= size.width || 480 <= size.height) {
                return size
            } else {
                result = size
            }
        }
        return result
    }

    // Opens the selected camera, sets the focus mode, and takes both the preview size and the
    // video size from the same aspect-ratio bucket. It returns true once the preview size is
    // applied, and false on any exception.
    private fun initCamera(): Boolean {
        return try {
            mCamera = if (frontCamera == 0) Camera.open(CameraInfo.CAMERA_FACING_BACK) else Camera.open(
                CameraInfo.CAMERA_FACING_FRONT
            )
            mCamera!!.run {
                val parameters = this.parameters
                // Any supported mode whose name contains the continuous-video constant switches
                // the camera to continuous video focus.
                for (mode in parameters.supportedFocusModes) {
                    if (mode.contains(FOCUS_MODE_CONTINUOUS_VIDEO)) {
                        parameters.focusMode = FOCUS_MODE_CONTINUOUS_VIDEO
                    }
                }
                // Only the back camera falls back to AUTO; the front camera keeps its current
                // mode.
                if (frontCamera == 0 && FOCUS_MODE_CONTINUOUS_VIDEO != parameters.focusMode) {
                    parameters.focusMode =
                        FOCUS_MODE_AUTO
                }
                // Clearing first keeps sizes from the previously opened camera out of the map
                // after a switch.
                mPreviewSizes.clear()
                for (size in getResolutionList(this)) {
                    mPreviewSizes.add(com.sybelio.library.takevideo.constant.Size(size.width, size.height))
                }
                // The ratio is kept across switches, so a fallback chosen for one camera is tried
                // first on the next.
                if (mAspectRatio == null) {
                    mAspectRatio = AspectRatio.of(4, 3)
                }
                var sizes = mPreviewSizes.sizes(mAspectRatio)
                // sizes(ratio) gives null when the camera has no size of that ratio, so another
                // ratio is chosen and queried.
                if (sizes == null) { // Not supported
                    mAspectRatio = chooseAspectRatio()
                    sizes = mPreviewSizes.sizes(mAspectRatio)
                }
                // If no size is found, the !! throws, the Throwable catch handles it, and
                // initCamera returns false.
                val optimalSize = chooseOptimalSize(sizes)!!
                previewWidth = optimalSize.width
                previewHeight = optimalSize.height
                val videoSize = chooseVideoSize(sizes)!!
                videoHeight = videoSize.height
                videoWidth = videoSize.width
                parameters.setPreviewSize(previewWidth, previewHeight)
                setParameters(parameters)
                lock()
                // A 90-degree rotation shows the sensor image upright in a portrait layout.
                setDisplayOrientation(90)
                true
            }
        } catch (e: RuntimeException) {
            // camera could not be opened or configured
            false
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    // Does nothing with fewer than two cameras. Otherwise it releases the current camera, flips
    // frontCamera, reopens through initCamera and restarts the preview on the same holder. The
    // switch button stays disabled until this finishes.
    private fun switchCamera() {
        if (mCamera == null) {
            return
        }
        if (Camera.getNumberOfCameras() >= 2) {
            takeVideoCameraSwitchBtn.isEnabled = false
            if (mCamera != null) {
                mCamera!!.stopPreview()
                mCamera!!.release()
                mCamera = null
            }
            when (frontCamera) {
                0 -> {
                    frontCamera = 1
                }
                1 -> {
                    frontCamera = 0
                }
            }
            // The result is not checked; if opening failed, mCamera stays null and the block below
            // is skipped.
            initCamera()
            try {
                mCamera?.run {
                    lock()
                    setDisplayOrientation(90)
                    setPreviewDisplay(mSurfaceHolder)
                    startPreview()
                    autoFoucus()
                }
            } catch (e: IOException) {
                mCamera!!.release()
                mCamera = null
            }
            takeVideoCameraSwitchBtn.isEnabled = true
        }
    }

    // Follows the order MediaRecorder requires. The camera is unlocked before setCamera, the
    // sources are set before the output format, and the format is set before the encoders. Sizes,
    // limits and the output file must all be set before prepare.
    private fun initRecorder(): Boolean {
        return try {
            // Step 1: Unlock and set camera to MediaRecorder
            mCamera!!.stopPreview()
            mCamera!!.unlock()
            mediaRecorder = MediaRecorder()
            mediaRecorder!!.run {
                setCamera(mCamera)
                // Step 2: Set sources 麦克风，摄像头
                setAudioSource(MediaRecorder.AudioSource.DEFAULT)
                setVideoSource(MediaRecorder.VideoSource.CAMERA)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setVideoEncoder(MediaRecorder.VideoEncoder.H264)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                // The hint rotates playback so a portrait recording plays upright, using 270
                // degrees for the front sensor and 90 for the back one.
                if (frontCamera == 1)  //竖屏代码  前置摄像头顺时针270度
                    setOrientationHint(270)
                else setOrientationHint(90)
                setVideoSize(videoWidth, videoHeight)
                // 1024 * 1024 gives 1,048,576 bits per second.
                setVideoEncodingBitRate(1024 * 1024)
                // For example the default 300 seconds becomes 300000 ms, and reaching it raises
                // MEDIA_RECORDER_INFO_MAX_DURATION_REACHED in onInfo.
                setMaxDuration((totalTime).toInt() * 1000)
                setPreviewDisplay(mSurfaceHolder!!.surface)
                // Using the current time in milliseconds as the name gives each recording its own
                // file.
                localPath =
                    CacheManager.getInstance().cacheDirectory.absolutePath + "/" + System.currentTimeMillis() + ".mp4"
                setOutputFile(localPath)
                // Step 6: Prepare configured MediaRecorder
                prepare()
                setOnInfoListener(this@YQTakeVideoActivity)
                setOnErrorListener(this@YQTakeVideoActivity)
                true
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            abandonRecorder()
            false
        } catch (e: IOException) {
            e.printStackTrace()
            abandonRecorder()
            false
        } catch (e: Throwable) {
            e.printStackTrace()
            abandonRecorder()
            false
        }
    }

    // Releases a recorder that failed during setup, then takes the camera back and resumes its
    // preview. Errors while doing so are only logged.
    private fun abandonRecorder() {
        mediaRecorder?.release()
        mediaRecorder = null
        try {
            mCamera?.lock()
            mCamera?.startPreview()
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }
    }

    // Finishes the activity if no camera is open; otherwise it attaches the preview to the current
    // holder and starts it.
    private fun handleSurfaceChanged() {
        if (mCamera == null) {
            finish()
            return
        }
        try {
            mCamera!!.setDisplayOrientation(90)
            mCamera!!.setPreviewDisplay(mSurfaceHolder)
            mCamera!!.startPreview()
            autoFoucus()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // The recorder is released before the button animation stops and the activity finishes.
    private fun closePage() {
        releaseRecorder()
        if (isRecording)
            takeVideoBtn.stop()
        finish()
    }

    // The listeners are cleared before stop so that tearing down does not deliver more info or
    // error callbacks to this activity.
    private fun releaseRecorder() {
        try {
            mediaRecorder?.apply {
                setOnErrorListener(null)
                setOnInfoListener(null)
                try {
                    // stop() throws a RuntimeException when no valid data was recorded. Catching
                    // it here lets reset and release still run.
                    stop()
                } catch (e: RuntimeException) {
                    e.printStackTrace()
                }
                reset();
                release()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            // Setting the field to null in finally makes the next startRecording build a fresh
            // recorder.
            mediaRecorder = null;
        }
    }

    // Shows a toast and returns on failure. On success it hides the switch and close buttons,
    // starts the button and chronometer, and sets isRecording.
    private fun recordCameraBegin() {
        val result = startRecording()
        if (!result) {
            YQZYToast.getCustomToast("录像启动失败", true).show()
            return
        }
        YQZYToast.getCustomToast(R.string.take_video_to_start, true).show()
        takeVideoCameraSwitchBtn.visibility = View.GONE
        takeVideoCloseBtn.visibility = View.GONE
        takeVideoBtn.start()
        takeVideoChronometer.start()
        takeVideoBtn.isEnabled = false
        isRecording = true
        // The coroutine runs on MainScope, so the button is enabled again on the main thread one
        // second after recording starts.
        launch {
            delay(1000L)
            takeVideoBtn.isEnabled = true
        }
    }

    // Checks the button's own isRecording flag instead of the activity field. It resets the button
    // and chronometer to totalTime for the next take.
    private fun recordCameraStop() {
        if (takeVideoBtn.isRecording) {
            releaseRecorder()
            showStartView()
            takeVideoChronometer.stop()
            takeVideoBtn.stop()
            takeVideoBtn.totalTime = totalTime
            takeVideoChronometer.initTime(totalTime)
            isRecording = false
        }
    }

    private fun showStartView() {
        takeVideoCloseBtn.visibility = View.VISIBLE
        takeVideoCameraSwitchBtn.visibility = View.VISIBLE
        takeVideoBtn.stop()
    }

    // An existing recorder is reused; only when none exists is a new one configured through
    // initRecorder.
    private fun startRecording(): Boolean {
        if (mediaRecorder == null) {
            if (!initRecorder()) {
                return false;
            }
        }
        return try {
            mediaRecorder!!.start()
            true
        } catch (e: Throwable) {
            releaseRecorder()
            e.printStackTrace()
            false
        }
    }

    // Adding the view to preViewGroup later brings the surfaceCreated callback, which opens the
    // camera.
    private fun initSurfaceHolder() {
        surfaceView = SurfaceView(this)
        mSurfaceHolder = surfaceView!!.holder
        mSurfaceHolder!!.addCallback(this)
        mSurfaceHolder!!.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        val preViewGroup: RelativeLayout? = findViewById(R.id.preViewGroup)
        preViewGroup?.addView(surfaceView)
    }

    // Shows nothing for an empty list. The dialog cannot be dismissed without a choice, and both
    // buttons finish the activity.
    protected fun deniedPermission(permissions: List<String>) {
        if (permissions.isNotEmpty()) {
            AlertDialog.Builder(this@YQTakeVideoActivity)
                .setMessage(resources.getString(R.string.take_video_no_permission))
                .setPositiveButton(
                    R.string.take_video_cancel
                ) { dialog, _ ->
                    dialog.dismiss();
                    finish()
                }
                .setNegativeButton(R.string.take_video_setting_permission) { dialog, _ ->
                    dialog.dismiss()
                    MixPermission.with(this@YQTakeVideoActivity)
                        .runtime()
                        .setting()
                        .start(11)
                    finish()
                }
                .setCancelable(false)
                .show()
        }
    }

    // While recording, the button is disabled. onActivityResult enables it again, and so does
    // goPreView when the clip is too short.
    private fun takeVideoStartOrStop() {
        if (isRecording) {
            takeVideoBtn.isEnabled = false
            recordCameraStop()
            goPreView(localPath)
        } else recordCameraBegin()
    }

    // The back key is consumed while recording; every other key, and every key when idle, is
    // passed to the superclass.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (isRecording) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> true
                else -> super.onKeyDown(keyCode, event)
            }
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    // A clip of 1 or less by the chronometer's count is rejected with a toast and the button
    // enabled again. Otherwise the cover frame is written off the main thread and the preview
    // activity is started.
    protected fun goPreView(localPath: String?) {
        val duration = takeVideoChronometer.duration
        if (duration <= 1L) {
            takeVideoBtn.isEnabled = true
            YQZYToast.getCustomToast("拍摄时间过短!").show()
            return
        }
        launch(Dispatchers.Main) {
            val conver = withContext(Dispatchers.IO) {
                val file = CacheManager.getInstance().getCacheFile(localPath)
                // A frame is extracted only when the cache file is missing or empty. runCatching
                // swallows extraction errors, so the path is returned even if nothing was written.
                if (!file.exists() || file.length() == 0L) {
                    runCatching {
                        retriever.run {
                            setDataSource(localPath)
                            val frameAtTime = this.frameAtTime
                            FileUtils.saveFile(frameAtTime, file.absolutePath)
                        }
                    }
                }
                file.absolutePath
            }
            if (localPath != null) {
                Intent(this@YQTakeVideoActivity, YQPreVideoActivity::class.java).let {
                    it.putExtra("record_video_path", localPath)
                    it.putExtra("record_video_conver", conver)
                    // The chronometer's duration is multiplied by 1000 before it is passed on.
                    it.putExtra("record_video_duration", duration * 1000)
                    startActivityForResult(it, 3002)
                }
            }
        }
    }

    // Must run before any view getter is used. It also seeds the button and chronometer with the
    // maximum duration.
    protected fun initView() {
        setContentView(R.layout.take_video_layout)
        takeVideoCameraSwitchBtn.setOnClickListener(this)
        takeVideoBtn.setOnClickListener(this)
        takeVideoCloseBtn.setOnClickListener(this)
        takeVideoBtn.totalTime = totalTime
        takeVideoChronometer.initTime(totalTime)
    }

    // The record button is enabled again on every return. A RESULT_OK for request 3002 passes the
    // data back to the caller and closes this screen.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        takeVideoBtn.isEnabled = true
        if (requestCode == 3002 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    // When the duration limit is hit, recording stops and the preview opens, just as with a manual
    // stop.
    override fun onInfo(mr: MediaRecorder?, what: Int, extra: Int) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            recordCameraStop()
            goPreView(localPath)
        }
    }

    // A recorder error stops recording without opening the preview.
    override fun onError(mr: MediaRecorder?, what: Int, extra: Int) {
        recordCameraStop()
    }

    // If mCamera is null, the !! throws and the catch below logs the exception.
    override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
        mSurfaceHolder = holder
        try {
            mCamera!!.setDisplayOrientation(90)
            mCamera!!.setPreviewDisplay(mSurfaceHolder)
            mCamera!!.startPreview()
            autoFoucus()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Nothing is done here; onPause releases the camera.
    override fun surfaceDestroyed(holder: SurfaceHolder?) {
    }

    // If the camera cannot be opened, this returns early and isFirst stays true, so onResume keeps
    // skipping the reopen.
    override fun surfaceCreated(holder: SurfaceHolder?) {
        if (mCamera == null &&
            !initCamera()
        ) return;
        try {
            handleSurfaceChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        isFirst = false
    }

    // requestWindowFeature must come before setContentView, which initView calls, and the
    // permission check needs those views in place.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        window.setFormat(PixelFormat.TRANSLUCENT)
        initView()
        checkPermission()
    }

    // Cancels MainScope coroutines, so a pending cover extraction or button re-enable is dropped.
    override fun onDestroy() {
        super.onDestroy()
        takeVideoChronometer.stop()
        releaseRecorder()
        cancel()
        retriever.release()
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when (v.id) {
            R.id.takeVideoCameraSwitchBtn -> {
                switchCamera()
            }
            R.id.takeVideoBtn -> {
                takeVideoStartOrStop()
            }
            R.id.takeVideoCloseBtn -> {
                closePage()
            }
            else -> {
            }
        }
    }

    // A running recording is stopped without opening the preview. The camera is then released and
    // set to null so onResume opens it again.
    override fun onPause() {
        super.onPause()
        if (isRecording) {
            recordCameraStop()
        }
        if (mCamera != null) {
            mCamera!!.release()
            mCamera = null
        }
    }

    // Reopens the camera after a pause on the holder kept from the surface callbacks; if an
    // exception is thrown, the half-opened camera is released.
    override fun onResume() {
        super.onResume()
        if (isFirst) return
        if (mCamera == null) {
            try {
                if (initCamera()) {
                    mCamera!!.run {
                        setPreviewDisplay(mSurfaceHolder)
                        startPreview()
                        setDisplayOrientation(90);
                        autoFoucus()
                    }
                }
            } catch (e: Exception) {
                if (mCamera != null) {
                    mCamera!!.release()
                    mCamera = null
                }
            }
        }
    }
}
