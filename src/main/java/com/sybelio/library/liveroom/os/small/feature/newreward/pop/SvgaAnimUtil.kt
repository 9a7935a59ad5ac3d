/*
 * Maps reward result type codes to the SVGA animation asset and title drawable that a reward pop
 * plays. Callers pass a constant such as SEA_STAR or VOICE_GAME and receive an SvgaAnimData, which
 * executePopAnim consumes.
 */
package com.sybelio.library.liveroom.os.small.feature.newreward.pop

import com.sybelio.library.liveroom.R

object SvgaAnimUtil {

    /**
     * Type codes accepted by getSvgaData; each one selects an asset and title pair below.
     */
    const val RIGHT = 0
    const val PART_RIGHT = 1
    const val WRONG = 3
    const val NO_ANSWER = 4
    const val SEA_STAR = 5
    const val NO_PRIZE = 6
    const val PRIZE = 7
    const val GREAT = 8
    const val PEFECT = 9
    const val TRY_NEXT = 10
    const val PRIZE_STAR = 11
    const val VOICE_GAME = 12
    /**
     * Several types share an asset and differ only in title: RIGHT, PART_RIGHT, GREAT and PEFECT
     * all use the answer-right animation. SEA_STAR and VOICE_GAME return the same asset and title
     * but keep their own type, so getSvgaData(12) reports 12. PRIZE_STAR uses the blank prize
     * asset yet reports PRIZE as its type. Any code not listed, such as 2, falls through to the
     * WRONG data with type WRONG, so the result is never null.
     */
    fun getSvgaData(type: Int): SvgaAnimData {
        when (type) {
            RIGHT -> {
                return SvgaAnimData("reward_pop_answer_right1.svga", R.drawable.live_os_common_reward_pop_title_all_right, type)
            }
            PART_RIGHT -> {
                return SvgaAnimData("reward_pop_answer_right1.svga", R.drawable.live_os_common_reward_pop_title_particl_right, type)
            }
            SEA_STAR -> {
                return SvgaAnimData("reward_pop_seastar1.svga", R.drawable.live_os_common_reward_pop_title_sea_star, type)
            }
            WRONG -> {
                return SvgaAnimData("reward_pop_answer_wrong1.svga", R.drawable.live_os_common_reward_pop_title_wrong, type)
            }
            NO_ANSWER -> {
                return SvgaAnimData("reward_pop_no_answer1.svga", R.drawable.live_os_common_reward_pop_title_no_anwser, type)
            }
            NO_PRIZE -> {
                return SvgaAnimData("reward_pop_no_prize1.svga", R.drawable.live_os_common_reward_pop_title_no_prize, type)
            }
            PRIZE -> {
                return SvgaAnimData("reward_pop_prize1.svga", R.drawable.live_os_common_reward_pop_title_prize, type)
            }
            GREAT -> {
                return SvgaAnimData("reward_pop_answer_right1.svga", R.drawable.live_os_common_reward_pop_title_great, type)
            }
            TRY_NEXT -> {
                return SvgaAnimData("reward_pop_answer_wrong1.svga", R.drawable.live_os_common_reward_pop_title_try_next, type)
            }
            PRIZE_STAR -> {
                return SvgaAnimData("reward_pop_prize_blank1.svga", R.drawable.live_os_common_reward_pop_title_prize, PRIZE)
            }
            PEFECT -> {
                return SvgaAnimData("reward_pop_answer_right1.svga", R.drawable.live_os_common_reward_pop_title_perfect, type)
            }
            VOICE_GAME -> {
                return SvgaAnimData("reward_pop_seastar1.svga", R.drawable.live_os_common_reward_pop_title_sea_star, type)
            }
        }

        return SvgaAnimData("reward_pop_answer_wrong1.svga", R.drawable.live_os_common_reward_pop_title_wrong, WRONG)
    }
}
