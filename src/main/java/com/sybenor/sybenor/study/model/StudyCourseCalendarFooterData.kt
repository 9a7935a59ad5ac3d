package com.sybenor.sybenor.study.model

import com.sybenor.sybenor.model.BaseObject

/**
 * The row after the last lesson of a list; isTop shows the "到底了" hint instead of the icon.
 */
class StudyCourseCalendarFooterData : BaseObject() {
    var isTop: Boolean = false
}
