/*
 * Holiday status; constructed without arguments, it defaults to false, empty text and zero.
 */
package com.sybenor.sybenor.common.data

import com.sybenor.sybenor.model.BaseObject

data class HolidayData(
        val isHoliday: Boolean = false,
        val closeBackVideo: Boolean = false,
        val msg: String = "",
        val matchHoliday: Int = 0
) : BaseObject()
