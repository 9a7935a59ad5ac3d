/*
 * Suspends for the same 30,000 ms when delayReload is true; passing false returns without waiting.
 */
package com.sybenor.sybenor.robot.viewmodel

import kotlinx.coroutines.delay

internal suspend fun delayUpgradeReload(delayReload: Boolean) {
    if (delayReload) {
        delay(30 * 1000L)
    }
}
