/*
 * Section payload; isOld is mutable so the holder can mark its courses as loaded.
 */
package com.sybenor.sybenor.course.special

import com.sybenor.sybenor.base.bean.BaseResponseBody

data class SpecialCourseResponse(
    val info: SpecialCourseInfo,
    val url: String,
    var isOld: Boolean,
    var title: String?
) : BaseResponseBody() {
}
