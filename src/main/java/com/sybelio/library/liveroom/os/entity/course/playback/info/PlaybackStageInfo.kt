/*
 * Turns a recorded stage-up entry's JSON into socket broadcast messages for playback. Both
 * overrides of AbstractPlaybackOperation read only stage_id and wrap it in a one-element list:
 * start gives a PublicClassStartStageUp tagged PUBLIC_CLASS_START_STAGE_UP_BROADCAST, and stop
 * gives a PublicClassStopStageUp tagged PUBLIC_CLASS_STOP_STAGE_UP_BROADCAST.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.info

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.AbstractPlaybackOperation
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.MessageBuilder
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.PublicClassStartStageUp
import com.sybelio.library.liveroom.os.socket.kodec.PublicClassStopStageUp

import org.json.JSONObject

class PlaybackStageInfo(interInfo: InterInfo) : AbstractPlaybackOperation(interInfo) {
    companion object {
        val KEY = "public_class_stage_up_info"
    }

    override fun decodeStartData(jsonObject: JSONObject?, time: Int): List<MessageBuilder>? {
        // optString yields an empty string when stage_id is absent, while a null jsonObject yields
        // null, and either value goes into the builder unchanged.
        val stageId = jsonObject?.optString("stage_id")

        val stageUp = PublicClassStartStageUp.Builder()
            .apply { stage_id = stageId }
            .build()

        // Always exactly one message, so stage start never emits anything besides the stage-up
        // broadcast.
        return object : ArrayList<MessageBuilder>() {
            init {
                add(
                    MessageBuilder(
                        MsgType.PUBLIC_CLASS_START_STAGE_UP_BROADCAST,
                        stageUp
                    )
                )
            }
        }
    }

    override fun decodeStopData(jsonObject: JSONObject?): List<MessageBuilder>? {
        // Same extraction as the start case, so a missing key and a null object behave the same
        // way here.
        val stageId = jsonObject?.optString("stage_id")

        val stageUp = PublicClassStopStageUp.Builder()
            .apply { stage_id = stageId }
            .build()

        return object : ArrayList<MessageBuilder>() {
            init {
                add(
                    MessageBuilder(
                        MsgType.PUBLIC_CLASS_STOP_STAGE_UP_BROADCAST,
                        stageUp
                    )
                )
            }
        }
    }
}
