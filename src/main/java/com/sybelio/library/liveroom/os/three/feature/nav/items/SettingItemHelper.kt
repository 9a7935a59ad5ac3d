/*
 * Builds the fixed list of setting items for the nav panel and passes operations on to each of
 * them. init must run before register. register creates each item's view with the container's
 * context and appends it to that container in list order, and showOn then applies one visibility
 * to every item.
 */
package com.sybelio.library.liveroom.os.three.feature.nav.items

import android.view.ViewGroup
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.three.feature.nav.items.player.SettingPlayerItem

class SettingItemHelper {

    private val items = mutableListOf<SettingItem>()

    fun init() {
        items.add(SettingEyeItem())
        items.add(SettingVideoChatItem())
        // Playback adds the stream, player and feedback items, plus the test jump item in test
        // mode; otherwise only feedback follows the eye and video chat items.
        if (LiveCourseGlobalConfig.isPlayback) {
            items.add(SettingStreamItem())
            items.add(SettingPlayerItem())
            items.add(SettingFeedbackItem())
            if (LiveCourseGlobalConfig.isTest) {
                items.add(SettingTestJumpItem())
            }
        } else {
            items.add(SettingFeedbackItem())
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
