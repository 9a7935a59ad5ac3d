/*
 * Test item that starts hidden. Any switch change, on or off, runs one testJump on the playback
 * info and sends async message 5001 with a text note.
 */
package com.sybelio.library.liveroom.os.three.feature.nav.items

import android.widget.CompoundButton
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent

class SettingTestJumpItem : SettingItem(
    title = "测试闪跳",
    checked = false
) {
    init {
        hidden = true
    }

    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        LiveCourseGlobalConfig.PAYBACK_INFO.testJump()
        CourseMessageDispatch.withEvent().sendAsyncMessage(
            CourseMessageEvent.SHOW_TOAST,
            "执行一次视频闪跳")
    }

}
