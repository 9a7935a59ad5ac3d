/*
 * Creates one process-wide coroutine scope lazily, on first access, for shared use: a supervisor
 * job, so one failed child does not cancel the others, on the default (background) dispatcher.
 */
package com.sybelio.library.liveroom.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

val commonLiveScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.Default) }
