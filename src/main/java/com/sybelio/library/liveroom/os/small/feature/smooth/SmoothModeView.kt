/*
 * Shows the smooth-mode overlay for the small live room: a first-time guide tip, a dialog offering
 * to leave smooth mode, and a corner watermark icon. The owning SmoothModeFeature calls the show
 * methods, and button clicks come back through onClick. That handler changes the global stream
 * mode, saves which prompts have been seen, and sends a ControlRtcVideoNotify. The current choice
 * is read from the settings switch found through the triple-screen nav feature. init must run
 * first, because every child view field is null until then; calls made before it do nothing rather
 * than crash.
 */
package com.sybelio.library.liveroom.os.small.feature.smooth

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.common.utils.system.SystemUtil
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData
import com.sybelio.library.liveroom.entity.meta.RtcStreamMode
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.common.config.ModeSteamUtilSP
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.notify.ControlRtcVideoNotify
import com.sybelio.library.liveroom.os.small.feature.nav.SettingView
import com.sybelio.library.liveroom.os.small.feature.triplescreen.TripeScreenNavFeature
import com.sybelio.library.liveroom.support.image.ImageSupport
import com.sybelio.library.liveroom.support.widget.CourseConstraintlayout

class SmoothModeView(context: Context?, feature: IFeature?) : CourseConstraintlayout(context, feature), CourseRefreshLayoutObserver, View.OnClickListener {

    /**
     * All three buttons report to this view's onClick, which tells them apart by id. Any id
     * missing from the inflated layout is simply left unwired.
     */
    private fun initClick() {
        liveroom_os_smooth_tips_tv_btn?.setOnClickListener(this)
        liveroom_os_smooth_tips_tv_btn_close?.setOnClickListener(this)
        liveroom_os_smooth_tips_tv_btn_ok?.setOnClickListener(this)
    }

    /**
     * Returns null when the activity is no longer valid or the loaded feature is not a
     * TripeScreenNavFeature. Callers then treat the switch as unchecked through ?: false.
     */
    fun getSettingSwitchView(): SettingView? {
        if (SystemUtil.isActivityInviladate(activity)) {
            return null
        }

        // the settings switch lives in the triple-screen nav feature
        val feature = CourseFeatureManager.with(this).loadFeature(FeatureEnum.STAR_ANSWER_LINE_BOARD.name)


        return (feature as? TripeScreenNavFeature)?.settingView
    }

    /**
     * Because the inflate call attaches to this view, the value stored here is this view itself,
     * so findViewById searches its own children.
     */
    var view: View? = null
    var liveroom_os_smooth_tips_tv_btn: View? = null
    var liveroom_os_smooth_tips_tv_btn_close: View? = null
    var liveroom_os_smooth_tips_tv_btn_ok: View? = null
    var liveroom_os_smooth_water_mark_iv: View? = null

    /**
     * Panel shown by showSmoothModeView and hidden by the tip button.
     */
    var liveroom_os_smooth_tips_guide_rl: View? = null

    /**
     * Panel shown by showSwitchModeChangView and hidden by the close and ok buttons.
     */
    var liveroom_os_smooth_tips_close_rl: View? = null
    var liveroom_os_smooth_root: View? = null


    /**
     * Picks the phone or pad layout, binds the child views, places the watermark, then wires the
     * clicks.
     */
    override fun init(context: Context?) {
        super.init(context)

        if (!LiveCourseGlobalConfig.isPadLayout) {
            view = LayoutInflater.from(context).inflate(R.layout.live_os_small_smooth_view, this, true)
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.live_os_small_smooth_view_pad, this, true)
        }


        liveroom_os_smooth_tips_tv_btn = view?.findViewById(R.id.liveroom_os_smooth_tips_tv_btn)

        liveroom_os_smooth_tips_tv_btn_close = view?.findViewById(R.id.liveroom_os_smooth_tips_tv_btn_close)
        liveroom_os_smooth_tips_tv_btn_ok = view?.findViewById(R.id.liveroom_os_smooth_tips_tv_btn_ok)

        liveroom_os_smooth_water_mark_iv = view?.findViewById(R.id.liveroom_os_smooth_water_mark_iv)

        liveroom_os_smooth_tips_guide_rl = view?.findViewById(R.id.liveroom_os_smooth_tips_guide_rl)

        liveroom_os_smooth_tips_close_rl = view?.findViewById(R.id.liveroom_os_smooth_tips_close_rl)
        liveroom_os_smooth_root = view?.findViewById(R.id.liveroom_os_smooth_root)


        // With the master video full screen, fixed 10dp margins are used; otherwise the margins
        // follow the course layout data.
        if (LiveCourseGlobalConfig.isMasterFullScreen) {
            isFullScreen()
        } else {
            setLayoutParmerts()
        }

        initClick()
    }

    /**
     * Sets a fixed 10dp top and right margin in both layouts. This applies only when the icon's
     * params are RelativeLayout.LayoutParams.
     */
    fun isFullScreen() {
        val params = liveroom_os_smooth_water_mark_iv?.layoutParams as? RelativeLayout.LayoutParams

        if (params != null) {
            if (!LiveCourseGlobalConfig.isPadLayout) {
                params.topMargin = ScreenUtils.dp2px(getContext(), 10f)
                params.rightMargin = ScreenUtils.dp2px(getContext(), 10f)
            } else {
                // pad
                params.topMargin = ScreenUtils.dp2px(getContext(), 10f)
                params.rightMargin = ScreenUtils.dp2px(getContext(), 10f)
            }
        }

        // The margins were changed in place on the existing params, so a new layout pass is needed
        // for them to take effect.
        liveroom_os_smooth_water_mark_iv?.requestLayout()
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.liveroom_os_smooth_tips_tv_btn -> {

                liveroom_os_smooth_tips_guide_rl?.visibility = View.GONE
                LiveRoomSdkStatisticsManager.onEventInfo("low_device_tip_konw")

                (feature as? SmoothModeFeature)?.saveShowSmoothModeView()
                // The root background is cleared once the tip is acknowledged.
                liveroom_os_smooth_root?.background = null

            }

            R.id.liveroom_os_smooth_tips_tv_btn_close -> {
                // keep the stream mode that the settings switch currently shows
                val closeChang = getSettingSwitchView()?.isStreamCheck ?: false
                // Writes back the value that was just read, so the switch and the new mode agree.
                getSettingSwitchView()?.tv_video_stream?.isChecked = closeChang
                // A checked switch gives SMOOTH, and an unchecked or missing switch gives NORMAL.
                LiveCourseGlobalConfig.switchStreamMode(if (closeChang) RtcStreamMode.SMOOTH else RtcStreamMode.NORMAL)

                LiveRoomSdkStatisticsManager.onEventInfo("low_device_remind_continue_close")

                liveroom_os_smooth_tips_close_rl?.visibility = View.GONE

                // Sent after the mode switch, so the receiver sees the updated streamMode.
                CourseMessageDispatch.withNotify()
                        .sendAsyncMessage(ControlRtcVideoNotify::class.java, true)
                (feature as? SmoothModeFeature)?.saveShowSmoothChangModeView()

                ModeSteamUtilSP.closeSmoothMode()

                LiveRoomSdkStatisticsManager.onEventInfo("low_device_smooth_close")
                // If the switch was checked, the mode stays SMOOTH and only the dialog is hidden.
                // Otherwise the whole smooth view is dismissed through the feature.
                if (feature is SmoothModeFeature && LiveCourseGlobalConfig.streamMode != RtcStreamMode.SMOOTH) {
                    // not in smooth mode: dismiss the view
                    (feature as SmoothModeFeature).dissMissView()
                }
            }

            // Keeps smooth mode: saves that the dialog was seen, checks the switch and saves
            // smooth mode as open. The stream mode itself is not changed here.
            R.id.liveroom_os_smooth_tips_tv_btn_ok -> {
                (feature as? SmoothModeFeature)?.saveShowSmoothChangModeView()

                LiveRoomSdkStatisticsManager.onEventInfo("low_device_remind_cancle_close")

                liveroom_os_smooth_tips_close_rl?.visibility = View.GONE

                getSettingSwitchView()?.tv_video_stream?.isChecked = true

                ModeSteamUtilSP.openSmoothMode()

                liveroom_os_smooth_root?.background = null

            }
        }
    }

    /**
     * Only logs. The watermark margins are set once in init and are not recalculated on a layout
     * refresh.
     */
    override fun onRefreshLayout(courseActivityLayoutData: CourseActivityLayoutData?, first: Boolean) {
        LiveLog.d("SmoothModeView", "onRefreshLayout---------")
    }

    /**
     * 设置布局参数
     */
    fun setLayoutParmerts() {
        // Worked example on phone at density 2: course top 20px gives a top margin of 20 + 20 =
        // 40. A course right margin of 0, second width 300 and second-video margins 8 + 8 give a
        // right margin of 0 + 300 + 16 + 20 = 336.
        val courseActivityLayoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA

        val params = liveroom_os_smooth_water_mark_iv?.getLayoutParams() as? RelativeLayout.LayoutParams

        if (params != null) {
            if (!LiveCourseGlobalConfig.isPadLayout) {
                params.topMargin = courseActivityLayoutData.getCourseVideoMarin().top + ScreenUtils.dp2px(getContext(), 10f)
                params.rightMargin = courseActivityLayoutData.getCourseVideoMarin().right + courseActivityLayoutData.getLandscapeSecondWidth() + courseActivityLayoutData.getSecondVideoMarin().let { it.left + it.right } + ScreenUtils.dp2px(getContext(), 10f)
            } else {
                // pad
                params.topMargin = courseActivityLayoutData.getCourseVideoMarin().top + ScreenUtils.dp2px(getContext(), 10f)
                // On pad the second-screen width and its margins are left out, so the icon sits
                // against the course video's right edge.
                params.rightMargin = courseActivityLayoutData.getCourseVideoMarin().right + ScreenUtils.dp2px(getContext(), 10f)
            }

        }


        liveroom_os_smooth_water_mark_iv?.requestLayout()
    }


    //显示图标
    fun showSmoothModeIcon() {

        // Hides the dialog, clears the root background and shows the watermark.
        liveroom_os_smooth_tips_close_rl?.visibility = View.GONE
        liveroom_os_smooth_root?.background = null
        liveroom_os_smooth_water_mark_iv?.visibility = View.VISIBLE
    }

    //显示tips
    fun showSmoothModeView() {
        // The show event is recorded before the guide panel becomes visible.
        LiveRoomSdkStatisticsManager.onEventInfo("low_device_tip_show")
        liveroom_os_smooth_tips_guide_rl?.visibility = View.VISIBLE
        ImageSupport.setBackgroundBitmapResource(liveroom_os_smooth_tips_guide_rl, R.drawable.live_os_small_liveroom_gesture_spot_bg)

        liveroom_os_smooth_tips_close_rl?.visibility = View.GONE
    }

    //显示切换模式弹框
    fun showSwitchModeChangView() {

        // An unavailable switch counts as unchecked, which leads to the dialog branch.
        val closeChang = getSettingSwitchView()?.isStreamCheck ?: false

        // Both conditions must hold to skip the dialog. For example, a checked switch while
        // streamMode is not smooth still shows the dialog.
        if (closeChang && LiveCourseGlobalConfig.streamMode.isSmoothStreamMode()) {
            //直接切换成平滑模式
            showSmoothModeIcon()
            //直接切换成平滑模式
            LiveCourseGlobalConfig.switchStreamMode(RtcStreamMode.SMOOTH)
            // Sent after the switch to SMOOTH, the same as in the close-button branch.
            CourseMessageDispatch.withNotify()
                    .sendAsyncMessage(ControlRtcVideoNotify::class.java, true)
        } else {
            // The dialog path records the remind-show event; the direct-switch path records
            // nothing.
            liveroom_os_smooth_tips_close_rl?.visibility = View.VISIBLE
            ImageSupport.setBackgroundBitmapResource(liveroom_os_smooth_tips_close_rl, R.drawable.live_os_small_liveroom_gesture_spot_bg)
            LiveRoomSdkStatisticsManager.onEventInfo("low_device_remind_show")
        }

    }
}
