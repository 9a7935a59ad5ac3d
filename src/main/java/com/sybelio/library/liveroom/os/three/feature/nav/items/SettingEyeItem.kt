/*
 * Eye-protection toggle among the setting items; the superclass receives the label and the current
 * protectEye value as its starting state. Each check change writes the new value into the shared
 * setting config. It then logs a statistics event whose type depends on whether a live session is
 * running and on the new state.
 */
package com.sybelio.library.liveroom.os.three.feature.nav.items

import android.widget.CompoundButton
import com.sybelio.library.liveroom.common.config.LiveRoomSettingConfig
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent

class SettingEyeItem : SettingItem("护眼模式", LiveCourseGlobalConfig.SETTING_CONFIG.protectEye) {

    private fun setProtectEye(protectEye: Boolean) {
        val config: LiveRoomSettingConfig = LiveCourseGlobalConfig.SETTING_CONFIG
        // The config is written and message 70016 is dispatched only when the value really
        // changes, so repeated callbacks with the same state send nothing.
        if (protectEye != config.protectEye) {
            config.protectEye = protectEye
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.EYE_PROTECTION_MODE_BROADCAST)
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        setProtectEye(isChecked)
        if (LiveCourseGlobalConfig.isLiving) {
            // Live sessions use the LIVE_ event types and every other state uses the plain ones.
            LiveRoomSdkStatisticsManager.onEventInfo(if (isChecked) LiveLogReportType.LIVE_EYE_PROTECTION_OPEN_CLICK else LiveLogReportType.LIVE_EYE_PROTECTION_CLOSE_CLICK)
        } else {
            LiveRoomSdkStatisticsManager.onEventInfo(if (isChecked) LiveLogReportType.EYE_PROTECTION_OPEN_CLICK else LiveLogReportType.EYE_PROTECTION_CLOSE_CLICK)
        }
    }
}
