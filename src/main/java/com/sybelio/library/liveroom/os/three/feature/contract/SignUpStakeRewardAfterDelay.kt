/*
 * Waits a random time, then signs up on the main thread.
 */
package com.sybelio.library.liveroom.os.three.feature.contract

import com.squareup.wire.Message
import com.sybelio.library.liveroom.os.socket.kodec.SignUpRewardAllBroadcast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 等待延迟时间（0-[SignUpRewardAllBroadcast.max_delay]）后签到
 */
internal suspend inline fun signUpStakeRewardAfterDelay(message: Message<*, *>) {
    // Multiplying by 1000 turns max_delay into milliseconds for delay(), so max_delay 3 picks 0 to
    // 3000 ms inclusive. A negative value gives an empty range, on which random() throws.
    val delayThisTime = (0..(message as SignUpRewardAllBroadcast).max_delay * 1000).random()
    delay(delayThisTime.toLong())
    withContext(Dispatchers.Main) {
        signUpStakeReward(message)
    }
}
