/*
 * Logs and reports how far a socket message's server timestamp is from the player's current SEI
 * time. It runs only when the configured course player type is YQ_VIDEO. The timestamp comes from
 * the message's response-head extended fields, and the SEI value from the player held by
 * MediaPlayerLogSupport. A missing value on either side becomes -1. The result goes both to an
 * error-level log line and to a statistics event.
 */
package com.sybelio.library.liveroom.os.socket

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.entity.meta.CoursePlayerType
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.MsgPackage
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.player.MediaPlayerLogSupport
import com.sybelio.library.liveroom.os.socket.kodec.MsgType

object SocketHeaderTimeSupport {
    fun logTime(messageData: MessageData<MsgType>?) {
        // For any other player type the call does nothing.
        if (CoursePlayerType.YQ_VIDEO.equals(LiveCourseGlobalConfig.coursePlayerType)) {
            val msgPackage = if (messageData?.data is MsgPackage) messageData?.data as MsgPackage else null
            // If the field exists but is not a numeric string, toLong throws
            // NumberFormatException. A missing package, head, map or key gives -1.
            val serverResponseTimestamp = msgPackage?.response_head_frame?.extended_fields?.get("server_response_timestamp")?.toLong() ?: -1L
            val currentSeiPts = MediaPlayerLogSupport.player?.seiNtp ?: -1L
            // The difference is computed only when both values are present; example: server 1000,
            // SEI 900 gives 100, while either value at -1 gives -1.
            val timeInterval = if (currentSeiPts != -1L && serverResponseTimestamp != -1L) (serverResponseTimestamp - currentSeiPts) else -1L
            LiveLog.e(
                "SocketHeader",
                "server_response_timestamp:$serverResponseTimestamp  seiPts:$currentSeiPts time_interval:$timeInterval"
            )
            // The event carries the server timestamp, the SEI value, the interval and the response
            // type's value, which is 0 when there is no MsgPackage.
            LiveRoomSdkStatisticsManager.onEventAnyInfo(
                "yqlive_event_custom_rtmp_player_time_interval",
                serverResponseTimestamp,
                currentSeiPts,
                timeInterval,
                msgPackage?.responseType?.value ?: 0
            )
        }
    }
}
