/*
 * Pairs a productId with a segmentId as a BaseObject value.
 */
package com.sybenor.sybenor.course.list.drainage_skill_course

import com.sybenor.sybenor.model.BaseObject

data class RequestProductInfo(
        val productId: String,
        val segmentId: String
) : BaseObject()
