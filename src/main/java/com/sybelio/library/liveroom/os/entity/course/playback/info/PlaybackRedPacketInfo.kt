/*
 * Turns recorded red-packet events into start and stop broadcasts for playback. decodeStartData
 * copies the question id and the min and max counts into a StartRedPacketBroadcast, caches it in
 * PlaybackDataHelper under the question id and returns it as a single message. decodeStopData
 * returns one stop broadcast with no fields set and leaves PlaybackDataHelper untouched.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.info

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.AbstractPlaybackOperation
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.MessageBuilder
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.StartRedPacketBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.StopRedPacketBroadcast
import org.json.JSONObject

//红包数据
class PlaybackRedPacketInfo : AbstractPlaybackOperation {


    constructor(interInfo: InterInfo) : super(interInfo) {
    }



    override fun decodeStartData(jsonObject: JSONObject?, currentTime: Int): List<MessageBuilder>? {
        var startRedPacketBuilder = StartRedPacketBroadcast.Builder()
        var questionId = jsonObject?.optString("question_id")
        var currencyChannelName = jsonObject?.optString("currency_channel_name")
        // If jsonObject is null, the counts fall back to 0 through the elvis operator.
        var minNum = jsonObject?.optInt("min_num") ?: 0
        var maxNum = jsonObject?.optInt("max_num") ?: 0
        var leftTime = jsonObject?.optInt("left_times") ?: 0

        startRedPacketBuilder.question_id(questionId)
                .min_num(minNum)
                .max_num(maxNum)
        var startRedPacketBroadcast = startRedPacketBuilder.build()

        // Only the start data is cached. No question is registered, so the stop path has nothing
        // to remove.
        PlaybackDataHelper.refreshStartBroadcastData(questionId, startRedPacketBroadcast)

        return object : ArrayList<MessageBuilder>() {
            init {
                add(MessageBuilder(MsgType.START_RED_PACKET_BROADCAST, startRedPacketBroadcast))
            }
        }
    }

    override fun decodeStopData(jsonObject: JSONObject?): List<MessageBuilder>? {

        // The builder is given no question id, so the stop message does not identify which red
        // packet ends.
        var stopRedPacketBuilder = StopRedPacketBroadcast.Builder()

        return object : ArrayList<MessageBuilder>() {
            init {
                add(MessageBuilder(MsgType.STOP_RED_PACKET_BROADCAST, stopRedPacketBuilder.build()))
            }
        }
    }

    companion object {
        val KEY = "red_packet_info";
    }
}
