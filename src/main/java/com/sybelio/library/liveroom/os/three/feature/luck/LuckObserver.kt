/*
 * Listens for lottery start and stop socket broadcasts and turns them into calls on LuckFeature. A
 * start message is decoded into LotteryActivityStartBroadcast and shown through
 * showLuckRewardView. A stop message triggers releaseFeature once it decodes. Both paths log and
 * record a statistics event tagged small_class or open_class. In new playback, a start message is
 * rejected before any statistics are recorded.
 */
package com.sybelio.library.liveroom.os.three.feature.luck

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

    override fun bindingObserver(context: Context?) {
        // Subscribing to exactly these two types is what routes them into handleMessage below.
        CourseMessageDispatch.withMsg()
                .subscribe(this, MsgType.LOTTERY_ACTIVITY_START_BROADCAST,MsgType.LOTTERY_ACTIVITY_STOP_BROADCAST)
    }

    override fun handleMessage(what: MsgType?, iSubject: LuckFeature?, response: Message<*, *>?, messageData: MessageData<MsgType>?) {
        // Other MsgType values and null fall through this when without any effect.
        when(what){
            MsgType.LOTTERY_ACTIVITY_START_BROADCAST->{
                LiveLog.i("KVO::LuckObserver", "LOTTERY_ACTIVITY_START_BROADCAST Handler")
                // In new playback the draw is refused: event 5001 is sent asynchronously with a
                // notice, and nothing is recorded or shown.
                if (LiveCourseGlobalConfig.isNewPlayback) {
                    CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST,"回放暂不支持该功能")
                    return
                }
                if (LiveCourseGlobalConfig.isSmallClass) {
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("lottery_activity_message_start","small_class")
                } else {
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("lottery_activity_message_start","open_class")
                }
                // If fixedValue gives null, no view is shown, but the statistics event above has
                // already been recorded.
                val lotteryActivityStartBroadcast = SocketSupport.fixedValue(response, LotteryActivityStartBroadcast::class.java)
                if (lotteryActivityStartBroadcast!=null){
                    iSubject?.showLuckRewardView(lotteryActivityStartBroadcast)
                }
            }
            MsgType.LOTTERY_ACTIVITY_STOP_BROADCAST->{
                LiveLog.i("KVO::LuckObserver", "LOTTERY_ACTIVITY_STOP_BROADCAST Handler")
                if (LiveCourseGlobalConfig.isSmallClass) {
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("lottery_activity_message_stop","small_class")
                } else {
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("lottery_activity_message_stop","open_class")
                }
                val lotteryActivityStopBroadcast = SocketSupport.fixedValue(response, LotteryActivityStopBroadcast::class.java)
                // Stop releases the feature only when the payload decodes, and the payload's
                // content is otherwise unused.
                if (lotteryActivityStopBroadcast!=null){
                    iSubject?.releaseFeature()
                }
            }
            else -> {}
        }
    }
}
