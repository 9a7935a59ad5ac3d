/*
 * Wraps a nullable course list with an isOld flag that starts false.
 */
package com.sybenor.sybenor.course.body

import com.sybenor.sybenor.model.BaseObject

data class CourseLiteracyListData(
    var courses: ArrayList<CourseLiteracyCourseData>?
) : BaseObject() {
    var isOld: Boolean = false
}
