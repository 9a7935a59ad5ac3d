/*
 * Response adding a list of message strings as data to the SchoolResp fields.
 */
package com.sybenor.sybenor.ixdavio.capture.core.model

data class IxdavioSimpleMessageResponse(
    val data: List<String>? = null,
) : SchoolResp()
