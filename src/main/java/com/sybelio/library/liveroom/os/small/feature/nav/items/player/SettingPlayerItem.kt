/*
 * Offers the player choice as a two-option group keyed by CoursePlayerType and keeps it in step
 * with LiveRoomLibraryConfig.coursePlayerType both ways. Event 10029 re-checks the option that
 * matches the config, and a user toggle writes the chosen key back and then sends event 60147.
 */
package com.sybelio.library.liveroom.os.small.feature.nav.items.player

import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig
import com.sybelio.library.liveroom.entity.meta.CoursePlayerType
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.observer.CourseEventObserver
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.small.feature.nav.items.group.SettingItemGroup
import com.sybelio.library.liveroom.os.small.feature.nav.items.group.SettingItemProxy

class SettingPlayerItem : SettingItemGroup<CoursePlayerType>(), CourseEventObserver {

    init {
        // YQ_VIDEO is added first, so EXO_VIDEO is the fallback when nothing is checked.
        add(CoursePlayerType.YQ_VIDEO, SettingIjkPlayerItem().apply {
            hidden = false
        })
        add(CoursePlayerType.EXO_VIDEO, SettingExoPlayerItem().apply {
            hidden = false
        })

        CourseMessageDispatch.withEvent().subscribe(this, CourseMessageEvent.NOTIFY_PLAYER_SWITCH)
    }

    override fun handleMessage(what: Int, data: Any?, mssageData: MessageData<Int>?) {
        when (what) {
            CourseMessageEvent.NOTIFY_PLAYER_SWITCH -> {
                val type = LiveRoomLibraryConfig.coursePlayerType
                // A null or unmapped type makes filterItem return null, so every option is passed
                // false.
                checkItem(filterItem(type))
            }
        }
    }

    override fun onCheckedChanged(key: CoursePlayerType?, item: SettingItemProxy?, isChecked: Boolean) {
        var correct = filterCheckItem()
        // If the toggled item is not the one filterCheckItem settles on, the check goes back to
        // that item and the config is left unchanged.
        if(item != correct){
            checkItem(correct)
        }else{
            LiveRoomLibraryConfig.coursePlayerType = key
        }
        // Sent after either branch.
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST)
    }

}
