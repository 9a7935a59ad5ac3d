/*
 * Waits a random time bounded by the broadcast's max_delay, then runs signUpStakeReward on the
 * main thread.
 */
package com.sybelio.library.liveroom.os.small.feature.contract

import com.squareup.wire.Message
import com.sybelio.library.liveroom.os.socket.kodec.SignUpRewardAllBroadcast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * @Description：延迟签署海星
 */
internal suspend fun ContractLogicAgent.delayedSignUpStakeReward(msgBroadcast: Message<*, *>) {
    // max_delay is multiplied by 1000 to get milliseconds; a max_delay of 3 picks a value from 0
    // to 3000 inclusive.
    val delayTime = (0L..(msgBroadcast as SignUpRewardAllBroadcast).max_delay * 1000).random()

    // delay
    delay(delayTime)

    withContext(Dispatchers.Main) {
        signUpStakeReward(msgBroadcast)
    }
}
