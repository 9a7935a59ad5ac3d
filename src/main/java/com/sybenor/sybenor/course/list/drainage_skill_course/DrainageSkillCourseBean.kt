/*
 * Course entry extending CommonCourseBean; every field is nullable, and autoCreateOrder defaults
 * to false when omitted, with course times and button text held as strings.
 */
package com.sybenor.sybenor.course.list.drainage_skill_course

import com.sybenor.sybenor.course.list.body.CommonCourseBean

data class DrainageSkillCourseBean(
    var title: String?,
    val dzSegmentId: String?,
    val productType: String?,
    val onSaleType: String?,
    val userType: String?,
    val source: String?,

    val autoCreateOrder: Boolean? = false,
    // 课程开始时间
    val courseStartTime: String?,
    // 按钮文案
    val buttonName: String?,
    // 课程起止时间
    val courseStartAndEndTime: String?

) : CommonCourseBean()
