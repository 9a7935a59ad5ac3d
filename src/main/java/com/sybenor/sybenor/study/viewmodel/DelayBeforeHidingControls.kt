/*
 * Suspends the caller for 5000 ms before control layouts are hidden.
 */
package com.sybenor.sybenor.study.viewmodel

import kotlinx.coroutines.delay

internal suspend fun delayBeforeHidingControls() {
    delay(5000)
}
