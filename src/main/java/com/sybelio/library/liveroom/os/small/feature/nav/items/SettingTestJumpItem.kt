/*
 * A hidden test switch: any change, on or off, calls testJump on PAYBACK_INFO and sends event 5001
 * with a text message.
 */
package com.sybelio.library.liveroom.os.small.feature.nav.items

import android.widget.CompoundButton

import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent

class SettingTestJumpItem : SettingItem("测试闪跳", false) {
    init {
        hidden = true
    }


    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        LiveCourseGlobalConfig.PAYBACK_INFO.testJump()
        CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "执行一次视频闪跳")
    }

}
