/*
 * Eye-protection toggle row. Its first checked state is read from the global setting config when
 * the item is built. Each toggle writes the new value back, notifies listeners through the course
 * event dispatcher and logs a click statistic.
 */
package com.sybelio.library.liveroom.os.small.feature.nav.items

import android.widget.CompoundButton
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent

class SettingEyeItem : SettingItem(
    "护眼模式",
    LiveCourseGlobalConfig.SETTING_CONFIG.protectEye
) {
    private fun setProtectEye(protectEye: Boolean) {
        val setting = LiveCourseGlobalConfig.SETTING_CONFIG
        // Only a real change writes the config and sends the event, so toggling to the same value
        // stays silent. The statistic below is still logged every time.
        if (protectEye != setting.protectEye) {
            setting.protectEye = protectEye
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.EYE_PROTECTION_MODE_BROADCAST)
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        setProtectEye(isChecked)
        LiveRoomSdkStatisticsManager.onEventInfo(
            if (LiveCourseGlobalConfig.isLiving) {
                if (isChecked) LiveLogReportType.LIVE_EYE_PROTECTION_OPEN_CLICK else LiveLogReportType.LIVE_EYE_PROTECTION_CLOSE_CLICK
            } else {
                if (isChecked) LiveLogReportType.EYE_PROTECTION_OPEN_CLICK else LiveLogReportType.EYE_PROTECTION_CLOSE_CLICK
            }
        )
    }

}
