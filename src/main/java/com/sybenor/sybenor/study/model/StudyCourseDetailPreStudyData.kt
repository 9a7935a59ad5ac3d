/*
 * Wraps a nullable list of pre-study items, null when none is given.
 */
package com.sybenor.sybenor.study.model

import com.sybenor.sybenor.model.BaseObject

data class StudyCourseDetailPreStudyData(var list: ArrayList<StudyCoursePreStudyData>? = null) : BaseObject()
