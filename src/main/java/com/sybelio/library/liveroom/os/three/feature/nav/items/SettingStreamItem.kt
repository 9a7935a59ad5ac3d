/*
 * Toggle for streaming playback. It starts from isUseM3u8(), and on each toggle it saves the
 * choice and sends event 60147 through the course message dispatcher.
 */
package com.sybelio.library.liveroom.os.three.feature.nav.items

import android.widget.CompoundButton
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent

class SettingStreamItem : SettingItem(
    title = "流式播放",
    tips = "网络卡顿无法播放，可关闭流式播放",
    checked = LiveCourseGlobalConfig.isUseM3u8()
) {
    init {
        // When m3u8 is in use but isUseM3u8Config() is false, the row starts hidden.
        if (!LiveCourseGlobalConfig.isUseM3u8Config() && LiveCourseGlobalConfig.isUseM3u8()) {
            hidden = true
        }
    }

    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        LiveCourseGlobalConfig.saveUserM3u8(isChecked)
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST)
    }

}
