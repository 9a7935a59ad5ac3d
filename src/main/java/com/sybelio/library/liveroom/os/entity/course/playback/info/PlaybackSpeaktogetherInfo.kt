/*
 * Replays small-class spoke-together events from playback JSON as start and stop socket
 * broadcasts. Start copies spoke_together_id and left_voice_time into a start broadcast and
 * registers it with PlaybackDataHelper. Stop builds the matching stop broadcast and passes the id
 * to removeQuestion. Both methods return exactly one message, even for a null JSON object.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.info

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.AbstractPlaybackOperation
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.MessageBuilder
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassSpokeTogetherStartBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassSpokeTogetherStopBroadcast
import org.json.JSONObject

class PlaybackSpeaktogetherInfo : AbstractPlaybackOperation {

    companion object {
        val KEY = "spoke_together"
    }

    constructor() : super()

    constructor(interInfo: InterInfo) : super(interInfo)

    override fun decodeStartData(jsonObject: JSONObject?, time: Int): List<MessageBuilder>? {
        val builder = SmallClassSpokeTogetherStartBroadcast.Builder()
        // With a null jsonObject, id stays null and is still used for the broadcast and the helper
        // calls below.
        val id: String? = jsonObject?.optString("spoke_together_id")
        jsonObject?.optString("currency_channel_name")
        // A null object or a missing key both give 0 seconds. The value is passed through
        // unchanged, with no position-based adjustment.
        val leftVoiceTime = jsonObject?.optInt("left_voice_time") ?: 0
        builder.spoke_together_id(id)
                .left_voice_time(leftVoiceTime)
        val broadcast = builder.build()
        // The broadcast is registered with the helper under id before it is returned.
        PlaybackDataHelper.refreshStartBroadcastData(id, broadcast)
        PlaybackDataHelper.addQuestion(id)
        return object : ArrayList<MessageBuilder>() {
            init {
                add(MessageBuilder(MsgType.SMALL_CLASS_SPOKE_TOGETHER_START_BROADCAST, broadcast))
            }
        }
    }

    override fun decodeStopData(jsonObject: JSONObject?): List<MessageBuilder>? {
        val builder = SmallClassSpokeTogetherStopBroadcast.Builder()
        // A null jsonObject leaves id null, which is still sent to removeQuestion and the stop
        // broadcast.
        val id: String? = jsonObject?.optString("spoke_together_id")
        builder.spoke_together_id(id)
        PlaybackDataHelper.removeQuestion(id)
        return object : ArrayList<MessageBuilder>() {
            init {
                // The broadcast is built inside the list initializer, after removeQuestion has
                // already run.
                val broadcast = builder.build()
                add(MessageBuilder(MsgType.SMALL_CLASS_SPOKE_TOGETHER_STOP_BROADCAST, broadcast))
            }
        }
    }
}
