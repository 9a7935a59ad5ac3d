/*
 * Describes a tab holding a title, a selection flag and child course types.
 */
package com.sybenor.sybenor.study.model

import com.sybenor.sybenor.model.BaseObject

import java.util.ArrayList

class StudyCourseTab : BaseObject() {
    var type = ""
    var title = ""
    var selected = false
    /**
     * Starts empty, not null.
     */
    var children: List<StudyCourseType> = ArrayList()

}
