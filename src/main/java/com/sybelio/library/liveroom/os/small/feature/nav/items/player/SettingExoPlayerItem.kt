/*
 * Player option shown as checked when the configured course player type is EXO_VIDEO; unlike the
 * default option it carries a tips line.
 */
package com.sybelio.library.liveroom.os.small.feature.nav.items.player

import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig
import com.sybelio.library.liveroom.entity.meta.CoursePlayerType
import com.sybelio.library.liveroom.os.small.feature.nav.items.group.SettingItemProxy

class SettingExoPlayerItem: SettingItemProxy(
    title = "内置播放器",
    tips = "视频画面出现跳跃，可切换播放器",
    checked = LiveRoomLibraryConfig.coursePlayerType == CoursePlayerType.EXO_VIDEO,
) {



}
