/*
 * Resumes its continuation at most once; the lock swaps it to null, so every later resume call
 * does nothing.
 */
package com.sybelio.library.liveroom.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class OnceSuspendData<T>(
    private var suspendData: Continuation<T>?,
) {

    fun resume(value: T) {
        var suspendCoroutine: Continuation<T>? = null
        synchronized(this) {
            suspendCoroutine = suspendData
            suspendData = null
        }
        suspendCoroutine?.resume(value)
    }

}
