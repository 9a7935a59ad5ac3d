/*
 * Turns lottery start and stop socket broadcasts into actions on LuckFeature. bindingObserver
 * subscribes to both message types, and handleMessage branches on the type. Each branch logs a
 * statistics event tagged small_class or open_class, converts the raw message with
 * SocketSupport.fixedValue, and then either shows the lottery view or releases the feature.
 */
package com.sybelio.library.liveroom.os.green.feature.luck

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

/**
 * effect : 处理抽奖开启和结束消息
 */
class LuckObserver(
    iSubject: LuckFeature
) : AbstractCourseObserverAll<LuckFeature, MsgType> (iSubject) {


    /**
     * Only these two types are subscribed, so handleMessage sees no other MsgType here.
     */
    override fun bindingObserver(context: Context?) {
        CourseMessageDispatch
            .withMsg()
            .subscribe(
                this,
                MsgType.LOTTERY_ACTIVITY_START_BROADCAST,
                MsgType.LOTTERY_ACTIVITY_STOP_BROADCAST
            )
    }

    override fun handleMessage(
        type: MsgType?,
        group: LuckFeature?,
        msg: Message<*, *>?,
        wrapper: MessageData<MsgType>?
    ) {
        if (type == MsgType.LOTTERY_ACTIVITY_START_BROADCAST) {
            LiveLog.i("KVO::LuckObserver", "LOTTERY_ACTIVITY_START_BROADCAST Handler")
            // In new playback mode a start broadcast only posts async event 5001 with a notice
            // text, and it never reaches the statistics call or the view. The stop branch has no
            // such check.
            if (LiveCourseGlobalConfig.isNewPlayback){
                CourseMessageDispatch
                    .withEvent()
                    .sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "回放暂不支持该功能")
                return
            }
            if (LiveCourseGlobalConfig.isSmallClass) {
                LiveRoomSdkStatisticsManager.onEventAnyInfo("lottery_activity_message_start", "small_class")
            } else {
                LiveRoomSdkStatisticsManager.onEventAnyInfo("lottery_activity_message_start", "open_class")
            }
            // A message that fixedValue cannot turn into a start broadcast returns here, so
            // nothing is shown and no error is raised.
            val fixedValue = SocketSupport.fixedValue(
                msg,
                LotteryActivityStartBroadcast::class.java
            ) ?: return
            group?.showLuckRewardView(fixedValue)
        } else if (type == MsgType.LOTTERY_ACTIVITY_STOP_BROADCAST) {
            LiveLog.i("KVO::LuckObserver", "LOTTERY_ACTIVITY_STOP_BROADCAST Handler")
            if (LiveCourseGlobalConfig.isSmallClass) {
                LiveRoomSdkStatisticsManager.onEventAnyInfo("lottery_activity_message_stop", "small_class")
            } else {
                LiveRoomSdkStatisticsManager.onEventAnyInfo("lottery_activity_message_stop", "open_class")
            }
            // The stop payload is checked only for null and is not used, so a stop message that
            // fails conversion leaves the lottery view in place.
            SocketSupport.fixedValue(
                msg,
                LotteryActivityStopBroadcast::class.java
            ) ?: return
            //结束隐藏界面
            group?.releaseFeature()
        }
    }

}
