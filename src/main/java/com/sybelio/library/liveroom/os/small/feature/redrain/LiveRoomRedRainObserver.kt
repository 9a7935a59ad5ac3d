/*
 * Connects a LiveRoomRedRainFeature to two message sources. bindingObserver subscribes to four
 * socket message types on the msg channel and to event 109 on the event channel; each source
 * arrives through its own handleMessage overload, one keyed by Int and one by MsgType. Socket
 * messages are cast to their broadcast class and forwarded to the feature, with start and stop
 * also reported to LiveRoomSdkStatisticsManager, while event 109, entering the background, closes
 * every rain view.
 */
package com.sybelio.library.liveroom.os.small.feature.redrain

import android.content.Context

import com.squareup.wire.Message
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.AvatarDecorationBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassRedRainStartBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassRedRainStopBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassRedRainSubmitResultBroadcast

/**
 * 小班课红包雨
 */
class LiveRoomRedRainObserver(iSubject: LiveRoomRedRainFeature) : AbstractCourseObserverAll<LiveRoomRedRainFeature, MsgType>(iSubject) {
    override fun bindingObserver(context: Context) {
        CourseMessageDispatch.withMsg().subscribe(this, MsgType.SMALL_CLASS_RED_RAIN_START_BROADCAST
                , MsgType.SMALL_CLASS_RED_RAIN_STOP_BROADCAST
                , MsgType.SMALL_CLASS_RED_RAIN_SUBMIT_RESULT_BROADCAST
                , MsgType.AVATAR_DECORATION_BROADCAST)
        CourseMessageDispatch.withEvent().subscribe(this, CourseMessageEvent.ACTIVITY_ENTER_BACKGROUND)
    }

    override fun handleMessage(what: Int
                               , iSubject: LiveRoomRedRainFeature?
                               , data: Any?
                               , messageData: MessageData<Int?>?) {
        // With no subject there is nothing to act on, so the event is ignored.
        val es = iSubject ?: return
        when (what) {
            /**
             * 进入后台
             */
            CourseMessageEvent.ACTIVITY_ENTER_BACKGROUND -> {
                LiveLog.i("KVO::LiveRoomRedRainObserver", "ACTIVITY_ENTER_BACKGROUND Handler")
                // Goes through closeAllRedRainView, so full screen and avatar decoration are
                // restored as each view is removed.
                es.closeAllRedRainView()
            }
        }
    }

    override fun handleMessage(what: MsgType?,
                               iSubject: LiveRoomRedRainFeature?,
                               response: Message<*, *>?,
                               messageData: MessageData<MsgType?>) {
        val es = iSubject ?: return
        // A null response or missing subject ends handling before any cast.
        if (response == null) {
            return
        }
        when (what) {
            MsgType.SMALL_CLASS_RED_RAIN_START_BROADCAST -> {
                LiveLog.i("KVO::LiveRoomRedRainObserver", "SMALL_CLASS_RED_RAIN_START_BROADCAST Handler")
                (response as? SmallClassRedRainStartBroadcast)?.let {
                    es.showRed(it)
                    // The statistics event is sent even when showRed rejects the broadcast as
                    // illegal or is still waiting for the playback check.
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("SMALL_CLASS_RED_RAIN_MESSAGE_START",
                            LiveCourseGlobalConfig.COURSE_DATA.liveId,
                            LiveCourseGlobalConfig.COURSE_DATA.userId,
                            it.red_rain_id)
                }
            }
            MsgType.SMALL_CLASS_RED_RAIN_STOP_BROADCAST -> {
                LiveLog.i("KVO::LiveRoomRedRainObserver", "SMALL_CLASS_RED_RAIN_STOP_BROADCAST Handler")
                (response as? SmallClassRedRainStopBroadcast)?.let {
                    es.receiveStopRedRainBroadcast(it)
                    // Reports only the stop's red_rain_id, without live or user ids.
                    LiveRoomSdkStatisticsManager.onEventInfo("SMALL_CLASS_RED_RAIN_MESSAGE_STOP",
                            it.red_rain_id)
                }
            }
            MsgType.SMALL_CLASS_RED_RAIN_SUBMIT_RESULT_BROADCAST -> {
                LiveLog.i("KVO::LiveRoomRedRainObserver", "SMALL_CLASS_RED_RAIN_SUBMIT_RESULT_BROADCAST Handler")
                (response as? SmallClassRedRainSubmitResultBroadcast)?.let {
                    // The reward argument is always 0 on this path.
                    es.onReceiveResult(it, 0)
                }
            }

            MsgType.AVATAR_DECORATION_BROADCAST -> {
                LiveLog.i("KVO::LiveRoomRedRainObserver", "AVATAR_DECORATION_BROADCAST Handler")
                (response as? AvatarDecorationBroadcast)?.let {
                    // Only the feature's saved decoration flag changes; the global setting is left
                    // alone here.
                    es.updateAvatarDecorationConfig(it.enable)
                }
            }

            else -> {}
        }
    }
}
