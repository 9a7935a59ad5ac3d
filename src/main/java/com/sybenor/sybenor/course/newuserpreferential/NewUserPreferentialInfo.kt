/*
 * Payload of a new-user preferential section: its courses, whether more exist, and an experiment
 * proportion.
 */
package com.sybenor.sybenor.course.newuserpreferential

import com.sybenor.sybenor.model.BaseObject

data class NewUserPreferentialInfo(
    val courses: MutableList<NewUserPreferentialCourse>,
    val hasMore: Boolean? = false,
    val experimentProportion: Int?
) : BaseObject()
