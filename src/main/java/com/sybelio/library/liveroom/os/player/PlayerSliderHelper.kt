package com.sybelio.library.liveroom.os.player

import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.notify.PlaybackFlipSliderNotify

/**
 * Tracks slider drags on the playback player: startSlider records where a drag began, and
 * switchSlider dispatches an empty PlaybackFlipSliderNotify message, but only when the new
 * playback API is enabled.
 */
object PlayerSliderHelper {
    private var startSliderPosition: Long = 0

    fun startSlider(currentPosition: Long) {
        startSliderPosition = currentPosition // 记录开始滑动的位置
    }

    fun switchSlider(currentPosition: Long) {
        if (!LiveCourseGlobalConfig.isPlaybackNewApi) {
            return
        }
        CourseMessageDispatch.withNotifyIfNotNull().sendEmptyMessage(
            PlaybackFlipSliderNotify::class.java
        )
    }
}
