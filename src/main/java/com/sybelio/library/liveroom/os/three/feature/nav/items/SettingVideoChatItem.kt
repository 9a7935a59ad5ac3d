/*
 * Toggle for the teacher video and chat area, where checked means master full screen is off. Each
 * toggle sets full screen to the opposite of isChecked and logs one of four statistics events.
 */
package com.sybelio.library.liveroom.os.three.feature.nav.items

import android.widget.CompoundButton
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager

class SettingVideoChatItem : SettingItem(
    title = "老师视频/聊天",
    checked = !LiveCourseGlobalConfig.isMasterFullScreen
) {

    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        LiveCourseGlobalConfig.switchMasterFullScreen(!isChecked)
        // The event depends on live state and direction. For example, switching on while
        // isLiving() is true logs LIVE_CHAT_AREA_OPEN_CLICK, and switching off outside live logs
        // CHAT_AREA_CLOSE_CLICK.
        LiveRoomSdkStatisticsManager.onEventInfo(
            if (LiveCourseGlobalConfig.isLiving) {
                if (isChecked) LiveLogReportType.LIVE_CHAT_AREA_OPEN_CLICK else LiveLogReportType.LIVE_CHAT_AREA_CLOSE_CLICK
            } else {
                if (isChecked) LiveLogReportType.CHAT_AREA_OPEN_CLICK else LiveLogReportType.CHAT_AREA_CLOSE_CLICK
            }
        )
    }

}
