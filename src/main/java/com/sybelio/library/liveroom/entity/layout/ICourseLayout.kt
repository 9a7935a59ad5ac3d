/*
 * Declares the mutable sizes and margin Rects a live-room layout exposes, plus a no-argument
 * initLayout; teacherVideoMarin is the only nullable member.
 */
package com.sybelio.library.liveroom.entity.layout

import android.graphics.Rect

/**
 * 直播间布局接口
 */
interface ICourseLayout {

    var courseHeight: Int
    var courseWidth: Int
    var splitScreenWidth: Int
    var splitScreenHeight: Int
    var splitTeacherWidth: Int
    var splitTeacherHeight: Int
    var masterFullScreenWidth: Int
    var masterFullScreenHeight: Int

    var courseVideoWidth: Int
    var secondVideoWidth: Int
    var teacherVideoWidth: Int
    var courseVideoHeight: Int
    var secondVideoHeight: Int
    var teacherVideoHeight: Int

    var courseVideoMarin: Rect
    var secondVideoMarin: Rect
    var teacherVideoMarin: Rect?

    var masterFullScreenMarin: Rect

    fun initLayout()

}
