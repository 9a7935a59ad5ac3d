/*
 * Lets a layout configuration report its supported LiveRoomLayoutType.
 */
package com.sybelio.library.liveroom.entity.layout

import com.sybelio.library.liveroom.entity.meta.LiveRoomLayoutType

/**
 * 直播间布局配置接口
 */
interface ICourseLayoutConfig {
    fun supportLayoutConfig() : LiveRoomLayoutType
}
