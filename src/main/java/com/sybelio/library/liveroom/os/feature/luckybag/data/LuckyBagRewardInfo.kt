/*
 * Pairs an optional fixed reward with an optional probability reward and builds them from socket
 * data. getBy reads a LuckyBagRewardRes and takes the probability url from an earlier
 * LuckyBagRewardInfo. restoreBy reads a LuckyBagReward, using the typed list for VERSION_TWO and
 * the min and max fields otherwise. getByTwo reads a LuckyBagRewardTwo list directly. Each factory
 * returns a new object that keeps the source message in reward.
 */
package com.sybelio.library.liveroom.os.feature.luckybag.data

import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagReward
import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagRewardRes
import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagRewardTwo
import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagRewardType
import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagVersion

class LuckyBagRewardInfo {
    var fixed_reward: FixedRewardInfo? = null
    var probability_reward: ProbabilityRewardInfo? = null


    companion object {
        fun getBy(
            luckyBagRewardRes: LuckyBagRewardRes?,
            lucky_bag_reward: LuckyBagRewardInfo?
        ): LuckyBagRewardInfo {
            return LuckyBagRewardInfo().apply {
                fixed_reward = FixedRewardInfo().apply {
                    // When the response or its fixed reward is absent, ?. yields null and toString
                    // turns it into the text "null", so amount is never a null reference here.
                    amount = luckyBagRewardRes?.fixed_reward?.amount.toString()
                    reward = luckyBagRewardRes?.fixed_reward
                    name = "海星"
                }
                // A probability reward object is created only when the response carries one;
                // otherwise probability_reward stays null.
                luckyBagRewardRes?.probability_reward?.let { reward ->
                    probability_reward = ProbabilityRewardInfo().apply {
                        amount = reward.amount.toString()
                        name = "头像框"
                        url = lucky_bag_reward?.probability_reward?.url
                        this.reward = reward
                    }
                }
            }
        }

        fun restoreBy(
            lucky_bag_version: LuckyBagVersion?, luckyBagReward: LuckyBagReward?
        ): LuckyBagRewardInfo {
            return LuckyBagRewardInfo().apply {
                // Version two keeps rewards in a typed list: REWARD_STARFISH entries fill
                // fixed_reward, and any other type fills probability_reward.
                if (LuckyBagVersion.VERSION_TWO == lucky_bag_version) {
                    for (two in luckyBagReward?.lucky_bag_reward_two.orEmpty()) {
                        if (LuckyBagRewardType.REWARD_STARFISH == two.type) {
                            fixed_reward = FixedRewardInfo().apply {
                                reward = two
                                name = two.name ?: "海星"
                            }
                        } else {
                            probability_reward = ProbabilityRewardInfo().apply {
                                name = two.name ?: "幸运奖"
                                url = two.picture
                                reward = two
                            }
                        }
                        // The loop stops once both slots are set. Until then, a later entry of the
                        // same kind overwrites an earlier one, so the list [starfish A, starfish
                        // B, other C] ends with B and C.
                        if (fixed_reward != null && probability_reward != null) {
                            break
                        }

                    }

                } else {
                    fixed_reward = FixedRewardInfo().apply {
                        // Shows the range as text, with 0 for a missing bound: min 5 and max 20
                        // give (5~20), and no fixed reward gives (0~0).
                        amount =
                            "(${luckyBagReward?.fixed_reward?.min ?: 0}~${luckyBagReward?.fixed_reward?.max ?: 0})"
                        reward = luckyBagReward?.fixed_reward
                        name = "海星"
                    }

                    luckyBagReward?.probability_reward?.let { reward ->
                        probability_reward = ProbabilityRewardInfo().apply {
                            amount = reward.amount.toString()
                            name = "头像框"
                            url = reward.url
                            this.reward = reward
                        }
                    }
                }
            }
        }

        /**
         * Uses the same selection as the version-two branch of restoreBy, but amount comes from
         * bussiness_val and names are taken without a fallback. A null list gives an object with
         * both rewards null.
         */
        fun getByTwo(list: List<LuckyBagRewardTwo>?): LuckyBagRewardInfo {
            return LuckyBagRewardInfo().apply {

                if (list != null) {
                    for (two in list) {
                        if (LuckyBagRewardType.REWARD_STARFISH == two.type) {
                            fixed_reward = FixedRewardInfo().apply {
                                amount = two.bussiness_val
                                reward = two
                                name = two.name
                            }
                        } else {
                            probability_reward = ProbabilityRewardInfo().apply {
                                name = two.name
                                url = two.picture
                                reward = two
                            }
                        }
                        if (fixed_reward != null && probability_reward != null) {
                            break
                        }

                    }
                }
            }
        }


    }
}
