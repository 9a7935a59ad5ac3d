/*
 * Records a video with the legacy Camera API and MediaRecorder, shows the live preview in a
 * SurfaceView, and hands the finished file to a preview fragment. Control runs from onViewCreated
 * to the permission check. Once permission is granted, initSurfaceHolder adds the SurfaceView, and
 * its surfaceCreated callback opens the camera through initCamera. A tap goes through
 * takeVideoStartOrStop to either recordCameraBegin or recordCameraStop. Stopping, whether from a
 * tap, the max-duration info event, a recorder error or onPause, releases the recorder and calls
 * goPreView, which stacks the preview fragment over this one. mCamera, mediaRecorder, isRecording,
 * frontCamera and localPath are shared by all of these paths, and coroutines run on a MainScope
 * that is cancelled in onDestroyView.
 */
package com.sybelio.library.takevideo

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.graphics.PixelFormat
import android.hardware.Camera
import android.media.MediaMetadataRetriever
import android.media.MediaRecorder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.cloud.permission.library.MixPermission
import com.sybelio.download.CacheManager
import com.sybelio.library.takevideo.bridge.TakeVideoScoreBridge
import com.sybelio.library.takevideo.constant.AspectRatio
import com.sybelio.library.takevideo.constant.Size
import com.sybelio.library.takevideo.constant.SizeMap
import com.sybelio.library.takevideo.view.TakeVideoAnticlockwise
import com.sybelio.utils.Utils
import com.sybelio.view.toast.YQZYToast

import java.io.IOException
import java.util.SortedSet

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The fragment is its own click, recorder and surface listener, so all callbacks land on its
 * methods. As a CoroutineScope backed by MainScope, its launch blocks run on the main thread until
 * onDestroyView cancels the scope.
 */
open class YQTakeVideoFrg : BaseFrg(), View.OnClickListener, MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener,
    SurfaceHolder.Callback, CoroutineScope {

    /**
     * This is the container view id that goPreView adds the preview fragment into. It is read with
     * !!, so arguments must be set before first use.
     */
    private val fragmentId by lazy {
        arguments!!.getInt("record_fr", 0)
    }
    /**
     * bucketName and path are used only when setBucketName or setUplaodPath left the custom value
     * empty.
     */
    private val bucketName by lazy {
        arguments?.getString("video_oss_bucket", "homework")
    }
    private val path by lazy {
        arguments?.getString("video_oss_path", "video_oss_path")
    }
    /**
     * When true, initCamera and chooseAspectRatio aim for 1:1 instead of 4:3.
     */
    private val rateAdjust by lazy {
        arguments!!.getBoolean("rate_adjust", false)
    }

    var customTotalTime: Int = 0
    /**
     * This is the camera index passed to Camera.open: 0 opens index 0 and any other value opens
     * index 1. switchCamera flips only between 0 and 1, and 1 also selects the 270 orientation
     * hint and the swapped size match.
     */
    var frontCamera = 0
    var isFirst: Boolean = false

    /**
     * Set true in startRecord and false in recordCameraStop. It decides whether a tap stops or
     * starts, and whether onPause must stop first.
     */
    protected var isRecording = false

    /**
     * This ratio is set only while null, so it survives camera switches. chooseAspectRatio may
     * replace it when the camera offers no sizes for it.
     */
    private var mAspectRatio: AspectRatio? = null
    private var mCamera: Camera? = null
    private val scope = MainScope()

    private var mSurfaceHolder: SurfaceHolder? = null
    private var mediaRecorder: MediaRecorder? = null

    var surfaceView: SurfaceView? = null
    private val retriever = MediaMetadataRetriever()
    /**
     * These defaults are overwritten by initCamera. The preview pair goes to the camera and the
     * video pair goes to MediaRecorder.setVideoSize.
     */
    private var previewWidth = 720
    private var previewHeight = 480
    private var videoWidth = 720
    private var videoHeight = 480
    private var defaultVideoFrameRate = -1
    /**
     * initRecorder points this at the new output file. goPreView passes it on as
     * record_video_path.
     */
    protected var localPath: String? = ""
    var preRightText: String = ""
    private var customBucketName = ""

    /**
     * Cleared and refilled from the open camera's supported preview sizes on every initCamera.
     */
    private val mPreviewSizes = SizeMap()
    private var customUploadPath = ""
    /**
     * This is in seconds. initRecorder multiplies it by 1000 for setMaxDuration, and onCreate
     * replaces the 300 default with the record_video_maxduration argument.
     */
    var totalTime = 300L

    fun getLeftBtn(): TextView {
        return requireView().findViewById(R.id.takeVideoLeftBtn)
    }

    /**
     * An override point, so subclasses can supply their own preview fragment to goPreView.
     */
    open fun getPreVideoFrg(): YQPreVideoFrg {
        return YQPreVideoFrg()
    }

    /**
     * Triggers a one-shot focus only in auto mode, which initCamera sets for the back camera when
     * continuous-video is unsupported. In continuous mode the camera focuses by itself.
     */
    private fun autoFoucus() {
        if (mCamera != null) {
            val mParameters = mCamera!!.parameters
            if (Camera.Parameters.FOCUS_MODE_AUTO == mParameters.focusMode) {
                mCamera?.autoFocus(null)
            }
        }
    }

    /**
     * Nothing touches the camera until both permissions are granted, because only the granted path
     * creates the SurfaceView whose callback opens it.
     */
    private fun checkPermission() {
        MixPermission.with(this)
            .runtime()
            .permission(
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO
            )
            .onDenied {
                deniedPermission(it)
            }
            .onGranted {
                initSurfaceHolder()
            }
            .start()

    }

    /**
     * Picks 4:3 (or 1:1 when [rateAdjust] is set) from the supported ratios,
     * falling back to the last ratio checked.
     */
    private fun chooseAspectRatio(): AspectRatio? {
        var r: AspectRatio? = null
        // r ends as the last ratio in ratios() order when no target ratio matches, or stays null
        // when the map is empty.
        for (ratio in mPreviewSizes.ratios()) {
            r = ratio
            if (!rateAdjust && ratio == AspectRatio.of(4, 3)) {
                return ratio
            } else if (rateAdjust) {
                if (ratio == AspectRatio.of(1, 1)) {
                    return ratio
                }
            }
        }
        return r
    }

    /**
     * Walks sizes in the set's order and keeps the first one that covers the SurfaceView in both
     * dimensions, or the last one if none does. For example, with a 1080x1440 view on the back
     * camera and sizes 1440x1080 and 1920x1440, 1440x1080 fails on height and 1920x1440 is chosen.
     */
    private fun chooseOptimalSize(sizes: SortedSet<Size>): Size? {

        var desiredWidth = surfaceView!!.width
        var desiredHeight = surfaceView!!.height
        if (frontCamera == 1) {
            //前置翻转
            val tmp = desiredHeight
            desiredHeight = desiredWidth
            desiredWidth = tmp
        }
        var result: Size? = null
        for (size in sizes) {
            result = size
            if (desiredWidth <= size.width && desiredHeight <= size.height) {
                break
            }
        }
        return result
    }

    /**
     * Returns the first size with width of at least 720 or height of at least 480; for example, in
     * 320x240 followed by 640x480, 640x480 wins on its 480 height. With no match, result is set
     * only when the set has at most one element, since size / 2 == 0 holds only for 0 or 1.
     */
    private fun chooseVideoSize(sizes: SortedSet<Size>): Size? {
        var result: Size? = null
        for (size in sizes) {
            if (720 <= size.width || 480 <= size.height) {
                return size
            }
            if (sizes.size / 2 == 0) {
                result = size
            }
        }
        return result
    }

    /**
     * The dialog cannot be dismissed by tapping outside, and both buttons finish the activity. The
     * settings button first opens the app's permission settings with request code 11.
     */
    private fun deniedPermission(permissions: List<String>) {
        if (permissions.isNotEmpty()) {
            AlertDialog.Builder(activity)
                .setMessage(resources.getString(R.string.take_video_no_permission))
                .setPositiveButton(R.string.take_video_cancel) { dialog, _ ->
                    dialog.dismiss()
                    activity?.finish()
                }
                .setNegativeButton(R.string.take_video_setting_permission) { dialog, _ ->
                    dialog.dismiss()
                    MixPermission.with(activity)
                        .runtime()
                        .setting()
                        .start(11)
                    activity?.finish()
                }
                .setCancelable(false)
                .show()

        }
    }

    /**
     * This list feeds both the preview size and the video size choice, so recording uses sizes the
     * camera reports for preview.
     */
    private fun getResolutionList(camera: Camera): List<Camera.Size> {
        val mParameters = camera.parameters
        return mParameters.supportedPreviewSizes
    }

    /**
     * When checkTime is true, a chronometer duration of 1 or less is rejected. It then re-enables
     * the record button, which takeVideoStartOrStop disabled, so the user can try again; for
     * example, a duration of 1 is rejected and 2 proceeds. setTakeVideoPageState passes false to
     * skip this check for existing videos.
     */
    open fun goPreView(localPath: String?, hasTakeVideo: Boolean, checkTime: Boolean = true) {

        if (!isFirst) {
            val leftBtn = requireView().findViewById<TextView>(R.id.takeVideoLeftBtn)
            leftBtn.visibility = View.VISIBLE
        }
        val duration = requireView().findViewById<TakeVideoAnticlockwise>(R.id.takeVideoChronometer)
            .getDuration()
        val checkBoolean = duration > 1 || !checkTime
        if (!checkBoolean) {
            val btnTakeVideo = requireView().findViewById<TakeVideoProgressButton>(R.id.takeVideoBtn);
            btnTakeVideo.isEnabled = true
            YQZYToast.getCustomToast("拍摄时间过短!").show()
            return
        } else {
            launch(Dispatchers.Main) {
                // With a null path nothing happens, and the record button is not re-enabled.
                if (localPath != null) {

                    val preVideoFrg = getPreVideoFrg()
                    val bundle = Bundle()
                    bundle.putString("record_video_path", localPath)
                    bundle.putString("record_video_conver", "")
                    // The chronometer value is multiplied by 1000 before it is stored.
                    bundle.putLong("record_video_duration", duration * 1000)
                    var selfBucketName: String? = ""
                    // Values from setBucketName and setUplaodPath take priority over the fragment
                    // arguments.
                    if (Utils.isStringEmpty(customBucketName)) {
                        selfBucketName = bucketName
                    } else {
                        selfBucketName = customBucketName
                    }
                    var selfPath: String? = ""
                    if (Utils.isStringEmpty(customUploadPath)) {
                        selfPath = path
                    } else {
                        selfPath = customUploadPath
                    }
                    bundle.putString("video_oss_bucket", selfBucketName)
                    bundle.putString("video_oss_path", selfPath)
                    bundle.putString("pre_right_text", preRightText)
                    bundle.putBoolean("pre_from_take_video", hasTakeVideo)
                    preVideoFrg.arguments = bundle
                    // The preview is added into the fragmentId container while this fragment is
                    // only hidden, so its camera state stays. The back-stack entry lets Back, or
                    // setTakeVideoPageState's pop, return here, and commitAllowingStateLoss lets
                    // the commit run after state is saved.
                    fragmentManager?.beginTransaction()?.add(fragmentId, preVideoFrg)?.hide(this@YQTakeVideoFrg)
                        ?.show(preVideoFrg)?.addToBackStack("prevideo")?.commitAllowingStateLoss()
                    val btnTakeVideo = requireView().findViewById<TakeVideoProgressButton>(R.id.takeVideoBtn);
                    btnTakeVideo.isEnabled = true
                }
            }
        }
    }

    /**
     * Finishes the host when no camera could be opened. It is called after a failed initCamera and
     * again after the preview has started.
     */
    private fun handleSurfaceChanged() {
        if (mCamera == null) {
            activity?.finish()
        }
    }

    /**
     * Opens the selected camera, picks focus mode and sizes, and applies the preview size. Any
     * throwable makes it return false, and surfaceCreated then releases whatever was opened.
     */
    private fun initCamera(): Boolean {
        var result = false
        try {
            mCamera = if (frontCamera == 0)
                Camera.open(0)
            else
                Camera.open(1)

            val camParams = mCamera!!.parameters
            // Any supported mode string containing continuous-video selects that mode.
            for (s in camParams.supportedFocusModes) {
                if (s.contains("continuous-video")) {
                    camParams.focusMode = "continuous-video"
                }
            }

            // The back camera falls back to auto focus, which autoFoucus then triggers by hand.
            // The front camera keeps whatever mode it already had.
            if (frontCamera == 0 && Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO != camParams.focusMode) {
                camParams.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
            }

            mPreviewSizes.clear()
            val supportPreviewList = getResolutionList(mCamera!!)
            supportPreviewList.forEach {
                mPreviewSizes.add(Size(it.width, it.height))
            }
            if (null == mAspectRatio) {
                if (!rateAdjust) {
                    mAspectRatio = AspectRatio.of(4, 3)
                } else {
                    mAspectRatio = AspectRatio.of(1, 1)
                }
            }
            // A null result means the camera has no preview size with this ratio, so a supported
            // ratio is chosen instead.
            var sizes = mPreviewSizes.sizes(mAspectRatio)
            if (sizes == null) { // Not found
                mAspectRatio = chooseAspectRatio()
                sizes = mPreviewSizes.sizes(mAspectRatio)
            }
            val previewSize = chooseOptimalSize(sizes!!)
            previewWidth = previewSize!!.width
            previewHeight = previewSize.height
            // The video size comes from the same ratio group as the preview, so the recording
            // keeps the preview's aspect.
            val videoHeightSize = chooseVideoSize(sizes)
            videoHeight = videoHeightSize!!.height
            videoWidth = videoHeightSize.width

            // Only the preview size goes into the camera parameters. The video size is applied
            // later to MediaRecorder.
            camParams.setPreviewSize(previewWidth, previewHeight)
            mCamera!!.parameters = camParams

            mCamera!!.lock()
            // A 90-degree rotation shows the landscape sensor image upright in the portrait
            // layout.
            mCamera!!.setDisplayOrientation(90)
            result = true
        } catch (ex: RuntimeException) {
            ex.printStackTrace()
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }

        return result
    }

    /**
     * The camera is stopped and unlocked before MediaRecorder takes it. The setters follow
     * MediaRecorder's required order: sources, then output format, then encoder and sizes, then
     * prepare. Any failure goes to abandonRecorder, which gives the camera back to the preview.
     */
    @SuppressLint("NewApi")
    private fun initRecorder(): Boolean {
        try {
            mCamera!!.stopPreview()
            mCamera!!.unlock()

            mediaRecorder = MediaRecorder()
            mediaRecorder!!.setCamera(mCamera)
            mediaRecorder!!.setVideoSource(MediaRecorder.VideoSource.CAMERA)
            mediaRecorder!!.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mediaRecorder!!.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            // This hint only tags the file's rotation: 270 for the front camera and 90 for the
            // back one.
            if (frontCamera == 1) {
                mediaRecorder!!.setOrientationHint(270)
            } else {
                mediaRecorder!!.setOrientationHint(90)
            }

            // This is 1048576 bits per second.
            mediaRecorder!!.setVideoEncodingBitRate(1 * 1024 * 1024)
            // For example, 300 seconds becomes 300000 ms. Reaching it fires onInfo with
            // MAX_DURATION_REACHED.
            mediaRecorder!!.setMaxDuration(totalTime.toInt() * 1000)
            mediaRecorder!!.setPreviewDisplay(mSurfaceHolder!!.surface)
            mediaRecorder!!.setVideoSize(videoWidth, videoHeight)
            // Each recording gets a new cache file named after the current millisecond time, and
            // localPath is updated even if prepare then fails.
            val filePath =
                CacheManager.getInstance().cacheDirectory.absolutePath + "/" + System.currentTimeMillis() + ".mp4"
            localPath = filePath
            mediaRecorder!!.setOutputFile(filePath)
            mediaRecorder!!.prepare()
            mediaRecorder!!.setOnInfoListener(this)
            mediaRecorder!!.setOnErrorListener(this)
            return true
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            abandonRecorder()
            return false
        } catch (e: IOException) {
            e.printStackTrace()
            abandonRecorder()
            return false
        } catch (e: Throwable) {
            e.printStackTrace()
            abandonRecorder()
            return false
        }

    }

    /**
     * Used when setup fails before start, so it resets and releases without calling stop. It then
     * re-locks the camera and restarts the preview, and mediaRecorder is always nulled so
     * startRecording builds a new one next time.
     */
    private fun abandonRecorder() {
        try {
            mediaRecorder?.reset()
            mediaRecorder?.release()
        } catch (ex: Throwable) {
            ex.printStackTrace()
        } finally {
            mediaRecorder = null
        }
        try {
            mCamera?.lock()
            mCamera?.startPreview()
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    /**
     * The callback is registered before the view joins the layout, so surfaceCreated arrives after
     * permission is granted. The view height is the screen width times 4/3; for example, a width
     * of 1080 gives 1440, a 4:3 portrait box.
     */
    private fun initSurfaceHolder() {
        surfaceView = SurfaceView(activity)
        mSurfaceHolder = surfaceView!!.getHolder()
        mSurfaceHolder!!.addCallback(this)
        val eleWidth = activity!!.windowManager.defaultDisplay.width
        val wh = activity!!.windowManager.defaultDisplay.height
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            (eleWidth * 4 / 3f).toInt())
        val surfacePreGroup =
            requireView().findViewById<FrameLayout>(R.id.preViewGroup)
        if (surfacePreGroup != null) {
            surfacePreGroup.addView(surfaceView, layoutParams)
        }

        val group = requireView().findViewById<FrameLayout>(R.id.preViewGroup)
        // The hook receives the same group after the SurfaceView has been added to it.
        addViewInGroup(group)
    }

    /**
     * Pushes the time limit to the button, the chronometer and the label before any recording
     * starts.
     */
    private fun initView() {
        requireView().findViewById<ImageView>(R.id.takeVideoCameraSwitchImg).setOnClickListener(this)
        requireView().findViewById<TakeVideoProgressButton>(R.id.takeVideoBtn).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.takeVideoCloseBtn).setOnClickListener(this)
        setTotalTimeText(totalTime)
        val maxTimeTV = requireView().findViewById<TextView>(R.id.maxTimeTV)
        maxTimeTV.visibility = View.VISIBLE
    }

    open fun addViewInGroup(parent: ViewGroup) {

    }

    /**
     * This is guarded by the button's own recording flag. The recorder is released first so the
     * file is finished before stopRecord opens it in the preview. It is reached from a tap, the
     * max-duration event, a recorder error and onPause.
     */
    private fun recordCameraStop() {
        val takeVideoBtnTime =
            requireView().findViewById<TakeVideoProgressButton>(R.id.takeVideoBtn)
        if (takeVideoBtnTime.isRecording) {
            releaseRecorder()
            showStartView()
            requireView().findViewById<TakeVideoAnticlockwise>(R.id.takeVideoChronometer).stop()
            takeVideoBtnTime.stop()
            setTotalTimeText(totalTime)
            isRecording = false
            stopRecord()
        }
    }


    /**
     * Listeners are cleared first so no callback re-enters during teardown. stop throws when
     * nothing valid was recorded, and that is caught while mediaRecorder is still nulled in
     * finally.
     */
    private fun releaseRecorder() {
        try {
            mediaRecorder?.setOnErrorListener(null)
            mediaRecorder?.setOnInfoListener(null)
            mediaRecorder?.stop()
            mediaRecorder?.reset()
            mediaRecorder?.release()

        } catch (ex: Throwable) {
            ex.printStackTrace()
        } finally {

            mediaRecorder = null
        }

    }

    /**
     * The label shows whole minutes rounded up; for example, 300 gives 5 and 90 gives 1.5, which
     * becomes 2.
     */
    private fun setTotalTimeText(totalTime: Long) {
        requireView().findViewById<TakeVideoProgressButton>(R.id.takeVideoBtn)
            .totalTime = totalTime
        requireView().findViewById<TakeVideoAnticlockwise>(R.id.takeVideoChronometer).initTime(totalTime)
        val maxTimeTV = requireView().findViewById<TextView>(R.id.maxTimeTV)

        maxTimeTV.text =
            resources.getString(R.string.take_video_max_times, (Math.ceil((totalTime / 60.0f).toDouble()).toFloat()).toInt())
    }

    /**
     * Restores the controls that startRecord hid and resets the progress button.
     */
    private fun showStartView() {
        val takeVideoCloseBtn = requireView().findViewById<ImageView>(R.id.takeVideoCloseBtn)
        takeVideoCloseBtn.visibility = View.VISIBLE
        val takeVideoCameraSwitchImg =
            requireView().findViewById<ImageView>(R.id.takeVideoCameraSwitchImg)
        takeVideoCameraSwitchImg.visibility = View.VISIBLE
        requireView().findViewById<TakeVideoProgressButton>(R.id.takeVideoBtn).stop()
    }


    /**
     * The recorder is built only when none exists. If start throws, releaseRecorder tears it down
     * and false is returned.
     */
    private fun startRecording(): Boolean {
        var success = false
        if (mediaRecorder == null) {
            val prepared = initRecorder()
            if (!prepared) {
                return false
            }
        }
        try {
            mediaRecorder!!.start()
            success = true
        } catch (ex: Throwable) {
            releaseRecorder()
            ex.printStackTrace()
        }

        return success
    }

    /**
     * Only runs when the device reports at least two cameras. The switch button stays disabled
     * while the old camera is released and the other index is opened. mAspectRatio is kept, so the
     * new camera aims for the same ratio.
     */
    private fun switchCamera() {
        if (mCamera == null) {
            return
        }

        //仅当设备前后置摄像头都有的情况下才允许切换
        if (Camera.getNumberOfCameras() >= 2) {
            val btn = requireView().findViewById<ImageView>(R.id.takeVideoCameraSwitchImg)
            btn.isEnabled = false
            if (mCamera != null) {
                mCamera!!.stopPreview()//停掉原来摄像头的预览
                mCamera!!.release()//释放资源
                mCamera = null//取消原来摄像头
            }

            if (frontCamera == 0) {
                frontCamera = 1
            } else if (frontCamera == 1) {
                frontCamera = 0
            }
            initCamera();
            if (mCamera != null) {
                try {
                    mCamera!!.setDisplayOrientation(90)
                    mCamera!!.setPreviewDisplay(mSurfaceHolder)//通过surfaceView显示取景画面
                    mCamera!!.startPreview()//开始预览
                    autoFoucus()
                } catch (e: IOException) {
                    // If the preview display cannot be set, the new camera is released and mCamera
                    // stays null.
                    mCamera!!.release()
                    mCamera = null
                }

            }



            val btn1 = requireView().findViewById<ImageView>(R.id.takeVideoCameraSwitchImg)
            btn1.isEnabled = true

        }
    }

    /**
     * Releases the recorder before finishing the activity. The button's stop is called only while
     * recording.
     */
    open fun closePage() {
        releaseRecorder()
        if (isRecording) {
            requireView().findViewById<TakeVideoProgressButton>(R.id.takeVideoBtn).stop()
        }
        activity?.finish()
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    fun setBucketName(bucketName: String) {
        customBucketName = bucketName
    }

    /**
     * Requires the view to exist. This configures the left button and the preview's right-button
     * text. When the back stack holds more than one entry, it pops one before showing the given
     * video. A local path is preferred over a URL, and the duration check is skipped.
     */
    fun setTakeVideoPageState(
        videoUrl: String? = "",
        videoLocalPath: String? = "",
        isFirst: Boolean = false,
        isLast: Boolean = true
    ) {
        this.isFirst = isFirst
        if (!this.isFirst) {
            val leftBtn = requireView().findViewById<TextView>(R.id.takeVideoLeftBtn)
            leftBtn.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.takeVideoLeftBtn)
                .setOnClickListener {
                    TakeVideoScoreBridge.iTakeVideoClickListener?.onLast()
                }
        } else {
            val leftBtn = requireView().findViewById<TextView>(R.id.takeVideoLeftBtn)
            leftBtn.visibility = View.GONE
        }
        if (isLast) {
            this.preRightText = "提交"
        } else {
            this.preRightText = "下一题"
        }
        // With neither source given, it only pops back towards the recording screen.
        if (videoUrl.isNullOrEmpty() && videoLocalPath.isNullOrEmpty()) {
            if ((fragmentManager?.backStackEntryCount ?: 0) > 1) {
                fragmentManager?.popBackStackImmediate()
            }
        } else {
            if (!videoLocalPath.isNullOrEmpty()) {
                if ((fragmentManager?.backStackEntryCount ?: 0) > 1) {
                    fragmentManager?.popBackStackImmediate()
                }
                goPreView(videoLocalPath, false,false)
            } else if (!videoUrl.isNullOrEmpty()) {
                if ((fragmentManager?.backStackEntryCount ?: 0) > 1) {
                    fragmentManager?.popBackStackImmediate()
                }
                goPreView(videoUrl,false,false)
            }
        }
    }

    fun setUplaodPath(uploadPath: String) {
        customUploadPath = uploadPath
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when (v.id) {
            R.id.takeVideoCameraSwitchImg -> {
                switchCamera();
            }
            R.id.takeVideoBtn -> {
                takeVideoStartOrStop()
            }
            R.id.takeVideoCloseBtn -> {
                closePage()
            }
        }
    }

    /**
     * The screen stays on and fullscreen while recording. totalTime is read here, so arguments
     * must be non-null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        activity?.window?.setFormat(PixelFormat.TRANSLUCENT)
        totalTime = arguments!!.getLong("record_video_maxduration", 300)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.take_video_new_layout, container, false)
    }

    /**
     * Cancelling the scope drops pending coroutines, such as the delayed button re-enable and a
     * queued preview transaction.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        retriever.release()
        requireView().findViewById<TakeVideoAnticlockwise>(R.id.takeVideoChronometer).stop()
        releaseRecorder()
        scope.cancel()
    }

    /**
     * Any recorder error ends the recording the same way a tap does, including going to the
     * preview.
     */
    override fun onError(mr: MediaRecorder?, what: Int, extra: Int) {
        recordCameraStop()
    }

    override fun onInfo(mr: MediaRecorder?, what: Int, extra: Int) {
        // Reaching the max duration ends the recording exactly as a manual stop would.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            recordCameraStop()
        }
    }

    /**
     * A recording in progress is stopped, which also opens the preview, and then the camera is
     * released. Because mCamera is then null, surfaceCreated reopens it later.
     */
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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        checkPermission()
    }

    /**
     * On failure it shows a toast and reports end through the bridge. On success startRecord
     * disables the button, and the coroutine re-enables it after 1000 ms, so stop cannot be tapped
     * within the first second.
     */
    open fun recordCameraBegin() {
        val started = startRecording()
        if (!started) {
            YQZYToast.getCustomToast("录像启动失败", true).show()
            TakeVideoScoreBridge?.audioRecordBridgeCallback?.onCallBackRecordStart("end")
            return
        }
        startRecord()
        launch {
            delay(1000)
            val takeVideoBtn = requireView().findViewById<TakeVideoProgressButton>(R.id.takeVideoBtn)
            takeVideoBtn.isEnabled = true
        }
    }

    /**
     * Hides the left button and camera switch, starts the progress button and chronometer, and
     * marks the fragment as recording.
     */
    open fun startRecord() {
        val leftBtn = requireView().findViewById<TextView>(R.id.takeVideoLeftBtn)
        leftBtn.visibility = View.GONE
        val maxTimeTV = requireView().findViewById<TextView>(R.id.maxTimeTV)
        maxTimeTV.text = "点击结束"
        YQZYToast.getCustomToast(R.string.take_video_to_start, true).show()
        val takeVideoCameraSwitchImg = requireView().findViewById<ImageView>(R.id.takeVideoCameraSwitchImg)
        takeVideoCameraSwitchImg.visibility = View.GONE
        requireView().findViewById<TakeVideoProgressButton>(R.id.takeVideoBtn).start()
        requireView().findViewById<TakeVideoAnticlockwise>(R.id.takeVideoChronometer).start()
        requireView().findViewById<TakeVideoProgressButton>(R.id.takeVideoBtn).isEnabled = false
        isRecording = true
    }

    open fun stopRecord() {
        // checkTime keeps its default of true here, so very short recordings are rejected.
        goPreView(localPath, true)
    }

    /**
     * Re-binds the preview to the holder it is given. A null camera or a binding failure is only
     * printed.
     */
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

    /**
     * The camera is opened only when none is held, so a surface recreated after a camera switch
     * reuses the current camera. Failure releases it and finishes the activity through
     * handleSurfaceChanged.
     */
    override fun surfaceCreated(holder: SurfaceHolder?) {
        if (mCamera == null) {
            val result = initCamera()
            if (!result) {
                mCamera?.release()
                mCamera = null
                handleSurfaceChanged()
                return
            }
        }
        try {
            mCamera!!.setPreviewDisplay(mSurfaceHolder)
            mCamera!!.startPreview()
            autoFoucus()
            handleSurfaceChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder?) {
    }

    /**
     * The button is disabled before stopping. goPreView re-enables it on both the rejected and
     * accepted paths.
     */
    open fun takeVideoStartOrStop() {
        if (isRecording) {
            val takeVideoBtnTime = requireView().findViewById<TakeVideoProgressButton>(R.id.takeVideoBtn)
            takeVideoBtnTime.isEnabled = false
            recordCameraStop()
        } else {
            recordCameraBegin()
        }
    }
}
