/*
 * Data holder for one experience course entry, extending BaseObject, with display labels, course
 * and class-mode details, start/end and class-entry windows, expiration time and flags.
 */
package com.sybenor.sybenor.course.list.body

import com.sybenor.sybenor.model.BaseObject

data class ExperienceCourseBody(
    var subjectLabel: String,
    var courseName: String,
    var classConfiguration: String,
    var startTime: Long,
    var endTime: Long,
    var enterClazzStartTime: Long,
    var enterClazzEndTime: Long,
    var expirationTime: Long, // 体验课过期时间
    var courseId: Long,
    var classMode: String,
    var isArrivalClass: Boolean,
    var timeStamp: Long,
    var isOldData: Boolean //是否是老数据
) : BaseObject()
