/*
 * Common course item plus a nullable portfolio flag, false by default.
 */
package com.sybenor.sybenor.course.special

import com.sybenor.sybenor.course.list.body.CommonCourseBean

data class SpecialCourseCourseBean(
    val portfolio: Boolean? = false
) : CommonCourseBean()
