/*
 * Holds one device's sn and bindAt text, both defaulting to empty.
 */
package com.sybenor.sybenor.ixdavio

data class IxdavioDeviceItem(
    val sn: String = "",
    val bindAt: String = ""
)
