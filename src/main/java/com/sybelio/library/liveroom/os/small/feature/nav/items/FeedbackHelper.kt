/*
 * Holds the single feedback setting row. Call init to create it, then register to build its view
 * inside a container, and showOn to change its visibility.
 */
package com.sybelio.library.liveroom.os.small.feature.nav.items

import android.view.ViewGroup

class FeedbackHelper {
    private val items = mutableListOf<SettingItem>()

    fun init() {
        items.add(SettingFeedbackItem())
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
