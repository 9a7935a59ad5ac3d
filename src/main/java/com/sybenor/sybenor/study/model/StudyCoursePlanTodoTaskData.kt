/*
 * Wraps a nullable list of to-do entries whose mutable fields may stay null.
 */
package com.sybenor.sybenor.study.model

import com.sybenor.sybenor.model.BaseObject

import java.util.HashMap

data class StudyCoursePlanTodoTaskData(
        var todoList: List<Todo>?) : BaseObject() {

    class Todo : BaseObject() {
        var type: String? = null
        var desc: String? = null
        /**
         * count is held as a String, not a number.
         */
        var count: String? = null
        var icon: String? = null
        var segmentLessonPairs: List<HashMap<String, String>>? = null
        var _iconRes: Int? = null
        var _isSelected = false
    }
}
