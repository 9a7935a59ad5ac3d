/*
 * Holds an ungrouped, nullable list of courses of the nested StudyCourseData type.
 */
package com.sybenor.sybenor.study.model

import com.sybenor.sybenor.model.BaseObject

data class StudyCourseListData2(
    var list: ArrayList<StudyCourseListData.StudyCourseData>? = null
) : BaseObject() {

}
