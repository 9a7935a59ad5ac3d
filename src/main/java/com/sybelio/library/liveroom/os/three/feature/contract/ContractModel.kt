/*
 * Holds per-room state for the next-lesson contract and stake flow. onDestroy returns every field
 * to its declared default, so nothing carries over after destruction.
 */
package com.sybelio.library.liveroom.os.three.feature.contract

import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel

class ContractModel : FeatureModel() {

    var nextLiveId: String = "" // liveId

    var nextSegmentLessonId = 0

    var nextStartTime = 0L

    /** 下个直播已经开始 */
    var nextStart = false

    /** 是否可加注 */
    var canStake = false

    /** 下期是否已经加注 */
    var hasStake = false

    var canContract = false

    var isStakeStarReward = false
    var stakeNum = 0
    var starRewardNum = 0

    /**
     * The order of the resets does not matter, since each field only goes back to the value it was
     * declared with.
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
