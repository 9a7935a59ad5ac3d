/*
 * Decides when the playback tag view is added to the main view area. With the new playback API,
 * the init block adds the view at once. Otherwise the agent subscribes to PlaybackToastHideNotify
 * and adds the view only when that message arrives.
 */
package com.sybelio.library.liveroom.os.feature.playbacktag

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.kvo.observer.CourseNotifyObserver
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.feature.playbacktoast.PlaybackToastHideNotify
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent

class PlaybackTagLogic(feature: PlaybackTagFeature?) : AbstractLogicFeatureAgent<PlaybackTagFeature, PlaybackTagModel>(feature), CourseNotifyObserver {
    init {
        if (!LiveCourseGlobalConfig.isPlaybackNewApi) {
            CourseMessageDispatch.withNotifyIfNotNull().subscribe(this, PlaybackToastHideNotify::class.java)
        } else {
            addMainView(PlaybackTagView(this.feature))
        }
    }

    /**
     * Ignores every other message class. Any throwable raised while building or adding the view is
     * caught and dropped, so it never reaches the dispatcher that called this method.
     */
    override fun handleMessage(what: Class<out MessageNotify?>?, data: Any?, messageData: MessageData<Class<out MessageNotify>>?) {
        if (what == PlaybackToastHideNotify::class.java) {
            LiveLog.i("KVO::PlaybackTagLogic", "PlaybackToastHideNotify Handler")
            try {
                addMainView(PlaybackTagView(feature))
            } catch (throwable: Throwable) {
            }
        }
    }
}
