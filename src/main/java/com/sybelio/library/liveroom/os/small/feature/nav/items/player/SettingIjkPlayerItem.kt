/*
 * Player option with no tips line, shown as checked when the configured course player type is
 * YQ_VIDEO.
 */
package com.sybelio.library.liveroom.os.small.feature.nav.items.player

import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig
import com.sybelio.library.liveroom.entity.meta.CoursePlayerType
import com.sybelio.library.liveroom.os.small.feature.nav.items.group.SettingItemProxy

class SettingIjkPlayerItem : SettingItemProxy(
    title = "默认播放器",
    checked = LiveRoomLibraryConfig.coursePlayerType == CoursePlayerType.YQ_VIDEO,
) {



}
