/*
 * Builds the list of setting rows for the navigation panel, then creates their views and attaches
 * them to a container. The eye row is always added. Stream and player rows are added only in
 * playback, and the test jump row only in playback with test mode. A live course therefore gets
 * one row.
 */
package com.sybelio.library.liveroom.os.small.feature.nav.items

import android.view.ViewGroup
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.small.feature.nav.items.player.SettingPlayerItem

class SettingItemHelper {
    private val items = mutableListOf<SettingItem>()

    fun init() {
        items.add(SettingEyeItem())
        if (LiveCourseGlobalConfig.isPlayback) {
            items.add(SettingStreamItem())
            items.add(SettingPlayerItem())
            if (LiveCourseGlobalConfig.isTest) {
                items.add(SettingTestJumpItem())
            }
        }
    }

    fun register(view: ViewGroup) {
        items.forEach {
            it.init(view.context)
            it.addViewToParent(view)
        }
    }

    fun showOn(visibility: Int) {
        items.forEach {
            it.showOn(visibility)
        }
    }
}
