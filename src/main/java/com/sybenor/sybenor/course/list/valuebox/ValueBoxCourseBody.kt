/*
 * Response body pairing a title and more link with one course bean; last defaults to false.
 */
package com.sybenor.sybenor.course.list.valuebox

import com.sybenor.sybenor.base.bean.BaseResponseBody
import com.sybenor.sybenor.course.list.body.CommonCourseBean

data class ValueBoxCourseBody(
    val title: String?,
    val moreUrl: String?,
    val bean: CommonCourseBean?,
    var last: Boolean? = false
):BaseResponseBody()
