/*
 * Wraps a course report URL for list binding.
 */
package com.sybenor.sybenor.study.model

import com.sybenor.sybenor.model.BaseObject

/**
 * Only url takes part in equals, hashCode and copy; adapterPosition is declared in the body, so
 * those ignore it, and it stays -1 until set.
 */
data class StudyCourseDetailCourseReportData(var url: String = "") : BaseObject() {
    /**
     * 标记数据绑定时关联的数据的位置
     */
    var adapterPosition = -1
}
