/*
 * A settings switch for streamed (m3u8) playback. Its initial state comes from isUseM3u8, and each
 * toggle saves the choice and sends event 60147.
 */
package com.sybelio.library.liveroom.os.small.feature.nav.items

import android.widget.CompoundButton

import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent

class SettingStreamItem : SettingItem("流式播放", "网络卡顿无法播放，可关闭流式播放", LiveCourseGlobalConfig.isUseM3u8()) {
    init {
        // Hidden when m3u8 is in use but isUseM3u8Config is false.
        if (!LiveCourseGlobalConfig.isUseM3u8Config() && LiveCourseGlobalConfig.isUseM3u8()) {
            hidden = true
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        LiveCourseGlobalConfig.saveUserM3u8(isChecked)
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST)
    }

}
