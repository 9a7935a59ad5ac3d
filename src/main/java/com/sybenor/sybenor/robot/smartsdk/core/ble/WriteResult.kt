/*
 * Records a characteristic write's UUID, a success flag and an integer status code.
 */
package com.sybenor.sybenor.robot.smartsdk.core.ble

data class CharacteristicWriteResult(
    val uuid: String,
    val success: Boolean,
    val status: Int
)
