/*
 * Replays a recorded reward-everyone event as a REWARD_EVERYONE_BROADCAST message. It reads the
 * ids and reward bounds, collects integer group ids, builds the RewardEveryone message and stores
 * it in PlaybackDataHelper under reward_id. The message is returned as a one-item list. There is
 * no stop step and no addQuestion call, so only the stored broadcast ties this event to the
 * helper.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.info

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.AbstractPlaybackOffset
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.MessageBuilder
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.RewardEveryone
import org.json.JSONObject

class PlaybackRewardEveryoneInfo(interInfo: InterInfo) :
    AbstractPlaybackOffset(interInfo) {

    override fun decodeData(jsonObject: JSONObject?, time: Int): List<MessageBuilder>? {
        val builder = RewardEveryone.Builder()
        val reward_id = jsonObject?.optString("reward_id")
        // As with the other numeric fields, a missing key or a null jsonObject yields 0.
        val group_id = jsonObject?.optInt("group_id") ?: 0
        val teacher_id = jsonObject?.optString("teacher_id")
        val min_reward = jsonObject?.optInt("min_reward") ?: 0
        val max_reward = jsonObject?.optInt("max_reward") ?: 0
        val currency_channel_name = jsonObject?.optString("currency_channel_name")
        val group_list = arrayListOf<Int>()
        try {
            val jsonArray = jsonObject?.optJSONArray("group_list")
            val length = jsonArray?.length() ?: 0
            for (i in 0..<length) {
                val element = jsonArray?.get(i)
                // Only elements already parsed as Int are kept, and nothing is converted. For
                // example, [3,"4",5.0,7] yields [3,7], because the string and the double are
                // skipped.
                if (element is Int) {
                    group_list.add(element)
                }
            }
        } catch (e: Throwable) {
            // keep the groups read so far
        }
        builder
            .reward_id(reward_id)
            .group_id(group_id)
            .teacher_id(teacher_id)
            .min_reward(min_reward)
            .max_reward(max_reward)
            .group_list(group_list)
        val data = builder.build()
        // Stored under reward_id, which is null when jsonObject is null.
        PlaybackDataHelper.refreshStartBroadcastData(reward_id, data)
        return object : ArrayList<MessageBuilder>() {
            init {
                add(
                    MessageBuilder(
                        MsgType.REWARD_EVERYONE_BROADCAST,
                        data
                    )
                )
            }
        }
    }


    companion object {
        val KEY = "reward_everyone"
    }

}
