/*
 * Shows a full-screen overlay for taking one photo and reports the result through CallBack. showAt
 * attaches the view to the root board and slides it in. When that slide-in ends, the camera is
 * started, the screen is locked to landscape and cancel becomes clickable. The shutter button
 * takes a photo and then turns into a submit button, while reset returns to the live preview.
 * Submit or cancel releases the camera and slides the view out, and the end of that animation runs
 * closeCamera, which reports to the callback and tears everything down. The flags captured,
 * canceled and cameraClickFlag carry the state between these steps.
 */
package com.sybelio.library.liveroom.os.small.feature.photowall.camera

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

class CameraCaptureView(context: Context?) : CourseRelativeLayout(context), View.OnClickListener, Animation.AnimationListener {
    private var openClassCameraTrl: CourseImageView? = null
    private var openClassCameraReset: TextView? = null
    private var openClassCameraCancel: TextView? = null
    private var openClassCameraSwitch: CourseImageView? = null
    private var framePreview: RelativeLayout? = null

    private var callback: CallBack? = null
    /**
     * Photo file from the last capture, cleared by reset and onDestroy and handed to the callback.
     */
    private var path: File? = null
    private var cameraView: CameraView? = null
    private var imagePreview: CourseImageView? = null
    private var myDismissAnim: Animation? = null
    private var myStartAnim: Animation? = null

    private var captured: Boolean = false
    private var canceled: Boolean = false
    private var isFlashOn: Boolean = false
    /**
     * Lets takePicture run only once per preview session; takePhoto clears it and reset sets it
     * again.
     */
    private var cameraClickFlag = true

    override fun init(context: Context?) {
        super.init(context)
        var root: View
        if (LiveCourseGlobalConfig.isPadLayout) {
            root = LayoutInflater.from(context).inflate(R.layout.live_os_small_open_class_camera_pad_capture, this, false)
        } else {
            root = LayoutInflater.from(context).inflate(R.layout.live_os_small_open_class_camera_capture_layout, this, false)
        }
        // An empty listener makes the overlay clickable, so taps are absorbed here and do not
        // reach views underneath.
        setOnClickListener {}

        framePreview = root.findViewById(R.id.frame_preview)
        val config = LiveCourseGlobalConfig.SUPPORT_CONFIG
        LiveLog.d("setSupportCamera11", config.isSupportCamera1.toString())
        if (config.isSupportCamera1) {
            cameraView = CameraView.create(context, CameraView.CameraType.CAMERA1)
        } else {
            cameraView = CameraView.create(context, CameraView.CameraType.CAMERA2)
        }
        // Index 0 places the camera surface beneath the other children of framePreview, such as
        // imagePreview.
        framePreview?.addView(cameraView, 0)
        imagePreview = root.findViewById(R.id.image_preview)
        openClassCameraSwitch = root.findViewById(R.id.open_class_camera_switch)
        openClassCameraReset = root.findViewById(R.id.open_class_camera_reset)
        openClassCameraTrl = root.findViewById(R.id.open_class_camera_trl)
        openClassCameraCancel = root.findViewById(R.id.open_class_camera_cancel)
        addView(root, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        openClassCameraTrl?.setOnClickListener(this)
        openClassCameraReset?.setOnClickListener(this)
        openClassCameraSwitch?.setOnClickListener(this)

        // Reset stays hidden until a photo exists, and the capture callback shows it.
        openClassCameraReset?.visibility = INVISIBLE

        ImageSupport.setImageResource(openClassCameraTrl, R.drawable.live_os_small_open_class_camera_capture)
        captured = false

        val data = LiveCourseGlobalConfig.SESSION_CONFIG!!.COURSE_LAYOUT_DATA

        // The preview frame is given a 4:3 landscape size based on screen height, so a height of
        // 1080 gives a width of 1440.
        val width = (data.deviceScreenHeight / 0.75f).toInt()
        val height = data.deviceScreenHeight

        var params = framePreview?.layoutParams
        if (params != null) {
            params?.width = width
            params?.height = height
            framePreview?.setLayoutParams(params)
        }

    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.open_class_camera_switch) {
            cameraView?.switchCamera()
            LiveRoomSdkStatisticsManager.onEventInfo("PictureWall_Switch")
        } else if (id == R.id.open_class_camera_reset) {
            captured = false
            cameraClickFlag = true
            cameraView?.startPreview()

            ImageSupport.setImageResource(openClassCameraTrl, R.drawable.live_os_small_open_class_camera_capture)
            imagePreview?.setImageDrawable(null)
            path = null

            openClassCameraReset?.visibility = View.INVISIBLE
            openClassCameraSwitch?.visibility = View.VISIBLE
            LiveRoomSdkStatisticsManager.onEventInfo("PictureWall_Remake")
        } else if (id == R.id.open_class_camera_trl) {
            // The same button submits once a photo is captured and shoots otherwise.
            if (captured) {
                openClassCameraCancel?.setOnClickListener(null)
                onRelease()
                // closeCamera removes this pending message, so it only fires if the view is still
                // open a second after submit.
                CourseMessageDispatch.withEvent().sendEmptyMessageDelayed(CourseMessageEvent.CLOSE_CAPTURE_TIMEOUT, 1000)
                dissmissAnima()
                LiveRoomSdkStatisticsManager.onEventInfo("PictureWall_Submit")
            } else {
                takePhoto()
                LiveRoomSdkStatisticsManager.onEventInfo("PictureWall_TakePictures")
            }
        } else if (id == R.id.open_class_camera_cancel) {
            // Detaching every listener blocks further taps while the slide-out plays. Setting
            // canceled makes the callback report false even if a photo was taken.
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

    fun takePhoto() {
        if (cameraClickFlag) {
            // The listener is registered before takePicture so the result is caught. It freezes
            // the preview, shows the thumbnail and swaps the shutter icon for the submit icon.
            cameraView?.setOnTakePictureInfo(object : CameraView.OnTakePictureInfo {
                override fun onTakePicture(success: Boolean, file: File?, thumbFile: File?) {
                    if (!success) {
                        cameraClickFlag = true
                        return
                    }
                    cameraView?.stopPreview()
                    ImageSupport.setImageResource(openClassCameraTrl, R.drawable.live_os_small_open_class_camera_ok)
                    try {
                        // If the thumbnail cannot be decoded, the error is ignored and the preview
                        // stays empty, yet the capture still counts.
                        imagePreview?.setImageDrawable(Drawable.createFromPath("${thumbFile}"))
                    } catch (t: Throwable) {

                    }
                    captured = true
                    path = file
                    openClassCameraReset?.visibility = View.VISIBLE
                    openClassCameraSwitch?.visibility = View.INVISIBLE
                }
            })
            // Cleared before the request, so repeated taps are ignored until reset or a failed
            // capture, even when the failure is reported during takePicture itself.
            cameraClickFlag = false
            cameraView?.takePicture()
        }
    }

    /**
     * Called from closeCamera after the callback has been invoked, so the callback still receives
     * path before it is cleared here.
     */
    override fun onDestroy() {
        if (parent is ViewGroup) (parent as ViewGroup).removeView(this)
        super.onDestroy()
        onRelease()
        path = null
        callback = null
        LiveLog.d("onDestroy", "${parent as? ViewGroup}")
    }

    /**
     * Nulling cameraView makes repeated calls harmless. Removing the picture listener first stops
     * a late capture result from changing the UI.
     */
    fun onRelease() {
        if (cameraView != null) {
            cameraView?.setOnTakePictureInfo(null)
            cameraView?.stopAll()
            cameraView = null
        }
    }

    /**
     * clearAnimation cancels any running slide-in. The stored reference lets onAnimationEnd
     * recognise this animation as the dismissal.
     */
    fun dissmissAnima() {
        myDismissAnim = AnimationUtils.loadAnimation(getContext(), R.anim.live_os_small_slide_out_bottom);
        myDismissAnim?.setAnimationListener(this)
        LiveLog.d("dissmissAnima", myDismissAnim?.toString() ?: "");
        clearAnimation()
        startAnimation(myDismissAnim);
    }

    fun startAnima() {
        myStartAnim = AnimationUtils.loadAnimation(getContext(), R.anim.live_os_small_slide_in_from_bottom);
        myStartAnim?.setAnimationListener(this)
        LiveLog.d("startAnima", myStartAnim?.toString() ?: "");
        clearAnimation()
        startAnimation(myStartAnim);
    }

    /**
     * This is the entry point for display. The callback is kept until closeCamera reports to it.
     */
    fun showAt(callback: CallBack?) {
        this.callback = callback
        CourseFeatureManager.with(this).loadFeature(FeatureEnum.ROOT_BOARD.name).addView(this)
        startAnima()
    }

    /**
     * Clearing myDismissAnim means a later end event no longer matches it, so closeCamera is not
     * run a second time.
     */
    fun closeCamera() {
        CourseMessageDispatch.withEvent().removeMessages(CourseMessageEvent.CLOSE_CAPTURE_TIMEOUT)
        myDismissAnim = null
        clearAnimation()
        visibility = View.GONE
        (parent as? ViewGroup)?.removeView(this)
        // If captured is true and canceled is false, this reports true with the file. After a
        // cancel, it reports false whether or not a photo was taken.
        callback?.finished(captured && !canceled, path)
        onDestroy()
    }

    interface CallBack {
        fun finished(capture: Boolean, path: File?)
    }

    override fun onAnimationRepeat(p0: Animation?) {
    }

    /**
     * Each finished animation is matched against the stored instances to decide between closing
     * and starting the camera.
     */
    override fun onAnimationEnd(p0: Animation?) {
        LiveLog.d("onAnimationEnd", "${p0 ?: ""}")
        if (p0 != null && p0.equals(myDismissAnim)) {
            closeCamera()
        }
        if (p0 != null && p0.equals(myStartAnim)) {
            // The 300 ms delay starts the camera after the slide-in ends. If the camera was
            // already released, cameraView is null and nothing is scheduled.
            cameraView?.postDelayed({
                cameraView?.initCameraView()
                LiveCourseGlobalConfig.activcity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                // Cancel is enabled only here, so it cannot be pressed before the camera has been
                // initialised.
                openClassCameraCancel?.setOnClickListener(this)
            }, 300)
        }
    }

    override fun onAnimationStart(p0: Animation?) {
    }
}
