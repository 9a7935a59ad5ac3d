package com.sybenor.sybenor.utils

/**
 * Device identifiers for reports and uploads.
 */
class DeviceStateUtils {
    companion object {
        /** The companion, for callers that name it so. */
        @JvmField
        val companion: Companion = this

        /** The Android id, read only once the user has agreed to the licences (else ""). */
        @JvmStatic
        fun getAndroidId(): String = SelectedQuestion.resolveAndroidId()
    }
}
