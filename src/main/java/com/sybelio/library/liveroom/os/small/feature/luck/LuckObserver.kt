/*
 * Reacts to lottery start and stop socket broadcasts for a LuckFeature. bindingObserver subscribes
 * this observer to both message types, and handleMessage then receives the type, the feature and
 * the raw Wire message. A start message is decoded into LotteryActivityStartBroadcast and passed
 * to showLuckRewardView; a stop message, once it decodes, leads to releaseFeature. Each branch
 * also records a statistics event tagged small_class or open_class, depending on the global course
 * config.
 */
package com.sybelio.library.liveroom.os.small.feature.luck

import android.content.Context
import com.squareup.wire.Message
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.SocketSupport
import com.sybelio.library.liveroom.os.socket.kodec.LotteryActivityStartBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.LotteryActivityStopBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.MsgType

class LuckObserver(iSubject: LuckFeature) : AbstractCourseObserverAll<LuckFeature, MsgType>(iSubject) {
    override fun handleMessage(
        what: MsgType?,
        iSubject: LuckFeature?,
        response: Message<*, *>?,
        messageData: MessageData<MsgType>?
    ) {
        when (what) {
            MsgType.LOTTERY_ACTIVITY_START_BROADCAST -> {
                LiveLog.i("KVO::LuckObserver", "LOTTERY_ACTIVITY_START_BROADCAST Handler")
                // In new playback mode the start branch sends async event 5001 with a fixed text
                // and returns before any statistics or decoding, so no reward view is shown.
                if (LiveCourseGlobalConfig.isNewPlayback) {
                    CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "\u56de\u653e\u6682\u4e0d\u652f\u6301\u8be5\u529f\u80fd")
                    return
                }
                if (LiveCourseGlobalConfig.isSmallClass) {
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("lottery_activity_message_start", "small_class")
                } else {
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("lottery_activity_message_start", "open_class")
                }
                // fixedValue turns the generic response into the start payload type, and a null
                // result means the reward view is skipped.
                val data = SocketSupport.fixedValue(response, LotteryActivityStartBroadcast::class.java)
                if (data != null) {
                    iSubject?.showLuckRewardView(data)
                }
            }
            MsgType.LOTTERY_ACTIVITY_STOP_BROADCAST -> {
                LiveLog.i("KVO::LuckObserver", "LOTTERY_ACTIVITY_STOP_BROADCAST Handler")
                if (LiveCourseGlobalConfig.isSmallClass) {
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("lottery_activity_message_stop", "small_class")
                } else {
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("lottery_activity_message_stop", "open_class")
                }
                // The stop payload is only checked for null and none of its fields are read; this
                // branch has no playback check.
                val data = SocketSupport.fixedValue(response, LotteryActivityStopBroadcast::class.java)
                if (data != null) {
                    iSubject?.releaseFeature()
                }
            }
            else -> {}
        }
    }

    /**
     * Registers exactly the two types handled above, so a type added to the when must also be
     * added here.
     */
    override fun bindingObserver(context: Context) {
        CourseMessageDispatch.withMsg().subscribe(
            this,
            MsgType.LOTTERY_ACTIVITY_START_BROADCAST,
            MsgType.LOTTERY_ACTIVITY_STOP_BROADCAST
        )
    }

}
