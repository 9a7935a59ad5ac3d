/*
 * Holds the success flag and numeric code from a device bind call.
 */
package com.sybenor.sybenor.ixdavio

data class IxdavioDeviceBindResponse(
    val success: Boolean = false,
    val code: Int = 0
)
