/*
 * Rebuilds a lucky-bag status response for a playback position. The countdowns are shifted by how
 * far the player is past the event's offset time, and the rule text comes from global config.
 * Fixed, probability and list rewards are read from the event JSON. The result is cached in
 * PlaybackDataHelper under the lucky bag id and returned as a single message. Stop events produce
 * no messages.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.info

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.AbstractPlaybackOperation
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.MessageBuilder
import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagFixedReward
import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagProbabilityReward
import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagReward
import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagRewardTwo
import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagRewardType
import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagStatusRes
import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagVersion
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import org.json.JSONObject

class PlaybackLuckyBagPublishinfo(interInfo: InterInfo) : AbstractPlaybackOperation(interInfo) {

    override fun decodeStartData(jsonObject: JSONObject?, playerTime: Int): MutableList<MessageBuilder>? {

        var builder = LuckyBagStatusRes.Builder()
        var offsetTime = jsonObject?.optInt("offset_time") ?: 0
         var luckyBagId = jsonObject?.optString("lucky_bag_id")
        // The default of 1 applies only when jsonObject is null. A non-null object without the key
        // gives 0 from optInt.
        var lucky_bag_version = jsonObject?.optInt("lucky_bag_version") ?: 1
        builder.lucky_bag_version(LuckyBagVersion.fromValue(lucky_bag_version))


        // Seconds elapsed since the event began, clamped to 0 when playback is earlier. Example:
        // playerTime 100 and offset_time 90 give 10.
        var start_offset_time = playerTime - offsetTime

        if(start_offset_time <0){
            start_offset_time = 0
        }

        builder.lucky_bag_id(luckyBagId)
        val countdown = jsonObject?.optInt("countdown") ?:0
        // Remaining start countdown. Example: countdown 5 with 10 elapsed gives -5.
        var countdownVal = countdown - start_offset_time
        var end_countdown = jsonObject?.optInt("end_countdown") ?: 0

        // Once the start countdown is over, the overrun is taken out of end_countdown and status
        // becomes 2. Example: -5 + end_countdown 20 = 15, so countdown is -1 and end_countdown is
        // 15.
        if (countdownVal < 0) {
            countdownVal += end_countdown
            builder.status(2)
            builder.countdown(-1).end_countdown(countdownVal)
            LiveLog.d("lucky_bag","playerTime:${playerTime} start_offset_time:${offsetTime} countdownVal:${countdownVal} countdown:${countdown} end_countdownVal:-1 end_countdown:${end_countdown} statue:2")
        }else{
            builder.status(1)
            builder.countdown(countdownVal).end_countdown(end_countdown)
            LiveLog.d("lucky_bag","playerTime:${playerTime} start_offset_time:${offsetTime} countdownVal:${countdownVal} countdown:${countdown}  end_countdownVal:${end_countdown} end_countdown:${end_countdown} statue:1")
        }

        // This test sees the value updated in the first branch, so it fires only after status 2
        // was chosen and end_countdown was also exhausted. Example: -5 + 3 = -2 gives status 0
        // with both countdowns -1. The status 1 branch always leaves countdownVal at 0 or above.
        if (countdownVal < 0) {
            builder.status(0)
            builder.countdown(-1).end_countdown(-1)
            LiveLog.d("lucky_bag","playerTime:${playerTime} start_offset_time:${offsetTime} countdownVal:-1 countdown:${countdown}  end_countdownVal:-1 end_countdown:${end_countdown} statue:0")
        }


        // The rule text comes from global playback config, not from the event JSON.
        builder.rule_desc(LiveCourseGlobalConfig.PAYBACK_INFO.plybackLuckyBagInfo.rules)

        // Missing reward objects leave amounts at 0 and the probability id and url null.
        val lucky_bag_reward = jsonObject?.optJSONObject("lucky_bag_reward")
        val fixed_reward = lucky_bag_reward?.optJSONObject("fixed_reward")
        val amount = fixed_reward?.optInt("amount") ?:0
        val min = fixed_reward?.optInt("min") ?:0
        val max = fixed_reward?.optInt("max") ?:0
        val probability_reward = lucky_bag_reward?.optJSONObject("probability_reward")
        val id = probability_reward?.optString("id")
        val url = probability_reward?.optString("url")
        val probabilityAmount = probability_reward?.optInt("amount") ?:0

        val luckyBagRewardTwoList = ArrayList<LuckyBagRewardTwo>()
        // A missing array leaves an empty reward list. A non-object entry gives a null obj, so
        // every field falls back to 0 or null.
        val lucky_bag_reward_two = jsonObject?.optJSONArray("lucky_bag_reward_two")
        if (lucky_bag_reward_two != null) {
            for (index in 0 until lucky_bag_reward_two.length()){
                val obj = lucky_bag_reward_two.optJSONObject(index)
                val activity_id = obj?.optInt("activity_id") ?: 0
                //奖信息 id
                val awards_id = obj?.optInt("awards_id") ?: 0
                val turn_id = obj?.optString("turn_id")
                //名称
                val name = obj?.optString("name")
                val type = obj?.optInt("type") ?: 0
                val bussiness_val = obj?.optString("bussiness_val")

                val picture = obj?.optString("picture")

                // A missing weight key gives 0, and the 0f default covers a null obj.
                val weight = obj?.optDouble("weight", 0.0)?.toFloat() ?: 0f

                val luckyBagRewardTwo = LuckyBagRewardTwo.Builder().activity_id(activity_id).awards_id(awards_id).turn_id(turn_id).name(name)
                        .type(LuckyBagRewardType.fromValue(type)).bussiness_val(bussiness_val).picture(picture).weight(weight).build()
                luckyBagRewardTwoList.add(luckyBagRewardTwo)
            }

        }
        builder.lucky_bag_reward(LuckyBagReward.Builder()
                .fixed_reward(LuckyBagFixedReward.Builder().amount(amount).min(min).max(max).build())
                .probability_reward(LuckyBagProbabilityReward.Builder().id(id).url(url).amount(probabilityAmount).build())
                .lucky_bag_reward_two(luckyBagRewardTwoList).build())

        val luckyBagStatusRes = builder.build()

        // The response is cached under luckyBagId, which is null only when jsonObject is null.
        PlaybackDataHelper.refreshStartBroadcastData(luckyBagId, luckyBagStatusRes)

        return object : ArrayList<MessageBuilder>() {
            init {

                add(MessageBuilder(MsgType.LUCKY_BAG_STATUS_RES,luckyBagStatusRes))
            }
        }
    }

    /**
     * Returns an empty list, so no message is sent and nothing is removed from PlaybackDataHelper.
     */
    override fun decodeStopData(jsonObject: JSONObject?): MutableList<MessageBuilder>? {
        return object : ArrayList<MessageBuilder>() {
        }
    }
    companion object {
        val KEY = "lucky_bag_publish_info"
    }
}
