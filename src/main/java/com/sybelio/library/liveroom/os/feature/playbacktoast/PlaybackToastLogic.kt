/*
 * Controls the playback toast. On creation it may add a PlaybackToastView as the main view, and it
 * subscribes to PlaybackToastHideNotify. When that message arrives, which PlaybackToastView
 * schedules for itself, it dismisses the feature view.
 */
package com.sybelio.library.liveroom.os.feature.playbacktoast

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.kvo.observer.CourseNotifyObserver
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.feature.playbacktag.PlaybackTagModel
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent

class PlaybackToastLogic(feature: PlaybackToastFeature?) :
    AbstractLogicFeatureAgent<PlaybackToastFeature, PlaybackTagModel>(feature),
    CourseNotifyObserver {

    init {
        // The toast is shown only with the old playback API and a non-null, non-empty
        // playback_message, which is the same text PlaybackToastView displays.
        if (!LiveCourseGlobalConfig.isPlaybackNewApi && !LiveCourseGlobalConfig.PAYBACK_INFO.playback_message.isNullOrEmpty()
        ) {
            addMainView(PlaybackToastView(feature))
        }
        // The subscription is made whether or not a view was added.
        CourseMessageDispatch.withNotifyIfNotNull()
            .subscribe(this, PlaybackToastHideNotify::class.java)
    }


    override fun handleMessage(
        what: Class<out MessageNotify?>?,
        data: Any?,
        messageData: MessageData<Class<out MessageNotify?>>?
    ) {
        // Only the hide message is handled here. Any other message class is ignored.
        if (PlaybackToastHideNotify::class.java == what) {
            LiveLog.i("KVO::PlaybackToastLogic", "PlaybackToastHideNotify Handler")
            feature?.dismissFeatureView(false)
        }
    }
}
