/*
 * Creates one process-wide coroutine scope lazily, on first access, for shared use.
 */
package com.sybelio.library.liveroom.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.d1
import kotlinx.coroutines.e3_2

val commonLiveScope by lazy { CoroutineScope(e3_2.c() + d1.a()) }
