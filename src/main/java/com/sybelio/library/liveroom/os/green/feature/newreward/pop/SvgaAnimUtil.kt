/*
 * Maps reward type codes to the SVGA file, title drawable and type that a reward popup plays. The
 * pop views call getSvgaData with one of these constants and pass the result to executePopAnim.
 * Each call builds a new SvgaAnimData.
 */
package com.sybelio.library.liveroom.os.green.feature.newreward.pop

import com.sybelio.library.liveroom.R

object SvgaAnimUtil {
    /**
     * Type codes passed to getSvgaData; no constant has the value 2, so 2 reaches the fallback
     * branch.
     */
    const val RIGHT = 0
    const val PART_RIGHT = 1
    const val WRONG = 3
    const val NO_ANSWER = 4

    //海星奖励
    const val SEA_STAR = 5

    //礼物、资源、贴纸
    const val NO_PRIZE = 6
    const val PRIZE = 7

    //语音评分
    const val GREAT = 8
    const val PEFECT = 9
    const val TRY_NEXT = 10

    //礼物占位
    const val PRIZE_STAR = 11

    //语音答题奖励
    const val VOICE_GAME = 12;

    /**
     * Several types share one animation and differ only by title: RIGHT, PART_RIGHT, GREAT and
     * PEFECT all use the right-answer file, WRONG and TRY_NEXT use the wrong-answer file, and
     * VOICE_GAME reuses both the SEA_STAR file and its title.
     */
    fun getSvgaData(type: Int): SvgaAnimData {
        when (type) {
            RIGHT -> {
                return SvgaAnimData("reward_pop_answer_right1.svga", R.drawable.live_os_common_reward_pop_title_all_right, RIGHT)
            }
            PART_RIGHT -> {
                return SvgaAnimData("reward_pop_answer_right1.svga", R.drawable.live_os_common_reward_pop_title_particl_right, PART_RIGHT)
            }
            WRONG -> {
                return SvgaAnimData("reward_pop_answer_wrong1.svga", R.drawable.live_os_common_reward_pop_title_wrong, WRONG)
            }
            NO_ANSWER -> {
                return SvgaAnimData("reward_pop_no_answer1.svga", R.drawable.live_os_common_reward_pop_title_no_anwser, NO_ANSWER)
            }
            GREAT -> {
                return SvgaAnimData("reward_pop_answer_right1.svga", R.drawable.live_os_common_reward_pop_title_great, GREAT)
            }

            SEA_STAR->{
                return SvgaAnimData("reward_pop_seastar1.svga", R.drawable.live_os_common_reward_pop_title_sea_star, SEA_STAR)
            }

            NO_PRIZE ->{
                return SvgaAnimData("reward_pop_no_prize1.svga", R.drawable.live_os_common_reward_pop_title_no_prize, NO_PRIZE)
            }

            PRIZE->{
                return SvgaAnimData("reward_pop_prize1.svga", R.drawable.live_os_common_reward_pop_title_prize, PRIZE)
            }

            PEFECT->{
                return SvgaAnimData("reward_pop_answer_right1.svga", R.drawable.live_os_common_reward_pop_title_perfect, PEFECT)
            }

            TRY_NEXT->{
                return SvgaAnimData("reward_pop_answer_wrong1.svga", R.drawable.live_os_common_reward_pop_title_try_next, TRY_NEXT)
            }

            PRIZE_STAR->{
                // Uses its own blank prize file but reports its type as PRIZE, so a caller reading
                // type cannot tell it apart from PRIZE.
                return SvgaAnimData("reward_pop_prize_blank1.svga", R.drawable.live_os_common_reward_pop_title_prize, PRIZE)
            }

            VOICE_GAME->{
                return SvgaAnimData("reward_pop_seastar1.svga", R.drawable.live_os_common_reward_pop_title_sea_star, VOICE_GAME)
            }

            else -> {
                // Any unlisted code, such as 2 or a negative value, gets the same data as WRONG,
                // so this method always returns a value.
                return SvgaAnimData("reward_pop_answer_wrong1.svga", R.drawable.live_os_common_reward_pop_title_wrong, WRONG)
            }
        }
    }
}
