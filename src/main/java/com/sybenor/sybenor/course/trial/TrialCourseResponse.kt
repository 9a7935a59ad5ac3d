/*
 * Holds one trial-course entry from a server response: grade fields, title, images, a link and the
 * isOld flag.
 */
package com.sybenor.sybenor.course.trial

import com.sybenor.sybenor.base.bean.BaseResponseBody

data class TrialCourseResponse(
    var grade: String?,
    var gradeIndex: String?,
    var images: List<String>?,
    var url: String?,
    var isOld: Boolean,
    var title: String?,
) : BaseResponseBody()
