/*
 * Holds a device list result; devices defaults to null, not empty.
 */
package com.sybenor.sybenor.ixdavio

data class IxdavioDeviceListResponse(
    val success: Boolean = false,
    val code: Int = 0,
    val devices: List<IxdavioDeviceItem>? = null
)
