/*
 * Holds the log tag for the camera tip view.
 */
package com.sybelio.library.liveroom.os.small.feature.opencameratips

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.common.utils.system.ContextUtil
import com.sybelio.library.liveroom.common.utils.system.SystemUtil
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData
import com.sybelio.library.liveroom.entity.meta.RtcStreamMode
import com.sybelio.library.liveroom.feature.videopk.util.PkCountDownTimer
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.notify.ControlRtcVideoNotify
import com.sybelio.library.liveroom.os.small.feature.smallpreview.SmallLocalVideoView
import com.sybelio.library.liveroom.os.small.feature.smallpreview.SmallPreviewFeature
import com.sybelio.library.liveroom.os.small.feature.smallpreview.SmallVideoView
import com.sybelio.library.liveroom.os.small.feature.triplescreen.TripeScreenNavFeature
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState
import com.sybelio.library.liveroom.os.utils.Themis
import com.sybelio.library.liveroom.support.image.ImageSupport
import com.sybelio.library.liveroom.support.permission.OpenClassPermissionsDispatcher
import com.sybelio.library.liveroom.support.widget.CourseConstraintlayout

const val Tag = "OpenCameraTipsView"

/*
 * Shows a prompt on the small stage asking the student to turn the camera on, in a phone or pad
 * layout and in one of two variants chosen by Themis.isSupportHardware(). init inflates the
 * layout, looks up every panel and button, picks the visible ones, wires clicks, sets margins from
 * the shared course layout data, and then schedules its own dismissal after 30 s or 10 s. The
 * variant shown when hardware support is false also runs a 10 s countdown on its OK button. Every
 * dismissal, whether from a click, the open-camera path or the delay, goes through the owning
 * OpenCameraTipsFeature.
 */
/**
 * 小讲台开启摄像头提示
 */
class OpenCameraTipsView : CourseConstraintlayout, CourseRefreshLayoutObserver, View.OnClickListener {

    /**
     * Holds what inflate returns; with attachToRoot true, Android returns the root passed in,
     * which is this view.
     */
    var view: View? = null
    var liveroom_open_camera_tips_rl_phone: View? = null
    var liveroom_open_camera_tips_rl_normal: View? = null
    var liveroom_open_camera_tips_rl_no_normal: View? = null
    var liveroom_open_camera_tips_rl_pad: View? = null
    var liveroom_open_camera_tips_rl_pad_normal: View? = null
    var liveroom_open_camera_tips_rl_pad_no_normal: View? = null
    var liveroom_open_camera_tips_left_phone: View? = null
    var liveroom_open_camera_tips_right_phone: View? = null
    var liveroom_open_camera_tips_right_phone_no_normal: TextView? = null
    var liveroom_open_camera_tips_left_pad: View? = null
    var liveroom_open_camera_tips_right_pad: View? = null
    var liveroom_open_camera_tips_right_pad_no_normal: TextView? = null
    /**
     * Read once in init, and every later phone/pad branch uses this value, so a later change of
     * layout mode is not picked up.
     */
    var isPad: Boolean = false
    /**
     * Set only by timer(), which runs only in the variant for unsupported hardware, so it stays
     * null in the other variant.
     */
    var timer: PkCountDownTimer? = null
    /**
     * Created lazily by delayTime() and set to null again in the countdown's onFinsh and in
     * onDestroy.
     */
    var mhandler: Handler? = null
    /**
     * 30000 ms when hardware is supported and 10000 ms otherwise; delayTime() also uses the exact
     * value to choose its statistics event.
     */
    var delayTime: Long = 0
    /**
     * Chooses the normal or no_normal panel inside whichever container is shown, and with it the
     * delay and the countdown.
     */
    private var isSupport: Boolean = false

    constructor(context: Context?, feature: IFeature?) : super(context, feature)


    @SuppressLint("SetTextI18n")
    override fun init(context: Context?) {
        // Runs the base init before anything below reads activity or feature.
        super.init(context)
        isPad = LiveCourseGlobalConfig.isPadLayout
        isSupport = Themis.isSupportHardware()
        // Every findViewById below searches this inflated tree, so the inflate must come first.
        view = LayoutInflater.from(context).inflate(R.layout.live_os_small_open_camera_tips, this, true)
        liveroom_open_camera_tips_rl_phone = view?.findViewById(R.id.liveroom_open_camera_tips_rl_phone)
        liveroom_open_camera_tips_rl_normal = view?.findViewById(R.id.liveroom_open_camera_tips_rl_normal)
        liveroom_open_camera_tips_rl_no_normal = view?.findViewById(R.id.liveroom_open_camera_tips_rl_no_normal)
        liveroom_open_camera_tips_rl_pad = view?.findViewById(R.id.liveroom_open_camera_tips_rl_pad)
        liveroom_open_camera_tips_rl_pad_normal = view?.findViewById(R.id.liveroom_open_camera_tips_rl_pad_normal)
        liveroom_open_camera_tips_rl_pad_no_normal = view?.findViewById(R.id.liveroom_open_camera_tips_rl_pad_no_normal)
        liveroom_open_camera_tips_left_phone = view?.findViewById(R.id.liveroom_open_camera_tips_left_phone)
        liveroom_open_camera_tips_right_phone = view?.findViewById(R.id.liveroom_open_camera_tips_right_phone)
        liveroom_open_camera_tips_left_pad = view?.findViewById(R.id.liveroom_open_camera_tips_left_pad)
        liveroom_open_camera_tips_right_pad = view?.findViewById(R.id.liveroom_open_camera_tips_right_pad)
        liveroom_open_camera_tips_right_phone_no_normal = view?.findViewById(R.id.liveroom_open_camera_tips_right_phone_no_normal)
        liveroom_open_camera_tips_right_pad_no_normal = view?.findViewById(R.id.liveroom_open_camera_tips_right_pad_no_normal)
        // The order matters: initView sets visibility and then calls initResourece, which looks at
        // that visibility, and the margins are set only after every view has been found.
        initView()
        initClick()
        setViewLayoutParams()
        if (isSupport) {
            // 1000.toLong() is evaluated first, so the product is the Long 30000.
            delayTime = 30 * 1000.toLong()
            LiveLog.d("OpenCameraTipsView", "倒计时--" + 30 * 1000)
        } else {
            delayTime = 10 * 1000.toLong()
        }
        // Schedules the automatic dismissal and fires the matching "popup show" event straight
        // away.
        delayTime(delayTime)

    }

    /**
     * Loads the background bitmap only into the container that initView made visible, so the
     * hidden layout never decodes it.
     */
    private fun initResourece() {
        if (liveroom_open_camera_tips_rl_phone?.visibility == View.VISIBLE) {
            ImageSupport.setBackgroundBitmapResource(liveroom_open_camera_tips_rl_phone, R.drawable.live_os_small_liveroom_open_camera_tips_bg)
        }
        if (liveroom_open_camera_tips_rl_pad?.visibility == View.VISIBLE) {
            ImageSupport.setBackgroundBitmapResource(liveroom_open_camera_tips_rl_pad, R.drawable.live_os_small_liveroom_open_camera_tips_bg)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // Leaves exactly one container visible (phone or pad) and, inside it, exactly one of the
        // normal and no_normal panels.
        if (!isPad) {
            liveroom_open_camera_tips_rl_phone?.visibility = View.VISIBLE
            if (isSupport) {
                liveroom_open_camera_tips_rl_normal?.visibility = View.VISIBLE
                liveroom_open_camera_tips_rl_no_normal?.visibility = View.GONE
            } else {
                liveroom_open_camera_tips_rl_normal?.visibility = View.GONE
                liveroom_open_camera_tips_rl_no_normal?.visibility = View.VISIBLE
                // The countdown starts only for the no_normal panel, because only that panel has
                // the button whose label counts down.
                timer()
            }
            // The pad container is hidden so it cannot overlap the phone container.
            liveroom_open_camera_tips_rl_pad?.visibility = View.GONE
        } else {
            liveroom_open_camera_tips_rl_phone?.visibility = View.GONE
            liveroom_open_camera_tips_rl_pad?.visibility = View.VISIBLE
            if (isSupport) {
                liveroom_open_camera_tips_rl_pad_normal?.visibility = View.VISIBLE
                liveroom_open_camera_tips_rl_pad_no_normal?.visibility = View.GONE
            } else {
                liveroom_open_camera_tips_rl_pad_normal?.visibility = View.GONE
                liveroom_open_camera_tips_rl_pad_no_normal?.visibility = View.VISIBLE
                timer()
            }
        }
        initResourece()


    }

    /**
     * Recomputes the margins for the layout chosen by isPad.
     */
    override fun onRefreshLayout(data: CourseActivityLayoutData?, layoutChange: Boolean) {
        setViewLayoutParams()
    }


    /**
     * Computed on every access: it asks CourseFeatureManager for the STAR_ANSWER_LINE_BOARD
     * feature and returns tv_video_stream from its settings view. It returns null when the
     * activity is invalid, when the feature is missing or of another type, or when the feature has
     * no settings view.
     */
    val settingSwitchView: Switch?
        get() {
            if (SystemUtil.isActivityInviladate(activity)) {
                return null
            } else {
                var starAnswerFeature: TripeScreenNavFeature? = null
                var switchView: Switch? = null
                val loadedFeature = CourseFeatureManager.with(this).loadFeature(FeatureEnum.STAR_ANSWER_LINE_BOARD.name)
                if (loadedFeature is TripeScreenNavFeature)
                {
                    starAnswerFeature = loadedFeature
                }
                if (starAnswerFeature != null) {
                    switchView = starAnswerFeature.settingView?.tv_video_stream
                }

                return switchView
            }
        }

    /**
     * Uses the same lookup pattern as settingSwitchView, but for the SMALL_PREVIEW feature, and
     * returns its iv_local_video; it is null in the same cases.
     */
    fun getStarView(): SmallLocalVideoView? {
        if (SystemUtil.isActivityInviladate(activity)) {
            return null
        } else {
            var starVideoFeature: SmallPreviewFeature? = null
            var starView: SmallLocalVideoView? = null
            val loadedFeature = CourseFeatureManager.with(this).loadFeature(FeatureEnum.SMALL_PREVIEW.name)
            if (loadedFeature is SmallPreviewFeature)
            {
                starVideoFeature = loadedFeature
            }
            if (starVideoFeature != null) {
                starView = starVideoFeature.smallPreviewView?.iv_local_video
            }

            return starView
        }
    }
    /**
     * Calls stageUp with the current user id on the local preview view; it does nothing when
     * getStarView returns null.
     */
    fun resetPreview() {
        var starSmallView: SmallVideoView? = null
        starSmallView = getStarView()
        if(starSmallView != null) {
            starSmallView.stageUp(LiveCourseGlobalConfig.COURSE_DATA.userId)
        }

    }

    /**
     * The permission check comes first. Without the first permission, the method starts a request
     * and returns. Even with it, the camera path runs only in limited stream mode; otherwise the
     * click changes nothing and the prompt stays open.
     */
    fun openCamera() {
        val tipsFeature = feature as? OpenCameraTipsFeature
        // A missing feature, or one that is not an OpenCameraTipsFeature, counts as lacking the
        // permission, so the request path runs.
        val isHasFirst = tipsFeature?.isHasFirstPermission() ?: false
        if(!isHasFirst) {
            OpenClassPermissionsDispatcher
                    .checkWithPermission(activity, OpenClassPermissionState.ALL_IN_OPEN_CAMERA_TIPS)
            return
        }
        if(LiveCourseGlobalConfig.streamMode.isLimitStreamMode()) {
            // Clears the stream switch before the mode changes so the settings control shows
            // normal mode.
            settingSwitchView?.isChecked = false
            LiveCourseGlobalConfig.switchStreamMode(RtcStreamMode.NORMAL)
            LiveCourseGlobalConfig.isHeaddressConfig.IS_CAMERA_STATUS = true
            LiveRoomSdkStatisticsManager.onEventInfo("video_quickmodel_on_click")
            // The notification is sent with true only after the mode and camera flag are updated;
            // the prompt closes last.
            CourseMessageDispatch.withNotify().sendAsyncMessage(ControlRtcVideoNotify::class.java, true)
            dissMissOwnTips()
        }
    }


    private fun setViewsPhoneLayoutParams() {
        val data = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
        var oneLp = liveroom_open_camera_tips_rl_phone?.layoutParams as? RelativeLayout.LayoutParams
        if (oneLp != null) {
            // Example: with courseVideoMarin.top 20 px and a density of 2, the top margin is 20 +
            // 20 = 40 px.
            oneLp.topMargin = data.courseVideoMarin.top + ScreenUtils.dp2px(context, 10f)
            // Puts the panel just left of the second video column. Example: right 0, second left
            // 8, width 200 and second right 8 give 216 px.
            oneLp.rightMargin = data.courseVideoMarin.right + data.secondVideoMarin.left + data.landscapeSecondWidth + data.secondVideoMarin.right
        }
    }


    private fun setViewsPadLayoutParams() {
        val data = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
        // The margins are changed in place only when the container's params are RelativeLayout
        // params; otherwise nothing happens.
        var telphone = liveroom_open_camera_tips_rl_pad?.layoutParams as? RelativeLayout.LayoutParams
        if (telphone != null) {
            // Puts the panel above the second video. Example: a height of 150, a top margin of 10
            // and 20 dp at density 2 give 150 + 10 + 40 = 200 px.
            telphone.bottomMargin = data.landscapeSecondHeight + data.secondVideoMarin.top + ScreenUtils.dp2px(context, 20f)
            telphone.leftMargin = data.courseVideoMarin.left + ScreenUtils.dp2px(context, 10f)
        }
    }


    @SuppressLint("SetTextI18n")
    fun timer() {
        // Counts down for 10 s, ticking once a second.
        val timer = PkCountDownTimer((10 * 1000).toLong(), 1000)
        timer.setCountListener(object : PkCountDownTimer.CountDownListener {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the fraction, so 9600 ms left shows as "OK (9 s)".
                val m = millisUntilFinished.toInt() / 1000
                if (!isPad) {
                    liveroom_open_camera_tips_right_phone_no_normal?.text = "OK (" + m + " s)"
                } else {
                    liveroom_open_camera_tips_right_pad_no_normal?.text = "OK (" + m + " s)"
                }

            }

            // When the countdown ends, the label goes back to a plain "OK" and mhandler is set to
            // null.
            override fun onFinsh() {
                if (!isPad) {
                    liveroom_open_camera_tips_right_phone_no_normal?.text = "OK"
                } else {
                    liveroom_open_camera_tips_right_pad_no_normal?.text = "OK"
                }
                mhandler = null
            }
        })
        timer.start()
        // Stored in the field so that onDestroy can reach it.
        this.timer = timer
    }


    /**
     * Asks the dispatcher each time it is read; the value is never cached.
     */
    val isHasPersion: Boolean?
        get() = OpenClassPermissionsDispatcher.hasSelfPermissions(activity,
                OpenClassPermissionState.ALL_IN_OPEN_CAMERA_TIPS)

    /**
     * Close buttons log "decoration_close_click" and dismiss. The normal-variant OK button tries
     * openCamera. The countdown OK button dismisses and logs "demotion_close" with "1".
     */
    override fun onClick(v: View?) {
        val viewId = v?.id
        if (viewId == R.id.liveroom_open_camera_tips_left_phone) {
            dissMissOwnTips()
            LiveRoomSdkStatisticsManager.onEventAnyInfo("decoration_close_click")
        } else if (viewId == R.id.liveroom_open_camera_tips_right_phone) {
            openCamera()
        } else if (viewId == R.id.liveroom_open_camera_tips_right_phone_no_normal) {
            dissMissOwnTips()
            LiveRoomSdkStatisticsManager.onEventAnyInfo("demotion_close", "1")
        } else if (viewId == R.id.liveroom_open_camera_tips_left_pad) {
            dissMissOwnTips()
            LiveRoomSdkStatisticsManager.onEventAnyInfo("decoration_close_click")
        } else if (viewId == R.id.liveroom_open_camera_tips_right_pad) {
            openCamera()
        } else if (viewId == R.id.liveroom_open_camera_tips_right_pad_no_normal) {
            dissMissOwnTips()
            LiveRoomSdkStatisticsManager.onEventAnyInfo("demotion_close", "1")
        }
    }

    /**
     * All six buttons get this listener in both layouts; the buttons in hidden containers just
     * never receive taps.
     */
    private fun initClick() {
        liveroom_open_camera_tips_left_phone?.setOnClickListener(this)
        liveroom_open_camera_tips_right_phone?.setOnClickListener(this)
        liveroom_open_camera_tips_right_phone_no_normal?.setOnClickListener(this)
        liveroom_open_camera_tips_left_pad?.setOnClickListener(this)
        liveroom_open_camera_tips_right_pad?.setOnClickListener(this)
        liveroom_open_camera_tips_right_pad_no_normal?.setOnClickListener(this)
    }

    /**
     * Does nothing when feature is not an OpenCameraTipsFeature.
     */
    private fun dissMissOwnTips() {
        val tipsFeature = feature as? OpenCameraTipsFeature
        tipsFeature?.disMissOwnerView()
    }


    /**
     * The base teardown runs first; after that the countdown is dealt with and mhandler is
     * cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (timer != null) {
            // A null isTimering is treated as false.
            if (timer?.isTimering() ?: false) {
                timer?.cancel()
            }
        }
        mhandler?.removeCallbacksAndMessages(null)
        mhandler = null
    }

    private fun delayTime(delayTime: Long) {
        // The event is chosen by exact value: 30000 logs "decoration_popup_show", 10000 logs
        // "demotion_popup_show", and any other delay logs neither.
        if (delayTime == (30 * 1000).toLong()) {
            LiveRoomSdkStatisticsManager.onEventAnyInfo("decoration_popup_show")
        }
        if (delayTime == (10 * 1000).toLong()) {
            LiveRoomSdkStatisticsManager.onEventAnyInfo("demotion_popup_show")
        }
        // Reuses an existing handler, so repeated calls post onto the same one.
        if (mhandler == null) {
            mhandler = Handler()
        }
        mhandler?.postDelayed({
            // Stops the callback from touching the feature after the activity has become invalid.
            if (ContextUtil.isActivityInviladate(activity)) {
                return@postDelayed
            }
            val tipsFeature = feature as? OpenCameraTipsFeature
            // Passes the delay on so the feature knows which timed dismissal has fired.
            tipsFeature?.disMissDelayOwnerView(delayTime)

        }, delayTime)
    }

    /**
     * Chooses the phone or pad margin routine with the isPad value read at init.
     */
    fun setViewLayoutParams() {
        if (!isPad) {
            setViewsPhoneLayoutParams()
        } else {
            setViewsPadLayoutParams()
        }
    }

    private fun timeLimitShow() {
        // Posts on the View's own handler, which Android returns as null while the view is
        // detached; in that case nothing is scheduled. After 10 s both containers are hidden
        // unless the activity has become invalid.
        handler?.postDelayed({
            if (SystemUtil.isActivityInviladate(activity)) {
                return@postDelayed
            }
            liveroom_open_camera_tips_rl_phone?.visibility = View.GONE
            liveroom_open_camera_tips_rl_pad?.visibility = View.GONE
        }, 10000L)
    }


}
