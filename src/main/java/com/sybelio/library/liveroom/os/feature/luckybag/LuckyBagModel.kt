/*
 * Holds the lucky-bag state for the room: the current LuckyBagStatus, a local join flag, counters,
 * and, for the newer bag version, the rewarded users, the reward received, the address info and
 * whether an address was reported. onDestroy sets every field back to its initial value.
 * LuckyBagStatus.copyWithStatusRes reads the old values and then calls onDestroy before it builds
 * a new status.
 */
package com.sybelio.library.liveroom.os.feature.luckybag

import com.sybelio.library.liveroom.os.feature.luckybag.data.AddressInfo
import com.sybelio.library.liveroom.os.feature.luckybag.data.LuckyBagRewardInfo
import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel
import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagRewardUsersListRes
import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagVersion

class LuckyBagModel : FeatureModel() {
    var finished = true //是否结束
    var luckyBagStatus: LuckyBagStatus? = null
    var isCurJoin = false // 本地是否还参与红包
    var userCount = 0
    var curCountdown = 0
    var curWait = 0
    var curState = 0
    var petRewardCount = 0

    // 新版红包
    var luckyBagRewardUsers: LuckyBagRewardUsersListRes? = null // 奖励用户列表
    var rewardByGet: LuckyBagRewardInfo? = null // 获得奖励
    var addressInfo: AddressInfo? = null // 地址信息
    var reportAddress = false // 是否上报地址

    override fun onDestroy() {
        luckyBagStatus = null
        isCurJoin = false
        userCount = 0
        curCountdown = 0
        curWait = 0
        curState = 0
        petRewardCount = 0
        finished = true
        luckyBagRewardUsers = null
        rewardByGet = null
        addressInfo = null
        reportAddress = false
    }

    /**
     * False when no status is set, because a null version never equals VERSION_TWO.
     */
    fun isNewLuckBag(): Boolean {
        return LuckyBagVersion.VERSION_TWO == luckyBagStatus?.lucky_bag_version
    }
}
