/*
 * Holds the contract and staking state that the contract logic reads and changes, such as
 * showBetResult setting canStake back to true after each reply.
 */
package com.sybelio.library.liveroom.os.small.feature.contract

import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel

/**
 * Every field is a plain mutable var that starts at zero, false or an empty string, and no field
 * has any validation.
 */
class ContractModel : FeatureModel() {
    /**
     * 已经押了多少星星
     */
    var stakeNum = 0

    /**
     * 是否是已打赏奖励逻辑
     */
    var isStakeStarReward = false

    /**
     * 已打赏的奖励星星数
     */
    var starRewardNum = 0

    /**
     * 已押过注
     */
    var hasStake = false
    /**
     * 下节课开始时间
     */
    var nextStartTime = 0L
    /**
     * 下节课segmentId
     */
    var nextSegmentLessonId = 0
    /**
     * 是否预告中
     */
    var nextStart = false
    /**
     * 是否签约
     */
    var canContract = false
    /**
     * 是否可以押注
     */
    var canStake: Boolean = false
    /**
     * 下节课liveId
     */
    var nextLiveId: String = ""

    /**
     * Puts every field back to its declared default, so a reused instance carries no stake, reward
     * or next-lesson state into later use.
     */
    override fun onDestroy() {
        stakeNum = 0
        isStakeStarReward = false
        starRewardNum = 0
        nextStartTime = 0L
        nextSegmentLessonId = 0
        nextLiveId = ""
        nextStart = false
        canContract = false
        canStake = false
        hasStake = false
    }
}
