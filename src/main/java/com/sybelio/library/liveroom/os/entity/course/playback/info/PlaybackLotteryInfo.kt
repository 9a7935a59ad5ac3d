/*
 * Turns a playback lottery event's JSON into a lottery start or stop broadcast message. On start
 * it stores the built broadcast under the lottery id and registers that id with
 * PlaybackDataHelper. On stop it removes the same id. The start and stop calls are therefore
 * paired by lottery_id.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.info

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.AbstractPlaybackOperation
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.MessageBuilder
import com.sybelio.library.liveroom.os.socket.kodec.LotteryActivityStartBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.LotteryActivityStopBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import org.json.JSONObject

class PlaybackLotteryInfo(interInfo: InterInfo) : AbstractPlaybackOperation(interInfo) {

    override fun decodeStartData(jsonObject: JSONObject?, playerTime: Int): MutableList<MessageBuilder>? {

        val builder = LotteryActivityStartBroadcast.Builder()
        // With a non-null object, a missing key gives an empty string. A null jsonObject leaves
        // lotteryId null, and the non-null assertion below then throws.
        val lotteryId = jsonObject?.optString("lottery_id")
        // A missing key or a null jsonObject makes each numeric field 0.
        val activity_id = jsonObject?.optInt("activity_id") ?: 0
        val turn_id = jsonObject?.optInt("turn_id") ?: 0
        val max_delay_ms = jsonObject?.optInt("max_delay_ms") ?: 0

        builder
                .lottery_id(lotteryId)
                .activity_id(activity_id)
                .turn_id(turn_id)
                .max_delay_ms(max_delay_ms)
        val lottertStartBroadcast = builder.build()

        // The start broadcast is cached under the lottery id before the id is added as a question.
        // The stop handler later removes it by the same id.
        PlaybackDataHelper.refreshStartBroadcastData(lotteryId!!, lottertStartBroadcast)
        PlaybackDataHelper.addQuestion(lotteryId)

        return object : ArrayList<MessageBuilder>() {
            init {

                add(MessageBuilder(MsgType.LOTTERY_ACTIVITY_START_BROADCAST,lottertStartBroadcast))
            }
        }
    }

    override fun decodeStopData(jsonObject: JSONObject?): MutableList<MessageBuilder>? {

        val builder = LotteryActivityStopBroadcast.Builder()
        val lotteryId = jsonObject?.optString("lottery_id")
        builder.lottery_id(lotteryId)
        val lotteryActivityStopBroadcast = builder.build()
        // Receives the same possibly-null lotteryId the stop message carries. No non-null
        // assertion is applied here.
        PlaybackDataHelper.removeQuestion(lotteryId)
        return object : ArrayList<MessageBuilder>() {
            init {

                add(MessageBuilder(MsgType.LOTTERY_ACTIVITY_STOP_BROADCAST,lotteryActivityStopBroadcast))
            }
        }
    }
    companion object {
        val KEY = "lottery_activity"
    }
}
