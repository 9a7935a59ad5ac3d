/*
 * Holds user-changeable display settings, the eye-protection switch and the main video layout,
 * which reset() puts back to off and NORMAL.
 */
package com.sybelio.library.liveroom.common.config

import com.sybelio.library.liveroom.entity.meta.CourseVideoLayout

/**
 * 共享的配置参数
 * 可以随时修改
 */
class LiveRoomSettingConfig {

    var protectEye = false//保护眼睛模式开关

    // 课程主视频布局方式
    var currentMainVideoLayout = CourseVideoLayout.NORMAL

    fun getCourseVideoLayout (): CourseVideoLayout {
        return currentMainVideoLayout
    }

    fun reset () {
        currentMainVideoLayout = CourseVideoLayout.NORMAL
        protectEye = false
    }
}
