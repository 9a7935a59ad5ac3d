/*
 * Response body whose nullable info carries the DrainageSkillCourseBean list along with isOld,
 * booking, leftTime and title; every Info field except isOld may be null.
 */
package com.sybenor.sybenor.course.list.drainage_skill_course

import com.sybenor.sybenor.base.bean.BaseResponseBody
import com.sybenor.sybenor.model.BaseObject

data class DrainageSkillResponse(
        var info: Info?
) : BaseResponseBody() {

    data class Info(
            var isOld: Boolean = false,
            var bookVersionList: Any?,
            var booking: List<String>?,
            var courses: List<DrainageSkillCourseBean>?,
            var leftTime: Int?,
            var title: String?
    ) : BaseObject()
}
