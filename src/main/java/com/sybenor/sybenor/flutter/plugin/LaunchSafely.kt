package com.sybenor.sybenor.flutter.plugin

import kotlin.coroutines.cancellation.CancellationException

suspend fun launchSafely(
    block: suspend () -> Unit,
    error: (suspend (e: Throwable) -> Unit)? = null
) {

    // Catches every Throwable except cancellation, which is rethrown; with no error handler, failures are dropped.
    runCatching {
        block()
    }.onFailure {
        if (it is CancellationException) throw it
        error?.invoke(it)
    }
}
