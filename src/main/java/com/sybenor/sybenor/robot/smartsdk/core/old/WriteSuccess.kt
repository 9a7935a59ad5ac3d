/*
 * Suspends until the pending write completes, returning false when no write is pending.
 */
package com.sybenor.sybenor.robot.smartsdk.core.old

internal suspend fun BleDeviceActivator.writeSuccess(): Boolean {
    val deferred = writeDeferred ?: return false
    return deferred.await()
}
