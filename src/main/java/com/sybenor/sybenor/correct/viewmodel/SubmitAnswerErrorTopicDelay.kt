package com.sybenor.sybenor.correct.viewmodel

import kotlinx.coroutines.delay

/**
 * Suspends 30000 ms (30 s); cancelling the calling coroutine ends it early.
 */
internal class SubmitAnswerErrorTopicDelay() {

    // Submit timeout in milliseconds
    suspend operator fun invoke() = delay(30000L)

}
