/*
 * A full-screen camera overlay slides in over the room's root board and lets the user take, retake
 * and submit one photo. It then reports the outcome through CallBack. showAt attaches the view and
 * plays the slide-in animation. When that animation ends, the camera view is initialised after 300
 * ms and the cancel button is wired. The trigger button first calls takePhoto, whose asynchronous
 * result stores the file and sets captured; a second press releases the camera and slides the view
 * out. When the slide-out ends, closeCamera detaches the view, calls finished with captured &&
 * !canceled, and tears down through onDestroy.
 */
package com.sybelio.library.liveroom.os.three.feature.photowall.camera

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import android.widget.TextView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.support.image.ImageSupport
import com.sybelio.library.liveroom.support.widget.CourseImageView
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout
import java.io.File

/**
 * The view is its own click and animation listener, so onClick dispatches on view id and
 * onAnimationEnd tells the start and dismiss animations apart by reference.
 */
class CameraCaptureView(context: Context) : CourseRelativeLayout(context), View.OnClickListener, Animation.AnimationListener {

    private var cameraView: CameraView? = null
    private var framePreview: RelativeLayout? = null
    private var imagePreview: CourseImageView? = null
    private var openClassCameraTrl: CourseImageView? = null
    private var openClassCameraReset: TextView? = null
    private var openClassCameraSwitch: CourseImageView? = null
    private var openClassCameraCancel: TextView? = null

    /**
     * Gates takePhoto so that only one takePicture request is made per capture. It is cleared when
     * a picture is requested and set again only by the reset button.
     */
    private var cameraClickFlag = true

    /**
     * True once the picture callback has stored a file. It decides whether the trigger button
     * submits or shoots, and it feeds the result passed to CallBack.
     */
    private var captured = false

    /**
     * Set by the cancel button so that closeCamera reports no capture even when a photo exists.
     */
    private var canceled = false

    private var callback: CallBack? = null

    /**
     * Full capture file from the last picture, cleared by reset and by onDestroy.
     */
    private var path: File? = null

    /**
     * Kept so that onAnimationEnd can identify which animation finished by comparing references.
     */
    private var myDismissAnim : Animation? = null
    private var myStartAnim : Animation? = null

    private var isFlashOn = false

    override fun init(context: Context) {
        super.init(context)

        // Inflated without attaching, so it can be added below with explicit MATCH_PARENT params.
        val inflate = if (LiveCourseGlobalConfig.isPadLayout) {
            LayoutInflater.from(context).inflate(R.layout.live_os_three_open_class_camera_pad_capture, this, false)
        } else {
            LayoutInflater.from(context).inflate(R.layout.live_os_three_open_class_camera_capture_layout, this, false)
        }

        // Swallow clicks so they don't reach the views underneath
        this.setOnClickListener {

        }

        framePreview = inflate.findViewById(R.id.frame_preview)

        val supportConfig = LiveCourseGlobalConfig.SUPPORT_CONFIG
        LiveLog.d("setSupportCamera11", supportConfig.isSupportCamera1.toString())
        // The SUPPORT_CONFIG flag selects which CameraView implementation is created.
        cameraView = if (supportConfig.isSupportCamera1) {
            CameraView.create(context, CameraView.CameraType.CAMERA1)
        } else {
            CameraView.create(context, CameraView.CameraType.CAMERA2)
        }
        // Index 0 places the camera view beneath any other children of frame_preview.
        framePreview?.addView(cameraView, 0)

        imagePreview = inflate.findViewById(R.id.image_preview)
        openClassCameraSwitch = inflate.findViewById(R.id.open_class_camera_switch)
        openClassCameraReset = inflate.findViewById(R.id.open_class_camera_reset)
        openClassCameraTrl = inflate.findViewById(R.id.open_class_camera_trl)
        openClassCameraCancel = inflate.findViewById(R.id.open_class_camera_cancel)

        this.addView(inflate, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        openClassCameraTrl?.setOnClickListener(this)
        openClassCameraReset?.setOnClickListener(this)
        openClassCameraSwitch?.setOnClickListener(this)
        // Reset stays hidden until a photo exists.
        openClassCameraReset?.visibility = View.INVISIBLE

        ImageSupport.setImageResource(openClassCameraTrl, R.drawable.live_os_three_open_class_camera_capture)

        captured = false

        val sessionConfig = LiveCourseGlobalConfig.SESSION_CONFIG
        // With !!, a missing session config throws here instead of leaving the preview unsized.
        val courseData = sessionConfig!!.COURSE_LAYOUT_DATA

        val height = courseData.deviceScreenHeight
        // The preview is sized 4:3 from the screen height; for example, a height of 1080 gives a
        // width of 1440.
        val width = height / 0.75f

        val previewParams = framePreview?.layoutParams
        if (previewParams != null) {
            previewParams.width = width.toInt()
            previewParams.height = height
            framePreview?.layoutParams = previewParams
        }

    }

    override fun onClick(v: View?) {
        val id = v?.id
        when (id) {
            R.id.open_class_camera_switch -> {
                cameraView?.switchCamera()
                LiveRoomSdkStatisticsManager.onEventInfo("PictureWall_Switch")
            }
            R.id.open_class_camera_reset -> {
                // Restores the pre-capture state: it re-enables takePhoto, restarts the preview,
                // drops the still image and file, and swaps reset back for switch.
                captured = false
                cameraClickFlag = true
                cameraView?.startPreview()
                ImageSupport.setImageResource(openClassCameraTrl, R.drawable.live_os_three_open_class_camera_capture)
                imagePreview?.setImageDrawable(null)
                path = null
                openClassCameraReset?.visibility = View.INVISIBLE
                openClassCameraSwitch?.visibility = View.VISIBLE

                LiveRoomSdkStatisticsManager.onEventInfo("PictureWall_Remake")
            }
            R.id.open_class_camera_trl -> {
                // The same button submits when a picture exists and otherwise shoots.
                if (captured) {
                    openClassCameraCancel?.setOnClickListener(null)
                    onRelease()
                    // closeCamera removes message 70053 again, so it is delivered only if the
                    // dismiss animation has not ended within that second.
                    CourseMessageDispatch.withEvent().sendEmptyMessageDelayed(CourseMessageEvent.CLOSE_CAPTURE_TIMEOUT, 1000)
                    dissmissAnima()

                    LiveRoomSdkStatisticsManager.onEventInfo("PictureWall_Submit")
                } else {
                    takePhoto()
                    LiveRoomSdkStatisticsManager.onEventInfo("PictureWall_TakePictures")
                }

            }
            R.id.open_class_camera_cancel -> {
                // Every button is unhooked first, so no further clicks reach onClick while the
                // dismiss animation plays.
                openClassCameraCancel?.setOnClickListener(null)
                openClassCameraTrl?.setOnClickListener(null)
                openClassCameraReset?.setOnClickListener(null)
                openClassCameraSwitch?.setOnClickListener(null)
                onRelease()
                canceled = true
                dissmissAnima()
                LiveRoomSdkStatisticsManager.onEventInfo("PictureWall_Cancel")
            }
        }
    }

    override fun onAnimationStart(animation: Animation?) {

    }

    override fun onAnimationRepeat(animation: Animation?) {

    }

    override fun onAnimationEnd(animation: Animation?) {
        LiveLog.d("onAnimationEnd", animation?.toString() ?: "")
        // When the dismiss animation ends, the view is torn down. When the start animation ends, a
        // 300 ms delay passes before the camera is initialised, landscape is forced and cancel is
        // enabled, so cancel does nothing during the slide-in.
        if (animation != null && animation == myDismissAnim) {
            closeCamera()
        }
        if (animation != null && animation == myStartAnim) {
            cameraView?.postDelayed(Runnable {
                cameraView?.initCameraView()
                LiveCourseGlobalConfig.activcity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                openClassCameraCancel?.setOnClickListener(this)
            }, 300)

        }
    }

    /**
     * Stores the callback, adds this view to the root board feature and starts the slide-in.
     */
    fun showAt(callback: CallBack) {
        this.callback = callback
        CourseFeatureManager.with(this)
                .loadFeature(FeatureEnum.ROOT_BOARD.name).addView(this)

        startAnima()

    }

    /**
     * finished receives true only when a photo was captured and cancel was not pressed; path is
     * passed either way.
     */
    fun closeCamera() {
        CourseMessageDispatch.withEvent().removeMessages(CourseMessageEvent.CLOSE_CAPTURE_TIMEOUT)
        myDismissAnim = null
        this.clearAnimation()
        visibility = View.GONE
        val parent = this.parent
        (parent as? ViewGroup)?.removeView(this)
        callback?.finished(captured && !canceled, path)

        onDestroy()
    }

    interface CallBack {
        fun finished(capture: Boolean, path: File?)
    }

    /**
     * The listener is installed before takePicture so the result is received. The flag drops just
     * before it, so repeated presses before the callback do nothing; a failed capture raises it
     * again.
     */
    fun takePhoto() {
        if (cameraClickFlag) {
            cameraView?.setOnTakePictureInfo(object : CameraView.OnTakePictureInfo {
                override fun onTakePicture(_success: Boolean, captureFile: File?, previewFile: File?) {
                    if (!_success) {
                        cameraClickFlag = true
                        return
                    }
                    cameraView?.stopPreview()
                    ImageSupport.setImageResource(openClassCameraTrl, R.drawable.live_os_three_open_class_camera_ok)

                    // Any throwable from decoding the preview file is swallowed, and the capture
                    // still counts as done.
                    try {
                        imagePreview?.setImageDrawable(Drawable.createFromPath(previewFile.toString()))
                    } catch (e: Throwable) {
                    }
                    captured = true
                    path = captureFile
                    openClassCameraReset?.visibility = View.VISIBLE
                    openClassCameraSwitch?.visibility = View.INVISIBLE
                }
            })
            cameraClickFlag = false
            cameraView?.takePicture()
        }
    }

    /**
     * clearAnimation cancels a running slide-in before the slide-out begins.
     */
    fun dissmissAnima() {
        myDismissAnim = AnimationUtils.loadAnimation(
                context, R.anim.live_os_three_slide_out_bottom)
        myDismissAnim?.let { it.setAnimationListener(this) }
        LiveLog.d("dissmissAnima", myDismissAnim?.toString() ?: "")
        clearAnimation()
        startAnimation(myDismissAnim)
    }

    fun startAnima() {
        myStartAnim = AnimationUtils.loadAnimation(
                context, R.anim.live_os_three_slide_in_from_bottom)
        myStartAnim?.let { it.setAnimationListener(this) }
        LiveLog.d("startAnima", myStartAnim?.toString() ?: "")
        clearAnimation()
        startAnimation(myStartAnim)
    }

    /**
     * Clears the picture listener and stops the camera, then nulls cameraView, so later calls from
     * onClick and onDestroy skip this block.
     */
    fun onRelease() {
        if (cameraView != null) {
            cameraView?.setOnTakePictureInfo(null)
            cameraView?.stopAll()
            cameraView = null
        }

    }

    /**
     * Runs from closeCamera after finished has fired, so clearing callback here does not suppress
     * the result.
     */
    override fun onDestroy() {
        (parent as? ViewGroup)?.removeView(this)
        super.onDestroy()
        onRelease()
        path = null
        callback = null
        LiveLog.d("onDestroy", (parent as? ViewGroup).toString())
    }
}
