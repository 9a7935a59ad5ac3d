/*
 * A settings switch for the teacher video/chat area. Checked means the master view is not full
 * screen, so the switch and the full-screen flag are always opposites.
 */
package com.sybelio.library.liveroom.os.small.feature.nav.items

import android.widget.CompoundButton

import com.sybelio.library.liveroom.entity.meta.LiveLogReportType
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager

class SettingVideoChatItem : SettingItem("老师视频/聊天", !LiveCourseGlobalConfig.isMasterFullScreen) {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Example: checking the switch turns full screen off, and while live it logs
        // LIVE_CHAT_AREA_OPEN_CLICK; outside a live session it logs CHAT_AREA_OPEN_CLICK.
        LiveCourseGlobalConfig.switchMasterFullScreen(!isChecked)
        LiveRoomSdkStatisticsManager.onEventInfo(
                if (LiveCourseGlobalConfig.isLiving) {
                     if (isChecked) LiveLogReportType.LIVE_CHAT_AREA_OPEN_CLICK else LiveLogReportType.LIVE_CHAT_AREA_CLOSE_CLICK
                } else {
                    if (isChecked) LiveLogReportType.CHAT_AREA_OPEN_CLICK else LiveLogReportType.CHAT_AREA_CLOSE_CLICK
                })
    }

}
