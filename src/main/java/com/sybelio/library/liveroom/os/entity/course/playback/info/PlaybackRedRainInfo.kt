/*
 * Replays a recorded red-rain interaction as the socket messages a live room would have received.
 * decodeStartData reads the JSON fields, including two nested star-limit objects, into a start
 * broadcast. It then stores that broadcast in PlaybackDataHelper under red_rain_id and registers
 * the id with addQuestion. decodeStopData builds a stop broadcast carrying only the id and calls
 * removeQuestion for it. The helper state for one red rain is therefore paired only through
 * red_rain_id, so the start and stop records must carry the same id.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.info

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.AbstractPlaybackOperation
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.MessageBuilder
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassRedRainRedEnvelopeConfig
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassRedRainStartBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassRedRainStopBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassRedRainUserConfig
import org.json.JSONObject

class PlaybackRedRainInfo(interInfo: InterInfo) : AbstractPlaybackOperation(interInfo) {

    /**
     * Absent numbers become 0 whether the key is missing, since optInt defaults to 0, or the whole
     * jsonObject is null, through the elvis operator. A null object therefore yields a broadcast
     * with a null id and all-zero limits.
     */
    override fun decodeStartData(jsonObject: JSONObject?, time: Int): List<MessageBuilder>? {
        val builder = SmallClassRedRainStartBroadcast.Builder()
        val red_rain_id = jsonObject?.optString("red_rain_id")
        val total_time = jsonObject?.optInt("total_time") ?: 0
        val red_rain_time = jsonObject?.optInt("red_rain_time") ?: 0
        val currency_channel_name = jsonObject?.optString("currency_channel_name")
        val red_rain_red_envelope_config = jsonObject?.optJSONObject("red_rain_red_envelope_config")
        // The envelope and user configs use the same key names but are read from different nested
        // objects. For example,
        // {"red_rain_red_envelope_config":{"min_star_num":1,"max_star_num":5}} gives envelope
        // limits 1 and 5, and the missing user config gives 0, 0 and 0.
        val min_star_num_envelope = red_rain_red_envelope_config?.optInt("min_star_num") ?: 0
        val max_star_num_envelope = red_rain_red_envelope_config?.optInt("max_star_num") ?: 0
        val red_rain_user_config = jsonObject?.optJSONObject("red_rain_user_config")
        val min_star_num_user = red_rain_user_config?.optInt("min_star_num") ?: 0
        val max_star_num_user = red_rain_user_config?.optInt("max_star_num") ?: 0
        val max_red_envelop_num_user = red_rain_user_config?.optInt("max_red_envelop_num") ?: 0
        builder.red_rain_id(red_rain_id)
            .total_time(total_time)
            .red_rain_time(red_rain_time)
            .red_rain_red_envelope_config(
                SmallClassRedRainRedEnvelopeConfig.Builder()
                    .min_star_num(min_star_num_envelope)
                    .max_star_num(max_star_num_envelope)
                    .build()
            )
            .red_rain_user_config(
                SmallClassRedRainUserConfig.Builder()
                    .min_star_num(min_star_num_user)
                    .max_star_num(max_star_num_user)
                    .max_red_envelop_num(max_red_envelop_num_user)
                    .build()
            )
        val data = builder.build()
        // The built broadcast is recorded against red_rain_id before the id is registered with
        // addQuestion. decodeStopData later removes the same id.
        PlaybackDataHelper.refreshStartBroadcastData(red_rain_id, data)
        PlaybackDataHelper.addQuestion(red_rain_id)
        // Each decode returns exactly one message, held in an anonymous ArrayList subclass that
        // fills itself in its init block.
        return object : ArrayList<MessageBuilder>() {
            init {
                add(
                    MessageBuilder(
                        MsgType.SMALL_CLASS_RED_RAIN_START_BROADCAST,
                        data
                    )
                )
            }
        }
    }

    /**
     * Only red_rain_id is read here. For this removal to pair with the start record, the id must
     * match one passed to addQuestion.
     */
    override fun decodeStopData(jsonObject: JSONObject?): List<MessageBuilder>? {
        val builder = SmallClassRedRainStopBroadcast.Builder()
        val red_rain_id = jsonObject?.optString("red_rain_id")
        builder.red_rain_id(red_rain_id)
        PlaybackDataHelper.removeQuestion(red_rain_id)
        return object : ArrayList<MessageBuilder>() {
            init {
                add(
                    MessageBuilder(
                        MsgType.SMALL_CLASS_RED_RAIN_STOP_BROADCAST,
                        builder.build()
                    )
                )

            }
        }
    }


    companion object {
        val KEY = "small_class_red_rain"
    }
}
