/*
 * Sends the stake reward sign-up request for a broadcast, then calls the contract mock for its
 * response.
 */
package com.sybelio.library.liveroom.os.three.feature.contract

import com.squareup.wire.Message
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.socket.kodec.SignUpRewardAllBroadcast
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager

/**
 * 签到，请求奖励
 */
internal fun signUpStakeReward(message: Message<*, *>) {
    // Throws if the message is not a broadcast; a missing or non-numeric segment lesson id is sent
    // as 0.
    LiveSocketManager.signUpStakeRewardReq(
        (message as SignUpRewardAllBroadcast).stake_reward_id ?: "",
        LiveCourseGlobalConfig.COURSE_DATA.segmentLessonId?.toIntOrNull() ?: 0
    )
    ContractSocketMock.mockSignUpStakeRewardRes()
}
