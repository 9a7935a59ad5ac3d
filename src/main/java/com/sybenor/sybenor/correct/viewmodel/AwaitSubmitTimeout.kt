/*
 * Suspends the calling coroutine for thirty seconds, 30*1000 milliseconds.
 */
package com.sybenor.sybenor.correct.viewmodel

import kotlinx.coroutines.delay

internal suspend fun awaitSubmitTimeout() {
    delay(30*1000)
}
