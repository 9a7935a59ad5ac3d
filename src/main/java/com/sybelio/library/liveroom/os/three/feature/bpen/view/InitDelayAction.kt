/*
 * Suspends the calling coroutine for 2000 milliseconds without blocking its thread.
 */
package com.sybelio.library.liveroom.os.three.feature.bpen.view

import kotlinx.coroutines.delay

suspend fun initDelayAction() {
    delay(2000)
}
