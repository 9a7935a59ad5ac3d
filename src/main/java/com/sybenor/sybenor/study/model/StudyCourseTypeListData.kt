/*
 * Wraps a nullable list of named, described course types.
 */
package com.sybenor.sybenor.study.model

import com.sybenor.sybenor.model.BaseObject

import java.util.ArrayList

data class StudyCourseTypeListData(var courseTypes: ArrayList<StudyCourseTypeData>? = null) : BaseObject() {
    class StudyCourseTypeData : BaseObject() {
        /**
         * Getters turn a null written past Kotlin's null checks into an empty string.
         */
        var name = ""
            get() = field ?: ""
        var desc = ""
            get() = field ?: ""
    }
}
