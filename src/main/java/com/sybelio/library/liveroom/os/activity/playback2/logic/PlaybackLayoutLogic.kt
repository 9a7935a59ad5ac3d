/*
 * Reacts to three course notifications for the playback screen once startLogic has subscribed it.
 * A layout switch tears down the current layout adapter and builds the one matching the global
 * layout type. A slider flip clears question data and may forward the flip to the adapter. A
 * loading-delay notice looks up interaction info for the player's position. The adapter field is
 * the only state and only the switch branch replaces it, so before the first switch a flip just
 * clears questions.
 */
package com.sybelio.library.liveroom.os.activity.playback2.logic

import com.sybelio.library.liveroom.entity.meta.LiveRoomLayoutType
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.kvo.observer.CourseNotifyObserver
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.activity.base.logic.BaseFragmentLogic
import com.sybelio.library.liveroom.os.activity.playback2.PlaybackLoadingDelayNotify
import com.sybelio.library.liveroom.os.activity.playback2.PlaybackOsRoomFragment
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper
import com.sybelio.library.liveroom.os.green.layout.GreenScreenPlaybackLayoutAdapter
import com.sybelio.library.liveroom.os.kvo.notify.LiveRoomLayoutSwitchNotify
import com.sybelio.library.liveroom.os.notify.PlaybackFlipSliderNotify
import com.sybelio.library.liveroom.os.player.MediaPlayerLogSupport
import com.sybelio.library.liveroom.os.small.layout.SmallClassPlaybackLayoutAdapter
import com.sybelio.library.liveroom.os.support.layout.LiveRoomCourseLayoutAdapter
import com.sybelio.library.liveroom.os.three.layout.ThreeScreenPlaybackLayoutAdapter

class PlaybackLayoutLogic(activity: PlaybackOsRoomFragment?) :
    BaseFragmentLogic<PlaybackOsRoomFragment>(activity), CourseNotifyObserver {
    override fun handleMessage(
        what: Class<out MessageNotify>?,
        data: Any?,
        messageData: MessageData<Class<out MessageNotify>>?
    ) {
        if (what == LiveRoomLayoutSwitchNotify::class.java) {
            // A switch to the type already in use keeps the current adapter. With no adapter the
            // right side is null, so the first switch builds one unless the configured type is
            // null too.
            if (LiveCourseGlobalConfig.layoutType != layoutAdapter?.type()) {
                // The old adapter is destroyed and dropped before the replacement is built, so two
                // adapters never coexist.
                layoutAdapter?.onDestroy()
                layoutAdapter = null
                if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportInjectLog) {
                    CourseFeatureManager.with(fragment?.activity)
                        .printFeatureInfos()
                }
                when (LiveCourseGlobalConfig.layoutType) {
                    LiveRoomLayoutType.GREEN_SCREEN -> {
                        layoutAdapter = GreenScreenPlaybackLayoutAdapter(fragment?.activity)
                    }
                    LiveRoomLayoutType.SMALL_CLASS -> {
                        layoutAdapter = SmallClassPlaybackLayoutAdapter(fragment?.activity)
                    }
                    else -> {
                        // Any type other than green screen or small class, including a null type,
                        // falls back to the three-screen adapter.
                        layoutAdapter = ThreeScreenPlaybackLayoutAdapter(fragment?.activity)
                    }
                }
                layoutAdapter?.init()
            }
        } else if (what == PlaybackFlipSliderNotify::class.java) {
            PlaybackDataHelper.clearQuestion()
            // Questions are cleared in every case; the adapter hears about the flip only under the
            // new playback API.
            if (LiveCourseGlobalConfig.isPlaybackNewApi) {
                layoutAdapter?.playbackFlipSliderNotify()
            }
        } else if (what == PlaybackLoadingDelayNotify::class.java) {
            // fall back to the pending seek target when the player has no position yet
            var currentPosition =
                MediaPlayerLogSupport.player?.currentPosition ?: 0L
            if (currentPosition <= 0) {
                currentPosition =
                    MediaPlayerLogSupport.player?.currentSeekToTime ?: 0L
            }
            // Only a positive position is looked up, after integer division by 1000, so 65400
            // becomes 65.
            if (currentPosition > 0) {
                PlaybackDataHelper.findInterInfoByMaxTime(
                    currentPosition / 1000,
                    true
                )
            }
        }
    }

    private var layoutAdapter: LiveRoomCourseLayoutAdapter? = null

    override fun startLogic() {
        // All three keys must be subscribed here for handleMessage to receive them; stopLogic
        // removes every subscription at once.
        CourseMessageDispatch.withNotify().subscribe(
            this, LiveRoomLayoutSwitchNotify::class.java, PlaybackFlipSliderNotify::class.java,
            PlaybackLoadingDelayNotify::class.java
        )
    }

    override fun stopLogic() {
        super.stopLogic()
        CourseMessageDispatch.withNotify().unsubscribe(this)
        layoutAdapter?.onDestroy()
        layoutAdapter = null
    }
}
