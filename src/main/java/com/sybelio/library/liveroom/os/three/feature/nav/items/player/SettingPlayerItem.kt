/*
 * Offers the two course player types as one settings group whose checked entry follows
 * LiveRoomLibraryConfig.coursePlayerType. Construction adds both entries, keyed by player type,
 * and subscribes to event 10029. When that event arrives, the entry for the currently configured
 * type is checked. A check change either restores the entry chosen by filterCheckItem or saves the
 * new key to the config, and in both cases broadcasts event 60147 afterwards.
 */
package com.sybelio.library.liveroom.os.three.feature.nav.items.player

import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig
import com.sybelio.library.liveroom.entity.meta.CoursePlayerType
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.observer.CourseEventObserver
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.three.feature.nav.items.group.SettingItemGroup
import com.sybelio.library.liveroom.os.three.feature.nav.items.group.SettingItemProxy

class SettingPlayerItem : SettingItemGroup<CoursePlayerType>(), CourseEventObserver {

    init {
        this.add(
            CoursePlayerType.YQ_VIDEO,
            SettingIjkPlayerItem().apply { hidden = false }
        )

        this.add(
            CoursePlayerType.EXO_VIDEO,
            SettingExoPlayerItem().apply { hidden = false }
        )

        CourseMessageDispatch.withEvent().subscribe(this, CourseMessageEvent.NOTIFY_PLAYER_SWITCH)
    }

    override fun handleMessage(what: Int, data: Any?, mssageData: MessageData<Int>?) {
        when (what) {
            CourseMessageEvent.NOTIFY_PLAYER_SWITCH -> {
                val coursePlayerType = LiveRoomLibraryConfig.coursePlayerType
                checkItem(filterItem(coursePlayerType))
            }
        }

    }

    override fun onCheckedChanged(
        key: CoursePlayerType?,
        item: SettingItemProxy?,
        isChecked: Boolean
    ) {
        val proxy = filterCheckItem()
        // When the changed item isn't the one filterCheckItem returns, that one is checked again
        // and the config is left unchanged.
        if (item != proxy) {
            checkItem(proxy)
        } else {
            LiveRoomLibraryConfig.coursePlayerType = key
        }

        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST)
    }
}
