/*
 * Snapshot of one lucky bag's state, built either from a publish broadcast or from a status
 * response. Both factories accept null input and fall back per field to zero, false or null. The
 * reward is rebuilt by LuckyBagRewardInfo.restoreBy from the version and the raw reward.
 */
package com.sybelio.library.liveroom.os.feature.luckybag

import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.feature.luckybag.data.LuckyBagRewardInfo
import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagPublishBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagStatusRes
import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagVersion
import com.sybelio.library.liveroom.os.socket.kodec.RuleDesc

class LuckyBagStatus {
    var lucky_bag_id: String? = null
    var countdown = 0
    var end_countdown = 0
    var is_join = false
    var rule_desc: List<RuleDesc>? = null
    var lucky_bag_reward: LuckyBagRewardInfo? = null
    var status = 0 //0 未开始 1抢中 2结束
    var lucky_bag_version: LuckyBagVersion? = null

    companion object {
        /**
         * A published bag is always marked status 1, meaning grabbing, and is_join stays false
         * whatever the broadcast holds.
         */
        fun copyWithBroadcast(publishBroadcast: LuckyBagPublishBroadcast?): LuckyBagStatus {
            val status =
                LuckyBagStatus()
            status.lucky_bag_id = publishBroadcast?.lucky_bag_id
            status.countdown = publishBroadcast?.countdown ?: 0
            status.end_countdown = publishBroadcast?.end_countdown ?: 0
            status.rule_desc = publishBroadcast?.rule_desc
            status.lucky_bag_reward =
                LuckyBagRewardInfo.restoreBy(
                    publishBroadcast?.lucky_bag_version,
                    publishBroadcast?.lucky_bag_reward,
                )
            status.status = 1
            status.lucky_bag_version = publishBroadcast?.lucky_bag_version
            return status
        }


        /**
         * Reads the previous id, countdown and join flag from the model before onDestroy clears
         * it, so that order must be kept; the returned status is not stored into the model here.
         */
        fun copyWithStatusRes(
            luckyBagStatus: LuckyBagStatusRes?,
            model: LuckyBagModel?
        ): LuckyBagStatus {
            // Kotlin's nullable String.equals is true when both ids are null.
            val isSameBagId = model?.luckyBagStatus?.lucky_bag_id.equals(luckyBagStatus?.lucky_bag_id)
            val preCountdown = model?.luckyBagStatus?.countdown ?: 0
            val isCurJoin = model?.isCurJoin ?: false
            model?.onDestroy()
            val status = LuckyBagStatus()
            status.lucky_bag_version = luckyBagStatus?.lucky_bag_version
            // In playback, is_join stays false for a different bag. For the same bag, an ended
            // status keeps the local flag. While grabbing, a countdown of 25 after 30 keeps the
            // local flag, but 30 after 25 takes the response flag.
            if (LiveCourseGlobalConfig.isPlayback) {
                // 回放特殊处理
                if (isSameBagId) { //  同一个红包
                    if ((luckyBagStatus?.status ?: 0) == 2) { // 结束状态
                        status.is_join = isCurJoin
                    } else if ((luckyBagStatus?.status ?: 0) == 1) { // 抢中
                        if ((luckyBagStatus?.countdown ?: 0) < preCountdown) {
                            status.is_join = isCurJoin
                        } else {
                            status.is_join = luckyBagStatus?.is_join ?: false
                        }
                    } else {
                        status.is_join = luckyBagStatus?.is_join ?: false
                    }
                }
            } else {
                // Outside playback, the response flag is always used.
                status.is_join = luckyBagStatus?.is_join ?: false
            }
            status.lucky_bag_id = luckyBagStatus?.lucky_bag_id
            status.countdown = luckyBagStatus?.countdown ?: 0
            status.end_countdown = luckyBagStatus?.end_countdown ?: 0
            status.rule_desc = luckyBagStatus?.rule_desc
            status.lucky_bag_reward =
                LuckyBagRewardInfo.restoreBy(
                    luckyBagStatus?.lucky_bag_version,
                    luckyBagStatus?.lucky_bag_reward
                )
            status.status = luckyBagStatus?.status ?: 0
            status.lucky_bag_version = luckyBagStatus?.lucky_bag_version
            return status
        }
    }

}
