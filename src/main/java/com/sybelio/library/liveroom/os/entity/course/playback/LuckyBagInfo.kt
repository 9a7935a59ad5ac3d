/*
 * Plain holder for a lucky bag's id, user count, version and two lists of rewarded users.
 */
package com.sybelio.library.liveroom.os.entity.course.playback

import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagRewardUser
import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagVersion

import java.util.ArrayList

class LuckyBagInfo {

    var lucky_bag_id: String? = null
    var user_count = 0
    var lucky_bag_version = LuckyBagVersion.VERSION_DEFAULT
    /**
     * Both lists start empty rather than null, so callers can iterate them before assignment.
     */
    var probability_reward_user_list: MutableList<LuckyBagRewardUser> = ArrayList()
    var probability_reward_two_user_list: MutableList<LuckyBagRewardUser> = ArrayList()

}
