/*
 * Joins subject names with commas; a null or empty list gives an empty string.
 */
package com.sybenor.sybenor.course.utils

import com.sybenor.sybenor.ext.nullIfEmptyList

object SubjectUtil {

    @JvmStatic
    fun joinSubjects(subjects: List<String>?): String {
        return subjects?.nullIfEmptyList()?.joinToString(",") ?: ""
    }
}
