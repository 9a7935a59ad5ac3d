/*
 * Wraps a coroutine context as a closeable scope; closing it cancels that context, and so its
 * jobs.
 */
package com.sybenor.sybenor.flutter.boost

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class CoroutineContextScope(override val coroutineContext: CoroutineContext) : Closeable, CoroutineScope {
    override fun close() = coroutineContext.cancel()
}
