package com.sybelio.library.liveroom.os.support.layout

import com.sybelio.library.liveroom.entity.meta.LiveRoomLayoutType

/**
 *
 *
 * Function:   根据不同的直播回放类型采用不同的处理方式
 *
 *
 */
interface LiveRoomCourseLayoutAdapter {

    /**
     * 判断当前 layout 具体属于哪种类型
     */
    fun type(): LiveRoomLayoutType

    /**
     * 初始化直播间信息流程
     */
    fun init()

    /**
     * 对应 Activity onDestroy 生命周期监听销毁实例对象和 feature 界面
     */
    fun onDestroy()

    /**
     * 通知 feature，回放条翻转了
     */
    fun playbackFlipSliderNotify() {
    }
}
