/*
 * Builds the live-room settings panel. It inflates the layout, hands two list containers to the
 * item and feedback helpers, and drives one switch that toggles the RTC stream mode. On low-end
 * phones the switch means smooth mode and its choice is persisted through ModeSteamUtilSP.
 * Otherwise it means limit mode and joins or leaves the quick model on the RTC connection. The
 * observer registered in init calls onRefreshLayout, which reruns refreshState to lock the switch
 * during full screen or speak-together RTC. init must run before the other methods, because the
 * lateinit helpers and all view fields are set only there.
 */
package com.sybelio.library.liveroom.os.small.feature.nav

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData
import com.sybelio.library.liveroom.entity.meta.RtcStreamMode
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.common.config.ModeSteamUtilSP
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.notify.ControlRtcVideoNotify
import com.sybelio.library.liveroom.os.notify.SmoothStreamModeChangeNotify
import com.sybelio.library.liveroom.os.small.feature.nav.items.FeedbackHelper
import com.sybelio.library.liveroom.os.small.feature.nav.items.SettingItemHelper
import com.sybelio.library.liveroom.os.webrtc.v2.RtcFactory
import com.sybelio.library.liveroom.os.widget.ViewCountClickListener
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout

class SettingView(context: Context?) : CourseRelativeLayout(context), CourseRefreshLayoutObserver,
    View.OnClickListener {
    private var tv_liveroom_version: TextView? = null
    var tv_video_stream: Switch? = null

    /**
     * Holds the last value passed to checkChangStreamMode, which onClick reads to tell a
     * low-device close from an open.
     */
    public var isStreamCheck:Boolean = false

    private var tv_setting_blank: View? = null
    private var tv_video_stream_setting:View? = null
    private var tv_video_stream_info:TextView? = null
    private var liveroom_os_video_stream_content :TextView? = null
    private lateinit var itemHelper: SettingItemHelper
    private lateinit var feedbackHelper: FeedbackHelper
    private var countClickListener: ViewCountClickListener? = null
    /**
     * countClickListener is null until init assigns it, so reattaching a child before then skips
     * the reset.
     */
    override fun attachViewToParent(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.attachViewToParent(child, index, params)
        countClickListener?.resetFocus()
    }

    override fun init(context: Context) {
        val view = inflate(context, R.layout.live_os_small_course_setting_view, this)
        tv_video_stream_setting = view.findViewById(R.id.tv_video_stream_setting)

        liveroom_os_video_stream_content = view.findViewById(R.id.liveroom_os_video_stream_content)
        itemHelper = SettingItemHelper()
        itemHelper.init()
        // rl_setting_list goes to itemHelper and rl_setting_list2 goes to feedbackHelper; each
        // helper is initialised before its container is registered.
        val itemContainer = findViewById<ViewGroup>(R.id.rl_setting_list)
        itemHelper.register(itemContainer)
        feedbackHelper = FeedbackHelper()
        feedbackHelper.init()
        val feedbackContainer = findViewById<ViewGroup>(R.id.rl_setting_list2)
        feedbackHelper.register(feedbackContainer)

        // Consume clicks so they don't fall through to views below
        view.findViewById<View>(R.id.rl_setting).setOnClickListener {  }

        tv_video_stream = view.findViewById(R.id.tv_video_stream)
        tv_liveroom_version = view.findViewById(R.id.tv_liveroom_version)
        tv_setting_blank = view.findViewById(R.id.tv_setting_blank)
        tv_video_stream_info = view.findViewById(R.id.tv_video_stream_info)
        // This runs before the checked-change listener is attached below, so setting isChecked
        // here does not fire checkChangStreamMode or send notifications.
        isSwitchStreamMode()

        tv_liveroom_version?.text = "V" + LiveCourseGlobalConfig.ENV.SDK_VERSION

        // Five clicks on the blank area reveal the hidden setting items
        countClickListener = ViewCountClickListener(5) { v ->
            itemHelper.showOn(0)
        }
        tv_setting_blank?.setOnClickListener(countClickListener!!)
        // This fires on every change of isChecked after this point, including programmatic ones
        // such as refreshLimitMode, and each change switches the mode and sends a notify.
        tv_video_stream?.setOnCheckedChangeListener { buttonView, isChecked ->

            LiveLog.d("SettingView", "模式---setOnCheckedChangeListener ")

            checkChangStreamMode(isChecked)
        }
        // On a tap, Switch toggles first, which runs the checked listener above, then calls
        // onClick, so isStreamCheck already holds the new state when onClick reads it.
        tv_video_stream?.setOnClickListener(this)
        // Registers this view so that layout refreshes reach onRefreshLayout.
        bingingObserverHandler(CourseCommonSessionObserver(this))
        refreshState()

        // In playback the stream rows stay hidden, and refreshState returns early, so the switch
        // styling is never touched.
        if (LiveCourseGlobalConfig.isPlayback) {
            tv_video_stream_setting?.setVisibility(View.GONE)
            tv_video_stream_info?.setVisibility(View.GONE)
        }
    }

    /**
     * Normal phones: checked maps to LIMIT and unchecked to NORMAL, then ControlRtcVideoNotify is
     * sent. Low-end phones: the smooth flag is opened or closed in storage, checking also switches
     * to SMOOTH, and SmoothStreamModeChangeNotify is sent.
     */
    private fun checkChangStreamMode(isChecked: Boolean) {
        isStreamCheck = isChecked
        if (!LiveCourseGlobalConfig.isLowMobilePhone()) {
            val toStreamMode =
                if (isChecked) RtcStreamMode.LIMIT else RtcStreamMode.NORMAL
            LiveCourseGlobalConfig.switchStreamMode(toStreamMode)
            // The quick-model choice reads streamMode back after the switch rather than using
            // toStreamMode, and a null connection skips the join or leave.
            if (RtcStreamMode.LIMIT == LiveCourseGlobalConfig.streamMode) {
                RtcFactory.connect()?.joinQuickModel()
            } else {
                RtcFactory.connect()?.leaveQuickModel()
            }
            CourseMessageDispatch.withNotify()
                .sendAsyncMessage(ControlRtcVideoNotify::class.java, true)
        } else {
            if (!isChecked) {
                ModeSteamUtilSP.closeSmoothMode()
                LiveLog.d("关闭流畅模式模式～～～～", ModeSteamUtilSP.getSmoothChangModeView().toString());

            } else {
                ModeSteamUtilSP.openSmoothMode()
                val toStreamMode =
                    if (isChecked) RtcStreamMode.SMOOTH else RtcStreamMode.NORMAL
                LiveCourseGlobalConfig.switchStreamMode(toStreamMode)
                LiveLog.d("开启流畅模式模式～～～～", ModeSteamUtilSP.getSmoothChangModeView().toString());

            }
            CourseMessageDispatch.withNotify()
                .sendAsyncMessage(SmoothStreamModeChangeNotify::class.java, true)
        }
    }

    /**
     * Low-end phone: shows the smooth label and takes the mode from the persisted flag, where not
     * closed gives SMOOTH and closed gives NORMAL, then mirrors it on the switch. Otherwise, a
     * small class with focus mode hides the rows; any other case shows the limit label and mirrors
     * LIMIT.
     */
    private fun isSwitchStreamMode(){
        if (LiveCourseGlobalConfig.isLowMobilePhone()){
            liveroom_os_video_stream_content?.text = "流畅模式"
            if (!ModeSteamUtilSP.getIsCloseStreamMode()){
                LiveCourseGlobalConfig.switchStreamMode(RtcStreamMode.SMOOTH)
            }else{
                LiveCourseGlobalConfig.switchStreamMode(RtcStreamMode.NORMAL)
            }
            tv_video_stream?.isChecked = LiveCourseGlobalConfig.streamMode.isSmoothStreamMode()
        }else{
            // The == true comparison treats a null small_class_focus_mode as off.
            if (LiveCourseGlobalConfig.isSmallClass && LiveCourseGlobalConfig.grayConfig.small_class_focus_mode == true) {
                tv_video_stream_setting?.setVisibility(View.GONE)
                tv_video_stream_info?.setVisibility(View.GONE)
            }else{
                liveroom_os_video_stream_content?.text = "极速模式"
                tv_video_stream?.isChecked = LiveCourseGlobalConfig.streamMode.isLimitStreamMode()
            }

        }
    }


    /**
     * Only reports statistics; the mode change itself comes from the checked-change listener. For
     * example, on a low-end phone with the smooth-change flag true, unchecking logs
     * low_device_smooth_close and checking logs low_device_smooth_open; with the flag false,
     * neither is logged.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.tv_video_stream){
            if (LiveCourseGlobalConfig.streamMode.isLimitStreamMode()){
                LiveRoomSdkStatisticsManager.onEventInfo("video_quickmodel_on_click")
            }else{
                LiveRoomSdkStatisticsManager.onEventInfo("video_quickmodel_off_click")
            }

            if (LiveCourseGlobalConfig.isLowMobilePhone()){
                if (!isStreamCheck && ModeSteamUtilSP.getSmoothChangModeView()) {
                    LiveRoomSdkStatisticsManager.onEventInfo("low_device_smooth_close")
                } else if (ModeSteamUtilSP.getSmoothChangModeView()) {
                    LiveRoomSdkStatisticsManager.onEventInfo("low_device_smooth_open")
                }
            }

        }
    }

    override fun onRefreshLayout(data: CourseActivityLayoutData?, layoutChange: Boolean) {
        refreshState()
    }
    /**
     * Because the checked listener is attached, a value that differs from the current one also
     * runs checkChangStreamMode.
     */
    fun refreshLimitMode() {
        tv_video_stream?.isChecked = LiveCourseGlobalConfig.streamMode.isLimitStreamMode()
    }
    fun refreshState() {
        if(LiveCourseGlobalConfig.isPlayback){
            return
        }
        // Locked state: clicks are disabled and grey drawables are applied. The hint is chosen by
        // matching the label that isSwitchStreamMode set, so if neither label matches, the hint
        // text is left unchanged.
        if (LiveCourseGlobalConfig.isMasterFullScreen || LiveCourseGlobalConfig.isSpeakTogetherUsingRtc) {
            tv_video_stream?.isClickable = false
            tv_video_stream?.setThumbResource(R.drawable.live_os_small_switch_thumb_gray)
            tv_video_stream?.setTrackResource(R.drawable.live_os_small_switch_track_gray)

            val text = liveroom_os_video_stream_content?.text
            if (text!=null){
                if (text == "极速模式"){
                    tv_video_stream_info?.text = "全屏状态下无法操作极速模式"
                }
                if (text == "流畅模式") {
                    tv_video_stream_info?.text = "全屏状态下无法操作流畅模式"
                }
            }

        } else {
            // Unlocked state restores clicking, the normal drawables and the default hint.
            tv_video_stream?.isClickable = true
            tv_video_stream?.setThumbResource(R.drawable.live_os_small_smallclass_switch_thumb)
            tv_video_stream?.setTrackResource(R.drawable.live_os_small_switch_track)
            tv_video_stream_info?.text = "卡顿时建议开启，关闭所有学生视频"
        }

    }
}
