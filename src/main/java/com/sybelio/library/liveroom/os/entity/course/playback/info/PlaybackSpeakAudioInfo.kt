/*
 * Replays recorded spoke-together start and stop events from playback JSON as socket broadcast
 * messages. decodeStartData builds a start broadcast carrying the seconds left in a 60 second
 * window and registers it with PlaybackDataHelper under its spoke_together_id. decodeStopData
 * builds the matching stop broadcast and passes the same id to removeQuestion, so a stop pairs
 * with its start only through that id.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.info

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.AbstractPlaybackOperation
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.MessageBuilder
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.SpokeTogetherStartBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.SpokeTogetherStopBroadcast
import org.json.JSONObject

class PlaybackSpeakAudioInfo : AbstractPlaybackOperation {

    companion object {
        const val KEY = "video_speech_start"
        const val STOP_KEY = "video_speech_stop"
    }

    constructor() : super()

    /**
     * A null interInfo throws a NullPointerException here through the !! operator.
     */
    constructor(interInfo: InterInfo?) : super(interInfo!!)

    /**
     * Always false, for every instance.
     */
    override fun isSubjectItem(): Boolean {
        return false
    }

    override fun decodeStartData(jObject: JSONObject?, positionTime: Int): List<MessageBuilder>? {
        // A null JSON object yields an empty list and leaves PlaybackDataHelper untouched.
        if (jObject == null) {
            return object : ArrayList<MessageBuilder>() {

            }
        }
        LiveLog.d(this::class.java.simpleName, "okhttp-decodeStartData() json: $jObject")
        val id = jObject.optString("spoke_together_id")
        val isVideo = jObject.optBoolean("is_enable_video")
        // offset_time falls back to 0 when the key is absent.
        val offsetTime = jObject.optLong("offset_time", 0)
        // remaining seconds of the 60 second window, capped at 60
        var time = 60 - (positionTime - offsetTime)
        // Example: positionTime 25 and offsetTime 10 give 45, which is kept. positionTime 5 and
        // offsetTime 10 give 65, which is capped to 60. There is no lower cap, so a position more
        // than 60 past the offset gives a negative value.
        if (time > 60) {
            time = 60
        }
        val builder = SpokeTogetherStartBroadcast.Builder()
        builder.spoke_together_id = id
        builder.is_enable_video = isVideo
        // The arithmetic mixes Int and Long, so time is a Long and is narrowed back to Int here.
        builder.left_time = time.toInt()
        val broadcast = builder.build()
        // The same id and broadcast are handed to the helper before the message is returned, keyed
        // for the later stop.
        PlaybackDataHelper.refreshStartBroadcastData(id, broadcast)
        PlaybackDataHelper.addQuestion(id)
        return object : ArrayList<MessageBuilder>() {
            init {
                add(MessageBuilder(MsgType.SPOKE_TOGETHER_START_BROADCAST, broadcast))
            }
        }
    }

    override fun decodeStopData(jObject: JSONObject?): List<MessageBuilder>? {
        if (jObject == null) {
            return object : ArrayList<MessageBuilder>() {

            }
        }
        val id = jObject.optString("spoke_together_id")
        val builder = SpokeTogetherStopBroadcast.Builder()
        builder.spoke_together_id = id
        val broadcast = builder.build()
        // This removes the id that decodeStartData added, and nothing further is registered for
        // the stop.
        PlaybackDataHelper.removeQuestion(id)
        return object : ArrayList<MessageBuilder>() {
            init {
                add(MessageBuilder(MsgType.SPOKE_TOGETHER_STOP_BROADCAST, broadcast))
            }
        }
    }

}
