/*
 * A do-nothing ICourseLayout: every width and height starts at 0, each margin is a new empty Rect,
 * and initLayout computes nothing, so values change only when a caller assigns them.
 */
package com.sybelio.library.liveroom.entity.layout

import android.graphics.Rect

/**
 * 直播间空布局实现
 */
class CourseNullLauout : ICourseLayout {

    override var courseHeight : Int = 0
    override var courseWidth : Int = 0
    override var splitScreenWidth : Int = 0
    override var splitScreenHeight : Int = 0
    override var splitTeacherWidth : Int = 0
    override var splitTeacherHeight : Int = 0
    override var masterFullScreenWidth : Int = 0
    override var masterFullScreenHeight : Int = 0
    override var courseVideoWidth: Int = 0
    override var secondVideoWidth: Int = 0
    override var teacherVideoWidth: Int = 0
    override var courseVideoHeight: Int = 0
    override var secondVideoHeight: Int = 0
    override var teacherVideoHeight: Int = 0

    override var courseVideoMarin: Rect = Rect()
    override var secondVideoMarin: Rect = Rect()
    /**
     * The interface allows null here, but it starts as an empty Rect, so readers get a non-null
     * value until someone assigns null.
     */
    override var teacherVideoMarin: Rect? = Rect()

    override var masterFullScreenMarin: Rect = Rect()

    override fun initLayout() {}

}
