/*
 * Suspends the caller for 600 ms without blocking its thread; cancellation ends the wait early.
 */
package com.sybenor.sybenor.correct.viewmodel

import kotlinx.coroutines.delay

internal suspend fun JztCorrectOcrFragmentViewModel.waitBeforeAlbumResult() {
    delay(600)
}
