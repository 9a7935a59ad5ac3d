/*
 * Groups string constants for list keys in one object namespace.
 */
package com.sybenor.sybenor.course.more_list

object ListKeys {
    const val CHECKED_DATA_KEY = "checkedData"
    const val MATERIAL_VERSION_KEY = "MATERIAL_VERSION"
    const val EMPTY_VALUE = ""
    const val OTHER_LIST_KEY = "other_list"
}
