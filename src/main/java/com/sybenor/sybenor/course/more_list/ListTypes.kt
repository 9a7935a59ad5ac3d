/*
 * Holds three integer type codes, 0 to 2, as compile-time constants.
 */
package com.sybenor.sybenor.course.more_list

class ListTypes {
    companion object {
        const val TYPE_0 = 0
        const val TYPE_1 = 1
        const val TYPE_2 = 2
    }
}
