package com.sybenor.sybenor.robot.smartsdk.core.ble

/**
 * Keeps the raw status code alongside the success flag.
 */
internal data class WriteResult(
    val uuid: String,
    val success: Boolean,
    val status: Int
)
