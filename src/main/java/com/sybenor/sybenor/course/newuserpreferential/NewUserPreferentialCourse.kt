/*
 * Course entry that adds an optional portfolio flag, false by default, to the common course
 * fields.
 */
package com.sybenor.sybenor.course.newuserpreferential

import com.sybenor.sybenor.course.list.body.CommonCourseBean

data class NewUserPreferentialCourse(val portfolio: Boolean? = false) : CommonCourseBean()
