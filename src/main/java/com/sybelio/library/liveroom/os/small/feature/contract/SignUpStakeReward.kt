/*
 * Sends a stake-reward sign-up request built from the broadcast's reward id and the current lesson
 * id, then calls ContractSocketMock.mockSignUpStakeRewardRes.
 */
package com.sybelio.library.liveroom.os.small.feature.contract

import com.squareup.wire.Message
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.socket.kodec.SignUpRewardAllBroadcast
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager

/**
 * 签署质押奖励
 */
internal fun signUpStakeReward(msgBroadcast: Message<*, *>) {
    // Any message that is not a SignUpRewardAllBroadcast throws ClassCastException here.
    val message = msgBroadcast as SignUpRewardAllBroadcast

    val stakeRewardId = message.stake_reward_id ?: ""
    // A missing or non-numeric lesson id, such as "abc", becomes 0.
    val courseId = LiveCourseGlobalConfig.COURSE_DATA.segmentLessonId?.toIntOrNull() ?: 0
    LiveSocketManager.signUpStakeRewardReq(stakeRewardId, courseId)
    ContractSocketMock.mockSignUpStakeRewardRes()
}
