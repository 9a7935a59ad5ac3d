package com.sybelio.library.liveroom.os.three.feature.nav.items.player

import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig
import com.sybelio.library.liveroom.entity.meta.CoursePlayerType
import com.sybelio.library.liveroom.os.three.feature.nav.items.group.SettingItemProxy

//内置
class SettingExoPlayerItem : SettingItemProxy(
    "内置播放器",
    "视频画面出现跳跃，可切换播放器",
    LiveRoomLibraryConfig.coursePlayerType === CoursePlayerType.EXO_VIDEO
)
