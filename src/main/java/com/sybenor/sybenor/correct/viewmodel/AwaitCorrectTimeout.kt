package com.sybenor.sybenor.correct.viewmodel

import kotlinx.coroutines.delay

// Waits out the submit timeout window before the timeout is reported.
private suspend fun JztCorrectPreviewFragmentViewModel.awaitCorrectTimeout() {
    // The delay is in milliseconds, so 35000 is 35 seconds.
    delay(35000)
}
