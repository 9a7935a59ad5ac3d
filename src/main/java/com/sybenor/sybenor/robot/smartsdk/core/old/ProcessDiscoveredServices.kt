/*
 * Switches to the main dispatcher to run process() after discovery; any exception from it or from
 * the switch is discarded.
 */
package com.sybenor.sybenor.robot.smartsdk.core.old

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs process() on the main dispatcher after services were discovered; failures are ignored
 */
internal suspend fun BleDeviceActivator.processDiscoveredServices() {
    runCatching {
        withContext(Dispatchers.Main) {
            process()
        }
    }
}
