/*
 * Turns one playback record for the stake reward broadcast into a replayable message. decodeData
 * reads stake_reward_id from the JSON, builds a SignUpRewardAllBroadcast and wraps it with its
 * message type in a one-element list.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.info

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.AbstractPlaybackOffset
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.MessageBuilder
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.SignUpRewardAllBroadcast
import org.json.JSONObject

/**
 * 广播学生激励
 */
class PlaybackContractSignUpRewardInfo(interInfo: InterInfo) : AbstractPlaybackOffset(interInfo) {
    override fun decodeData(jsonObject: JSONObject?, time: Int): MutableList<MessageBuilder>? {
        // The run block's value comes from the build() on its last line. A null jsonObject passes
        // a null id to the builder.
        return SignUpRewardAllBroadcast.Builder().run {
            stake_reward_id(jsonObject?.optString("stake_reward_id")).build()
            build()
        }.let {
            object : ArrayList<MessageBuilder>() {
                init {
                    add(MessageBuilder(MsgType.SIGN_UP_REWARD_ALL_BROADCAST, it))
                }
            }
        }
    }

    companion object {
        val KEY = "start_stake_reward"
    }
}
