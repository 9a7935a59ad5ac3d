/*
 * Replays a recorded special-award event as a SEND_SPECIAL_AWARD_BROADCAST message. The award's
 * own fields come from the camelCase keys commodityId, rewardImage, rewardName and commodityType,
 * and are nested into a SpecialAward. The ids come from snake_case top-level keys. The finished
 * broadcast is stored in PlaybackDataHelper under special_award_id and returned as a one-item
 * list.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.info

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.AbstractPlaybackOffset
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.MessageBuilder
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage
import com.sybelio.library.liveroom.os.socket.kodec.SpecialAward
import com.sybelio.library.liveroom.os.socket.kodec.SpecialAwardType
import org.json.JSONObject

class PlaybackRewardInfo(interInfo: InterInfo) :
    AbstractPlaybackOffset(interInfo) {

    override fun decodeData(jsonObject: JSONObject?, time: Int): List<MessageBuilder>? {
        val builder = ResponseMessage.SendSpecialAwardBroadcast.Builder()
        val special_award_id = jsonObject?.optString("special_award_id")
        val teacher_id = jsonObject?.optString("teacher_id")
        val commodity_id = jsonObject?.optString("commodityId")
        val src_url = jsonObject?.optString("rewardImage")
        val award_name = jsonObject?.optString("rewardName")
        // The integer code is mapped through SpecialAwardType.fromValue. A missing commodityType,
        // or a null jsonObject, passes 0 to it.
        val type = jsonObject?.optInt("commodityType") ?: 0
        builder.award(
            SpecialAward.Builder()
                .award_name(award_name)
                .commodity_id(commodity_id)
                .src_url(src_url)
                .type(SpecialAwardType.fromValue(type))
                .build()
        )
        // The builder setters are independent, so setting the ids after the award has no effect on
        // the result.
        builder.special_award_id(special_award_id)
        builder.teacher_id(teacher_id)
        val data = builder.build()
        // The stored broadcast is keyed by special_award_id, as the other playback decoders key
        // theirs by their own ids.
        PlaybackDataHelper.refreshStartBroadcastData(special_award_id, data)
        return object : ArrayList<MessageBuilder>() {
            init {
                add(
                    MessageBuilder(
                        MsgType.SEND_SPECIAL_AWARD_BROADCAST,
                        data
                    )
                )
            }
        }
    }


    companion object {
        val KEY = "send_special_award"
    }
}
