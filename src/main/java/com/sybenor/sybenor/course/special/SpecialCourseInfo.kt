/*
 * Course list plus a nullable flag telling whether more courses exist.
 */
package com.sybenor.sybenor.course.special

import com.sybenor.sybenor.model.BaseObject

data class SpecialCourseInfo(
        val courses: List<SpecialCourseCourseBean>,
        val hasMore: Boolean? = false
) : BaseObject()
