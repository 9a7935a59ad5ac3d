package com.sybenor.sybenor.flutter.plugin

suspend fun launchSafely(
    block: suspend () -> Unit,
    error: (suspend (e: Throwable) -> Unit)? = null
) {

    // Catches every Throwable, cancellation included; with no error handler, failures are dropped.
    runCatching {
        block()
    }.onFailure {
        error?.invoke(it)
    }
}
