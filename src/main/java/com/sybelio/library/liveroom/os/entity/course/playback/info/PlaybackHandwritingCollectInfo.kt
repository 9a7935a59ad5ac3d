/*
 * Turns a recorded handwriting-collect event into the broadcast replayed during playback.
 * decodeStartData rebuilds the start broadcast only when the playback position is at most two
 * seconds past the event's offset, records it through PlaybackDataHelper under its collect id, and
 * returns it in a one-item list. decodeStopData always returns one stop broadcast for the id.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.info

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.AbstractPlaybackOperation
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.MessageBuilder
import com.sybelio.library.liveroom.os.socket.kodec.HandwritingCollectStartBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.HandwritingCollectStopBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import org.json.JSONObject

class PlaybackHandwritingCollectInfo: AbstractPlaybackOperation {

    constructor() : super()

    /**
     * A null interInfo throws at this non-null assertion.
     */
    constructor(interInfo: InterInfo?) : super(interInfo!!)

    companion object {
        const val KEY = "handwriting_collect_start"
        const val STOP_KEY = "handwriting_collect_stop"
    }

    override fun decodeStartData(jsonObject: JSONObject?, positionTime: Int): MutableList<MessageBuilder>? {

        val handwritingCollectId = jsonObject?.optString("handwriting_collect_id")

        // Seconds the position is past the event. For example, position 10 with offset_time 9
        // gives 1. A missing offset_time counts as 0.
        val offsetTime = positionTime - (jsonObject?.optInt("offset_time", 0) ?: 0)

        if (offsetTime > 2) {//超过两秒,不执行
            return object : ArrayList<MessageBuilder>() {}
        }

        val builder = HandwritingCollectStartBroadcast.Builder()
        // Backdates the start by the elapsed seconds, so offsetTime 1 gives now minus 1000 ms. A
        // position earlier than offset_time gives a negative offsetTime, which passes the check
        // and yields a future start time.
        builder.start_time = System.currentTimeMillis() - offsetTime * 1000
        builder.handwriting_collect_id = handwritingCollectId
        val data = builder.build()

        // Needs a non-null jsonObject, otherwise the assertion throws.
        PlaybackDataHelper.refreshStartBroadcastData(handwritingCollectId!!, data)
        return object : ArrayList<MessageBuilder>() {
            init {
                add(MessageBuilder(MsgType.HANDWRITING_COLLECT_START_BROADCAST, data))
            }
        }
    }

    override fun decodeStopData(jsonObject: JSONObject?): MutableList<MessageBuilder>? {
        // Stop has no timing check, so one stop message is returned on every call.
        val handwritingCollectId = jsonObject?.optString("handwriting_collect_id")

        val stopBroadcastBuilder = HandwritingCollectStopBroadcast.Builder()
        stopBroadcastBuilder.handwriting_collect_id = handwritingCollectId
        val data = stopBroadcastBuilder.build()


        return object : ArrayList<MessageBuilder>() {
            init {
                add(MessageBuilder(MsgType.HANDWRITING_COLLECT_STOP_BROADCAST, data))
            }
        }
    }

    override fun isSubjectItem(): Boolean {
        return true
    }



}
