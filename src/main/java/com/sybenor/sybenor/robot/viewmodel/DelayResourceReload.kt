/*
 * Suspends for 30 seconds (30 * 1000 ms) only when delayReload is true, and returns at once when
 * it is false.
 */
package com.sybenor.sybenor.robot.viewmodel

import kotlinx.coroutines.delay

internal suspend fun delayResourceReload(delayReload: Boolean) {
    if (delayReload) {
        delay(30 * 1000L)
    }
}
