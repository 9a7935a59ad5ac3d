/*
 * A settings switch that changes the RTC stream mode in LiveCourseGlobalConfig. On low-end phones
 * it acts as the smooth-mode toggle: the choice is stored through ModeSteamUtilSP and announced
 * with SmoothStreamModeChangeNotify. On other phones it switches between LIMIT and NORMAL, tells
 * the RTC connection to join or leave quick mode, and sends ControlRtcVideoNotify. In small
 * classes with the focus-mode gray flag it is hidden, and each toggle also records statistics
 * events.
 */
package com.sybelio.library.liveroom.os.small.feature.nav.items

import android.widget.CompoundButton

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.entity.meta.RtcStreamMode
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.common.config.ModeSteamUtilSP
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.notify.ControlRtcVideoNotify
import com.sybelio.library.liveroom.os.notify.SmoothStreamModeChangeNotify
import com.sybelio.library.liveroom.os.webrtc.v2.RtcFactory

/**
 * The item starts unchecked, and init then sets the real checked state from the current stream
 * mode.
 */
class SettingSpeedItem : SettingItem("极速模式", "卡顿时建议开启，关闭所有学生视频", false) {

    init {
        // On low-end phones, building this item also writes the global stream mode from the saved
        // preference: SMOOTH unless smooth mode was closed, otherwise NORMAL.
        if (LiveCourseGlobalConfig.isLowMobilePhone()) {
            title = "流畅模式"
            if (!ModeSteamUtilSP.getIsCloseStreamMode()){
                LiveCourseGlobalConfig.switchStreamMode(RtcStreamMode.SMOOTH)
            } else{
                LiveCourseGlobalConfig.switchStreamMode(RtcStreamMode.NORMAL)
            }
            checked = LiveCourseGlobalConfig.streamMode.isSmoothStreamMode()

        }else if (LiveCourseGlobalConfig.isSmallClass && true == LiveCourseGlobalConfig.grayConfig.small_class_focus_mode) {
            hidden = true
        } else {
            title = "极速模式"
            checked = LiveCourseGlobalConfig.streamMode.isLimitStreamMode()
        }
    }
    private fun checkChangStreamMode(isCheck: Boolean) {

        if (!LiveCourseGlobalConfig.isLowMobilePhone()){
            LiveCourseGlobalConfig.switchStreamMode(if (isCheck) RtcStreamMode.LIMIT else RtcStreamMode.NORMAL)
            // The branch reads the mode back from the global config after switching, not the
            // isCheck argument.
            if (RtcStreamMode.LIMIT == LiveCourseGlobalConfig.streamMode) {
                RtcFactory.connect()?.joinQuickModel()
            } else {
                RtcFactory.connect()?.leaveQuickModel()
            }
            CourseMessageDispatch.withNotify().sendAsyncMessage(ControlRtcVideoNotify::class.java, true)
        }else{
            // Unchecking only records the close through ModeSteamUtilSP; the global stream mode is
            // not changed in this branch.
            if (!isCheck){
                ModeSteamUtilSP.closeSmoothMode()
                LiveLog.d("关闭流畅模式模式～～～～",ModeSteamUtilSP.getSmoothChangModeView().toString())
            }else{
                ModeSteamUtilSP.openSmoothMode()
                LiveCourseGlobalConfig.switchStreamMode(if (isCheck) RtcStreamMode.SMOOTH else RtcStreamMode.NORMAL)
                LiveLog.d("开启流畅模式模式～～～～",ModeSteamUtilSP.getSmoothChangModeView().toString())
            }
            CourseMessageDispatch.withNotify().sendAsyncMessage(SmoothStreamModeChangeNotify::class.java, true)
        }

        if (LiveCourseGlobalConfig.streamMode.isLimitStreamMode()) {
            LiveRoomSdkStatisticsManager.onEventInfo("video_quickmodel_on_click")
        } else {
            LiveRoomSdkStatisticsManager.onEventInfo("video_quickmodel_off_click")
        }

        // The low-device events fire only when getSmoothChangModeView is true: unchecking logs
        // close, and checking logs open.
        if (LiveCourseGlobalConfig.isLowMobilePhone()){
            if (!isCheck&&ModeSteamUtilSP.getSmoothChangModeView()){
                LiveRoomSdkStatisticsManager.onEventInfo("low_device_smooth_close")
            }else if (ModeSteamUtilSP.getSmoothChangModeView()){
                LiveRoomSdkStatisticsManager.onEventInfo("low_device_smooth_open")
            }
        }
    }



    /**
     * Every switch change, from the user or from a programmatic setChecked, goes through
     * checkChangStreamMode.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        LiveLog.d("SettingView","模式---setOnCheckedChangeListener ")
        checkChangStreamMode(isChecked)
    }

}
