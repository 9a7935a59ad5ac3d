package com.sybelio.library.liveroom.os.three.feature.nav.items.player

import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig
import com.sybelio.library.liveroom.entity.meta.CoursePlayerType
import com.sybelio.library.liveroom.os.three.feature.nav.items.group.SettingItemProxy

//默认
class SettingIjkPlayerItem : SettingItemProxy(
    "默认播放器",
    LiveRoomLibraryConfig.coursePlayerType === CoursePlayerType.YQ_VIDEO
)
